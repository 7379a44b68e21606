/*
 * Top bar for selection mode that shows how many items are selected and lets the user cancel. The
 * owner drives the counter through updateSelect and resetSelect. Cancel and a confirmed delete are
 * broadcast on the default EventBus as both a DataThread and a DataMmsSms event, so listeners for
 * either type react to the same tap.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataMmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;

import org.greenrobot.eventbus.EventBus;

public class ActionDeleteTop extends FrameLayout implements View.OnClickListener {
    private TextView countSelect;
    private View view, cancel;
    /**
     * Selected-item count shown in the label; updated by updateSelect and resetSelect, and
     * writable directly since it is public.
     */
    public int count = 0;

    public ActionDeleteTop(@NonNull Context context) {
        super(context);
        createView();
    }

    public ActionDeleteTop(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ActionDeleteTop(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    private void createView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_delete, null);
        addView(view);
        findView();
        listenrView();
    }

    private void findView() {
        countSelect = view.findViewById(R.id.del_count);
        cancel = view.findViewById(R.id.del_cancel);
    }

    private void listenrView() {
        // Makes the bar consume taps on its blank areas, because an empty listener still marks the
        // view clickable.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_cancel :
                EventBus.getDefault().post(new DataThread(DataThread.TypeData.ACTION_CANCEL_DEL));
                EventBus.getDefault().post( new DataMmsSms(DataMmsSms.TypeData.ACTION_CANCEL_DEL));
                // Clears the label after posting the cancel events, ready for the next selection.
                resetSelect();
                break;
        }
    }
    /**
     * Same confirmation flow as in the bottom bar, but the dialog uses the dialog_full_width style
     * and a confirmed delete posts ACTION_DEL for both event types.
     */
    public void showDialogCofirmDelete() {
        final Dialog dialog = new Dialog(getContext(),R.style.dialog_full_width);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_cofirm_delete_thread);

        TextView ok = dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.cancel);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new DataThread(DataThread.TypeData.ACTION_DEL));
                EventBus.getDefault().post( new DataMmsSms(DataMmsSms.TypeData.ACTION_DEL));
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void resetSelect() {
        count = 0;
        countSelect.setText("Select: 0");
    }
    /**
     * Adds or removes one selection and switches the label to the plural above one. From 1 with
     * isplus true, count becomes 2 and the text reads "Selects: 2"; from 1 with false, it reads
     * "Select: 0".
     */
    public void updateSelect(boolean isplus) {
        if(isplus) count ++;
        else count --;
        if(count > 1)
        countSelect.setText("Selects: "+count);
        else countSelect.setText("Select: "+count);
    }
}
