/*
 * Lists saved text templates in a RecyclerView, each row showing the text and a delete button.
 * Click handlers are attached once per holder when it is created, and they report the holder's
 * current adapter position to TemplatesListener: onClick for the row and onDel for the button.
 * Binding sets the text and hides the delete button on the final row.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.TemplatesListener;

import java.util.ArrayList;

public class TemplatesAdapter extends RecyclerView.Adapter<TemplatesAdapter.TemplatesHolder> {

    private ArrayList<String> arrayList;
    private TemplatesListener listener;

    public TemplatesAdapter(ArrayList<String> arrayList, TemplatesListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public TemplatesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_templates, parent, false);
        final TemplatesHolder templatesHolder = new TemplatesHolder(v);
        // Set here rather than in onBindViewHolder, so one pair of listeners serves the holder for
        // its whole life. Calling getAdapterPosition at tap time keeps the position right after
        // rows move, and it is -1 if the row has left the list.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, templatesHolder.getAdapterPosition());
            }
        });
        templatesHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDel(v, templatesHolder.getAdapterPosition());
            }
        });
        return templatesHolder;
    }

    @Override
    public void onBindViewHolder(TemplatesHolder holder, int position) {
        // Only the final position counts as last. With three templates, position 2 hides its
        // delete button while 0 and 1 show theirs, so a single template can never be deleted from
        // its row.
        if (position == arrayList.size() - 1) holder.setData(arrayList.get(position), true);
        else
            holder.setData(arrayList.get(position), false);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class TemplatesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.templates_text)
        TextView text;
        @BindView(R.id.templates_del)
        ImageView del;

        public TemplatesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(String template, boolean isLast) {
            // The delete button is shown again when isLast is false, so a recycled holder that was
            // last bound as the final row can delete its template.
            if (isLast) {
                text.setTextColor(text.getCurrentTextColor());
                del.setVisibility(View.GONE);
            } else
                del.setVisibility(View.VISIBLE);

            text.setText(template);
        }
    }
}
