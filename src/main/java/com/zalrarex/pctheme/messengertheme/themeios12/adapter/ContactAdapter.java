/*
 * Lists Contacts in a RecyclerView, with a name line, an address line, a placeholder photo and a
 * call area. Only taps on the call area reach the listener. onCreateViewHolder inflates whatever
 * layoutID holds at that moment. Each bind replaces the call listener and fills the texts from one
 * of three name and address cases. If the layout contains a tv_short_name view, it gets initials
 * from getShortName.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Contacts;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    private OnClickListener listener;
    private ArrayList<Contacts> arrayList = null;
    /**
     * Public so that a caller can switch the row layout; the change affects only rows created
     * afterwards.
     */
    public int layoutID = R.layout.item_contact;

    public ContactAdapter(ArrayList<Contacts> list, OnClickListener listener) {
        this.arrayList = list;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View  v = LayoutInflater.from(App.self()).inflate(layoutID, parent, false);
        return new ContactHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        Contacts data = arrayList.get(position);
        // The listener created in setData reports this bind-time position.
        holder.setData(data,position,listener);
    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ContactHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.contact_name)
        TextView name;
        @BindView(R.id.contact_addr)
        TextView addr;
        @BindView(R.id.thread_img)
        ImageView photo;
        @BindView(R.id.call)
        LinearLayout call;

        public ContactHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(Contacts data, int position, OnClickListener listener) {
            // A new listener replaces the old one at each bind, so a recycled row reports the
            // position of its latest item.
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(call, position);
                }
            });

            // Both name and address present: both are shown. Only an address: the address takes
            // the name line. Any other case, including a name with an empty address, shows
            // "Unknow" with the address hidden.
            if(!data.name.isEmpty() && !data.addr.isEmpty()) {
                name.setText(data.name);
                addr.setText(data.addr);
                addr.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(photo, R.drawable.unknow);
            }
            else if(data.name.isEmpty() && !data.addr.isEmpty()){
                name.setText(data.addr);
                // addr is hidden here and shown again by the first branch, so a recycled row
                // shows the address of a named contact.
                addr.setVisibility(View.GONE);
                ImageLoader.loadResource(photo, R.drawable.unknow);
            }else {
                name.setText("Unknow");
                addr.setVisibility(View.GONE);
                ImageLoader.loadResource(photo, R.drawable.unknow);
            }

            // This view is not a bound field and may be missing from the inflated layout, so it is
            // looked up at each bind and checked for null.
            TextView tv = itemView.findViewById(R.id.tv_short_name);
            if(tv!=null){
                // The initials always come from data.name. An address-only contact has an empty
                // name, which trims to "" and gives "?".
                tv.setText(getShortName(data.name));
            }


        }
    }
    /**
     * "Ann Lee" gives "AL", "Ann" gives "A", "" gives "?". Spaces around and between the words
     * are skipped, so " Ann  Lee" gives "AL" too.
     */
    private String getShortName(String name) {
        String shortname = "?";
        name = name.trim();
        if(name.isEmpty())
            return shortname;
        if(name.contains(" ")){
            // After trim, an inner space means the split yields at least two non-empty parts, so
            // charAt(0) is in range for both. Only the first two words count: "Ann Marie Lee"
            // gives "AM".
            String []temp = name.split(" +");
            if(temp.length>1){
                shortname = String.valueOf(temp[0].charAt(0))+(temp[1].charAt(0));
                return shortname;
            }

        }
        shortname = String.valueOf(name.charAt(0));
        return shortname;
    }
}
