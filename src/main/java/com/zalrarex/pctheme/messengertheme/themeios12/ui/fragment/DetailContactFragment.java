/*
 * Shows the members of the static conversation original as a contact list and offers
 * per-conversation actions: calling, sending the current location by SMS, and toggling a
 * do-not-disturb mark. The disturb state lives in App.self().listDisturb as addresses each
 * followed by "/". updateUi reads it, startDisturb rewrites it, and both set the c_sw icon to
 * match. original must be assigned before the views are bound, since bindListener and the click
 * actions read it.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.ContactAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.Contacts;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.compound.feature.LocationFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.LoadBackgroundUtils;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;

import java.util.ArrayList;

public class DetailContactFragment extends BaseFuncFragment implements View.OnClickListener {
    /**
     * Shared by all instances; name, address and photo are read as parallel arrays, with index i
     * of each describing one member.
     */
    public static com.zalrarex.pctheme.messengertheme.themeios12.model.Thread original;
    @BindView(R.id.rListContact) RecyclerView rListContact;
    @BindView(R.id.c_sw)
    ImageView c_sw;
    private ArrayList<Contacts> arrayList = new ArrayList<>();
    /**
     * Set once a location SMS has been sent; nothing in this class resets it.
     */
    public boolean isSenddingLocation = false;

    @Override
    protected void bindListener() {
        // Cleared first so that rebinding does not duplicate the rows.
        arrayList.clear();
        for (int i = 0; i<original.name.length;i++){
            Log.e("get",original.name[i]+"/"+original.address[i]);
            // address and photo must be at least as long as name, or the loop throws.
            Contacts cl= new Contacts(0, original.name[i], original.address[i],original.photo[i]);
            arrayList.add(cl);
        }
        ContactAdapter adapter = new ContactAdapter(arrayList, new OnClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // Tapping a row calls that member's address.
                Helper.getIntance().call(arrayList.get(pos).addr);
            }

            @Override
            public void onLongClick(View v, int pos) {
                
            }
        });
        rListContact.setAdapter(adapter);
    }

    @Override
    protected void bindViews(View view) {
        LoadBackgroundUtils.load(view.findViewById(R.id.fr_Main_bg), view.findViewById(R.id.fr_Main_im));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rListContact.setLayoutManager(llm);
        // Without a conversation the switch icon keeps its layout default.
        if(original!=null){
            updateUi();
        }
    }
    public void updateUi(){
        // Membership is a whole-entry test on the "/"-separated disturb list; groups always show
        // off.
        if(("/" + App.self().listDisturb).contains("/" + original.address[0] + "/")&&original.address.length==1){
            ImageLoader.loadResource(c_sw,R.drawable.st_on);
        }else {
            ImageLoader.loadResource(c_sw,R.drawable.st_off);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.inner_info_contact;
    }

    @Override
    protected void init() {

    }
    @OnClick({R.id.c_location,R.id.c_disturb,R.id.toolbar_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.call:
                // Calls the first address and does nothing without a conversation.
                if(original ==null)
                    return;
                Helper.getIntance().call(original.address[0]);
                break;
            case R.id.c_location:
                startSendLocation();
                break;
            case R.id.c_disturb:
                // Disturb applies only to one-address conversations; group threads get a toast
                // instead.
                if(original.address.length==1)
                    startDisturb();
                else CustomToast.getIntance().make("Can't use multiple address!");
                break;
            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;
        }
    }

    private void startSendLocation() {
        // If no location is stored, one more fetch is requested and the value is checked again; if
        // it is still null, the user is told and nothing is sent.
        if(LocationFragment.myLocation==null)
            LocationFragment.getIntance().getLocation();
        if(LocationFragment.myLocation==null){
            CustomToast.getIntance().make("Can't get mylocation. Please try again latter!");
            return;
        }
        isSenddingLocation = true;
        // Builds a maps link from My Location to the stored position, so latitude 10.5 and
        // longitude 106.7 give daddr=10.5,106.7.
        String url = "https://www.google.com/maps?saddr=My+Location&daddr="+ LocationFragment.myLocation.getLatitude() + ","+ LocationFragment.myLocation.getLongitude();
        // The SMS goes to every address of the conversation, and the same text is added to the
        // host's message list, which the cast requires to be a DetailActivity.
        MmsSmsUltils.getIntance().sendSms(url,original.address,original.id,0);
        ((DetailActivity)getActivity()).putNewsSms(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the send after any permission result, whatever the request code or grant.
        startSendLocation();
    }

    private void startDisturb() {
        // Example: with listDisturb "111/222/" and address "111", "/111/222/" contains "/111/", so
        // the entry is removed, giving "222/". The leading "/" lets the first entry match too.
        if (("/" + App.self().listDisturb).contains("/" + original.address[0] + "/")) {
            // Each entry is stored as address followed by "/", so removing that exact token, and
            // no part of a longer address, untoggles it.
            String value = ("/" + App.self().listDisturb).replace("/" + original.address[0] + "/", "/").substring(1);
            App.self().overridListDisturb(value);
            ImageLoader.loadResource(c_sw, R.drawable.st_off);
        }else {
            // Adding appends the address and "/", so "222/" with "333" becomes "222/333/".
            App.self().overridListDisturb(App.self().listDisturb + original.address[0] + "/");
            ImageLoader.loadResource(c_sw, R.drawable.st_on);
        }
        CustomToast.getIntance().make(getString(R.string.success));
    }

}
