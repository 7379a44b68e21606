/*
 * Bottom bar shown while items are selected for deletion. It offers "read all" when nothing is
 * selected and "delete" once something is. It inflates its layout into itself and routes clicks to
 * onClick, which reports choices as DataThread events on the default EventBus instead of calling
 * anyone directly. updateUI must be given the current selection count to switch which action is
 * live. Delete always passes through a confirmation dialog before ACTION_DEL is posted.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;

import org.greenrobot.eventbus.EventBus;

public class ActionDeleteBottom extends FrameLayout implements View.OnClickListener {
    /**
     * readall and delete are required by the layout; fr_read and fr_delete are optional frames,
     * null-checked wherever they are used.
     */
    private TextView readall , delete;
    private View view, fr_delete, fr_read;
    /**
     * Text colour of the live action; color_none greys out the other one.
     */
    private int color_active = Color.parseColor("#1576F8");
    private int color_none = Color.parseColor("#444444");
    public ActionDeleteBottom(@NonNull Context context) {
        super(context);
        createView();
    }

    public ActionDeleteBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ActionDeleteBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }

    private void createView() {
        // Inflated with no parent and then added, so the layout becomes a single child of this
        // FrameLayout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.layout_delete_bottom, null);
        addView(view);
        findView();
        listenerView();
    }

    private void findView() {
        readall = view.findViewById(R.id.thread_read_all);
        delete = view.findViewById(R.id.thread_del);
        fr_delete = view.findViewById(R.id.fr_delete_all);
        fr_read = view.findViewById(R.id.fr_read_all);
        // Starts enabled so that the first non-zero count in updateUI finds it enabled and runs
        // the fade.
        if(fr_read != null)
            fr_read.setEnabled(true);
    }

    private void listenerView() {
        // An empty listener still makes the root clickable, so taps on blank parts of the bar are
        // consumed instead of reaching views underneath.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        readall.setOnClickListener(this);
        delete.setOnClickListener(this);
        if(fr_delete != null && fr_read != null) {
            fr_delete.setOnClickListener(this);
            fr_read.setOnClickListener(this);
        }
    }

    /**
     * count is the number of selected items: zero enables read-all and disables delete, and any
     * other value does the reverse.
     */
    public void updateUI(int count) {
        Log.e("count update", count+"");
        if(count == 0) {
            readall.setTextColor(color_active);
            readall.setEnabled(true);
            delete.setEnabled(false);
            delete.setTextColor(color_none);
        } else {
            readall.setTextColor(color_none);
            readall.setEnabled(false);
            delete.setEnabled(true);
            delete.setTextColor(color_active);
        }
        if(fr_delete != null && fr_read != null) {
            if(count == 0) {
                fr_read.animate().alpha(1).start();
                fr_delete.animate().alpha(0.5f).start();
                fr_read.setEnabled(true);
                fr_delete.setEnabled(false);
            } else {
                // The frames are swapped only on the first change away from zero. With counts 1
                // then 2, the call for 1 fades and disables fr_read, and the call for 2 finds it
                // disabled and skips a repeated animation.
                if(fr_read.isEnabled()) {
                    fr_read.animate().alpha(0.5f).start();
                    fr_delete.animate().alpha(1).start();
                    fr_read.setEnabled(false);
                    fr_delete.setEnabled(true);
                }
            }
        }
    }
    /**
     * ok dismisses the dialog first and then posts ACTION_DEL; cancel only closes it, so nothing
     * is posted.
     */
    public void showDialogCofirmDelete() {
        final Dialog dialog = new Dialog(getContext());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text buttons and their frames lead to the same events.
            case R.id.thread_read_all :
            case R.id.fr_read_all:
                EventBus.getDefault().post(new DataThread(DataThread.TypeData.ACTION_READ_ALL));
                break;
            case R.id.thread_del :
                showDialogCofirmDelete();
                break;
            case R.id.fr_delete_all:
                showDialogCofirmDelete();
                break;
        }
    }
}
