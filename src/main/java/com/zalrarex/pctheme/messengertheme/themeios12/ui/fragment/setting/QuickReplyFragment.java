/*
 * Lists the supported messaging apps installed on the device and lets the user switch each one on
 * or off. bindViews finds the views and stores the PackageManager. bindListener attaches the
 * adapter and starts TaskLoad, which scans installed packages off the main thread, keeps only
 * those named in a fixed package string, and marks each one open if App.self().appFillter already
 * names it. Tapping a row toggles it and rewrites the filter. While quick reply is not enabled, a
 * banner sends the user to the system notification-listener settings, and the result decides
 * whether quick reply is turned on.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.AppsAdapter;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.OnClickListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ItemApps;
import com.zalrarex.pctheme.messengertheme.themeios12.service.NotifService;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.SettingActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseFuncFragment;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyFragment extends BaseFuncFragment implements View.OnClickListener,OnClickListener{

    /**
     * The adapter and TaskLoad share listApps; the task clears and refills it, and the adapter
     * renders it.
     */
    private AppsAdapter adapeter;
    private RecyclerView rListApps;
    private RelativeLayout load,enable_apps;
    private ArrayList<ItemApps> listApps = new ArrayList<>();
    private TextView tv_enable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quickreply;
    }

    @Override
    protected void bindListener() {
        Log.e("quickreply", "run");
        // The adapter gets this fragment as its row listener, which routes row taps to
        // onClick(View, int).
        adapeter = new AppsAdapter(listApps,this);
        rListApps.setAdapter(adapeter);
        tv_enable.setOnClickListener(this);
        // TaskLoad reads manager, so bindViews must have run before this.
        new TaskLoad().execute();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void bindViews(View view) {
        // The field is set before a local LinearLayoutManager with the same name is declared; from
        // that line on, manager in this method means the local.
        manager = getContext().getPackageManager();
        rListApps = view.findViewById(R.id.rListApps);
        load = view.findViewById(R.id.llload);
        enable_apps = view.findViewById(R.id.llEnable_apps);
        tv_enable = view.findViewById(R.id.enable_apps);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rListApps.setLayoutManager(manager);
        // The enable banner is shown only while App.self().isEnableQuicReply is false.
        if (!App.self().isEnableQuicReply) {
            enable_apps.setVisibility(View.VISIBLE);
        }else {
            enable_apps.setVisibility(View.GONE);
        }
        ((SettingActivity) getActivity()).changeTitle("Quick Reply");
    }

    PackageManager manager;
    private String getApplicationName(ApplicationInfo applicationInfo) {
        // A null ApplicationInfo gives "Unknown"; otherwise the label CharSequence is cast to
        // String.
        return (String) (applicationInfo != null ? manager.getApplicationLabel(applicationInfo) : "Unknown");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.enable_apps:{
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                // Request code 1 is the value onActivityResult checks to recognise the return from
                // this settings screen.
                startActivityForResult(intent,1);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            // On devices below API 18 the return from settings is ignored and nothing changes.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                // NotifService.IS_RUNNING is taken as the sign that access was granted. Only then
                // is the flag saved through overridSetting and the banner hidden.
                if(NotifService.IS_RUNNING){
                    App.self().isEnableQuicReply = true;
                    App.self().overridSetting();
                    enable_apps.setVisibility(View.GONE);
                }else {
                    CustomToast.getIntance().make("This function can not be used when you have not granted a license!");
                }
            }
        }
    }

    @Override
    public void onClick(View view, int position) {
        // Flips one row, redraws only that row, then rebuilds the whole filter from every row.
        listApps.get(position).isOpen = !listApps.get(position).isOpen;
        adapeter.notifyItemChanged(position);
        changeAppsFilter();
    }

    @Override
    public void onLongClick(View view, int position) {}

    private void changeAppsFilter() {
        // Each open package is written followed by "|". For example, open com.whatsapp and
        // org.telegram.messenger give "com.whatsapp|org.telegram.messenger|"; with none open the
        // string is empty.
        StringBuilder builder = new StringBuilder();
        for (int i = 0;i< listApps.size();i++){
            if (listApps.get(i).isOpen ) {
                builder.append(listApps.get(i).pkg+"|");
            }
        }
        Log.e("aaaaaaaaaaaaaaa",builder.toString());
        ShareUltils.getIntance().putSetting("app_fillter",builder.toString());
        // Clearing and appending reuses the same StringBuilder instead of replacing it, so any
        // code holding App.self().appFillter sees the new value.
        App.self().appFillter.setLength(0);
        App.self().appFillter.append(builder);
    }

    ///// Async task

    class TaskLoad extends AsyncTask<Void,Void,ArrayList<ItemApps>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the shared list and shows the loading view before the background scan
            // starts.
            listApps.clear();
            load.setVisibility(View.VISIBLE);
            Log.e("asy", "run");
        }

        @Override
        protected ArrayList<ItemApps> doInBackground(Void... voids) {
            ArrayList<ItemApps> itemApps = new ArrayList<>();
            // Runs off the main thread; GET_META_DATA asks the PackageManager to include each
            // app's meta-data.
            List<PackageInfo> packs = manager.getInstalledPackages(PackageManager.GET_META_DATA);
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                ApplicationInfo applicationInfo = p.applicationInfo;
                String pkg = applicationInfo.packageName;
                String appName = getApplicationName(applicationInfo);
                // Builds a resource URI from the package name and the icon's integer resource id.
                String iconName = "android.resource://" + applicationInfo.packageName + "/drawable/" + applicationInfo.icon;
                Log.e("load apps: ", iconName +"/"+appName+"/"+pkg);

                 // contains tests for a substring of this pipe-joined string, so a package is kept
                 // when its name appears anywhere in it; the package named "android" is excluded
                 // explicitly.
                 String spkg="com.whatsapp|jp.naver.line.android|com.google.android.talk|com.google.android.apps.messaging|com.google.android.gm|com.facebook.orca|org.telegram.messenger|com.viber.voip|com.skype.raider";
                  // only load supported apps
                if(spkg.contains(pkg) && !pkg.equalsIgnoreCase("android")){

                    ItemApps item = new ItemApps(iconName,appName,pkg);

                    // The same substring test against the saved filter decides whether the row
                    // starts switched on.
                    if(App.self().appFillter.toString().contains(item.pkg)){
                        item.isOpen = true;
                    }else {
                        item.isOpen = false;
                    }
                    Log.e("bbbbbbbbbbbbbbbbb",App.self().appFillter.toString());

                    itemApps.add(item);
                }
            }
            Log.e("arrlist app",""+itemApps.size());
            return itemApps;
        }

        @Override
        protected void onPostExecute(ArrayList<ItemApps> apps) {
            super.onPostExecute(apps);
            // The list is cleared again and refilled on the main thread, so the adapter sees only
            // the finished result.
            listApps.clear();
            listApps.addAll(apps);
            Log.e("arrlist app size main",listApps.size()+"/");
            // If the adapter does not exist yet, the list is filled but the loading view stays
            // visible and nothing is redrawn.
            if(adapeter!=null){
                load.setVisibility(View.GONE);
                adapeter.notifyDataSetChanged();
            }
        }
    }
}
