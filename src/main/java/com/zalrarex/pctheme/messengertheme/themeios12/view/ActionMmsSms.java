/*
 * Action bar for a selected message with forward, copy, delete and info buttons. Each button posts
 * a DataMmsSms event with its action type on the default EventBus instead of acting itself, so the
 * subscribing screen decides what happens. updateValidate switches forward, copy and info between
 * active and greyed icons and enabled states. Delete is never touched by it and stays available.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class ActionMmsSms extends LinearLayout implements View.OnClickListener {

    /**
     * Clickable containers for the four actions; the i_ fields are their icons, swapped by
     * updateValidate.
     */
    private LinearLayout a_forward, a_copy, a_del,a_info;
    private ImageView i_forward, i_copy, i_del,i_info;
    View v;

    public ActionMmsSms(Context context) {
        super(context);
        bindViews();
    }

    public ActionMmsSms(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ActionMmsSms(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // Inflated without a parent and added as this layout's only child.
        v = LayoutInflater.from(getContext()).inflate(R.layout.layout_action_sms, null);
        addView(v);
        findView();
        listenerView();
    }

    private void listenerView() {
        // An empty listener on the root still consumes taps on blank areas of the bar.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        a_forward.setOnClickListener(this);
        a_copy.setOnClickListener(this);
        a_del.setOnClickListener(this);
        a_info.setOnClickListener(this);
    }

    private void findView() {
        a_forward = v.findViewById(R.id.a_forward);
        a_copy = v.findViewById(R.id.a_copy);
        a_del = v.findViewById(R.id.a_del);
        a_info = v.findViewById(R.id.a_info);

        i_forward = v.findViewById(R.id.i_forward);
        i_copy = v.findViewById(R.id.i_copy);
        i_del = v.findViewById(R.id.i_del);
        i_info = v.findViewById(R.id.i_info);
    }
    /**
     * true shows the normal icons and enables the three buttons; false shows the _none icons and
     * disables them, so their clicks no longer reach onClick.
     */
    public void updateValidate(boolean action) {
        if(action) {
            ImageLoader.loadResource(i_forward, R.drawable.ic_forward);
            ImageLoader.loadResource(i_copy, R.drawable.ic_copy);
            ImageLoader.loadResource(i_info, R.drawable.ic_infosms);
            a_forward.setEnabled(true);
            a_copy.setEnabled(true);
            a_info.setEnabled(true);
        } else {
            ImageLoader.loadResource(i_forward, R.drawable.ic_forward_none);
            ImageLoader.loadResource(i_copy, R.drawable.ic_copy_none);
            ImageLoader.loadResource(i_info, R.drawable.ic_infosms_none);
            a_forward.setEnabled(false);
            a_copy.setEnabled(false);
            a_info.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_del :
                // Delete asks for confirmation through ACTION_SHOW_CONFIRM_DEL rather than
                // deleting directly.
                EventBus.getDefault().post( new DataMmsSms(DataMmsSms.TypeData.ACTION_SHOW_CONFIRM_DEL));
                break;
            case R.id.a_copy :
                EventBus.getDefault().post( new DataMmsSms(DataMmsSms.TypeData.ACTION_COPY));
                break;
            case R.id.a_forward :
                EventBus.getDefault().post( new DataMmsSms(DataMmsSms.TypeData.ACTION_FORWARD));
                break;
            case R.id.a_info :
                EventBus.getDefault().post( new DataMmsSms(DataMmsSms.TypeData.ACTION_INFO));
                break;
        }
    }
}
