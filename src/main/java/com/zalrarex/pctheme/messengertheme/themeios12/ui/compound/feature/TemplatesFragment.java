/*
 * Shows the user's saved text templates in a list that ends with an "Add more..." entry. getData
 * loads them from ShareUltils. Tapping a template posts its text on the EventBus, and tapping the
 * last entry opens a dialog that adds one at the top. Deleting removes one, and every add or
 * delete rewrites the stored list through saveList. bindViews gives the list its layout manager,
 * and bindListener fills the data and adapter.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.TemplatesAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.TemplatesListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.SendEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class TemplatesFragment extends BaseFuncFragment implements TemplatesListener {
    @BindView(R.id.rTemplates)  RecyclerView rTem;
    TemplatesAdapter templatesAdapter;
    ArrayList<String> listTem = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_templates;
    }

    public static TemplatesFragment getIntace(){
        return new TemplatesFragment();
    }



    @Override
    protected void init() {

    }

    @Override
    protected void bindListener() {
        getData();
        templatesAdapter = new TemplatesAdapter(listTem,this);
        rTem.setAdapter(templatesAdapter);
    }

    /**
     * Rebuilds listTem from storage. With nothing saved it holds only "Add more...", which is
     * always put last here.
     */
    private void getData(){
        listTem.clear();
        String[] s = ShareUltils.getIntance().getListTemplates();
        if(s != null && s.length > 0) {
            Collections.addAll(listTem, s);
        }
        listTem.add("Add more...");

    }

    @Override
    protected void bindViews(View view) {
        LinearLayoutManager mLayoutManagerV = new LinearLayoutManager(getContext());

        rTem.setLayoutManager(mLayoutManagerV);
    }


    private void saveList(){
        // The text is built on the UI thread, where the list changes; only the save runs on a
        // background thread.
        final StringBuilder s = new StringBuilder();
        // the last item is the "Add more..." entry and is not saved
        for (int i = 0; i < listTem.size() - 1; i++) {
            // Each item is followed by "/", so ["Hi", "Bye", "Add more..."] is saved as "Hi/Bye/".
            s.append(listTem.get(i)+"/");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareUltils.getIntance().putListTemplates(s.toString());
            }
        }).start();
    }

    @Override
    public void onClick(View view, int position) {
        // The last position is the "Add more..." entry; any other position posts its template text
        // as a DATA_TEMPLATES event.
        if(position == listTem.size() -1){
            showDialogAddTemplates();
        }else {
            EventBus.getDefault().post(new SendEvent<>(SendEvent.TypeData.DATA_TEMPLATES,listTem.get(position)));
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    @Override
    public void onDel(View view, int position) {
        // The adapter is told about just the one removed row before the list is saved.
        listTem.remove(position);
        templatesAdapter.notifyItemRemoved(position);
        saveList();
    }

    private void showDialogAddTemplates(){
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_full_width);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_templates);
        EditText editText = dialog.findViewById(R.id.temp_edt);
        TextView ok_btn = dialog.findViewById(R.id.ok);
        TextView cancel_btn = dialog.findViewById(R.id.cancel);
        // The input takes the OK button's text colours, so it follows the dialog's theme.
        editText.setTextColor(ok_btn.getTextColors());
        TextView err = dialog.findViewById(R.id.temp_err);
        editText.setText("");
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString().trim();

                // Blank or spaces-only input shows the error and leaves the dialog open.
                if(s.isEmpty()){
                    err.setVisibility(View.VISIBLE);
                    return;
                }else {
                    err.setVisibility(View.GONE);
                }

                // New templates go in at index 0, so the newest comes first and "Add more..."
                // stays last; the list then scrolls to the top to show it.
                listTem.add(0,s);
                templatesAdapter.notifyDataSetChanged();
                rTem.scrollToPosition(0);
                saveList();
                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
