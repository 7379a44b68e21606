/*
 * Gathers the runtime checks and settings screens the app relies on: storage, SMS, contacts and
 * location permissions, the default SMS role, notification-listener access, and drawing over other
 * apps. The check methods only read state and return booleans. The ask methods either request
 * permissions or open a system screen with startActivityForResult, so results arrive in the
 * caller's onRequestPermissionsResult or onActivityResult under the request codes declared here.
 * getIntance creates one shared instance lazily on its first call.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zalrarex.pctheme.messengertheme.themeios12.App;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

public class PermissionManager {
    private static PermissionManager Intance;
    /**
     * askForDefaultSmsApp and askNotificationListener both use ASK_DEFAULT, so onActivityResult
     * cannot tell them apart by code alone.
     */
    public static final int ASK_DEFAULT = 1;
    public static final int ASK_PERMISSION_REQUEST = 2;
    public static final int ACCESS_DRAW = 3;

    /**
     * hasReadSms and hasReadWrite both check these same four permissions.
     */
    public static String[] perReq = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS};

    public static PermissionManager getIntance() {
        if (Intance == null) Intance = new PermissionManager();
        return Intance;
    }

    /**
     * From KitKat on, the platform's default SMS package is compared with this app's. Before
     * KitKat, or when no default is set, the first activity that handles the legacy mms-sms view
     * type decides, and an empty result gives false.
     */
    public boolean isDefaultSmsApp() {
        String defaulPkg = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Telephony.Sms.getDefaultSmsPackage(App.self()) : null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && defaulPkg != null) {
            Log.e("permission", Telephony.Sms.getDefaultSmsPackage(App.self()) + "/" + App.self().getPackageName());
            return Telephony.Sms.getDefaultSmsPackage(App.self()).equals(App.self().getPackageName());
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> list = App.self().getPackageManager().queryIntentActivities(intent, 0);
            if (list == null || list.isEmpty()) return false;
            return list.get(0).activityInfo.packageName.equals(App.self().getPackageName());
        }
    }

    public boolean hasReadSms() {
        return hasPermission(App.self(), perReq);
    }

    public boolean hasReadWrite() {
        return hasPermission(App.self(), perReq);
    }

    /**
     * Every permission must be granted: the first denied one returns false, and an empty array
     * returns true.
     */
    public boolean hasPermission(Context context, String[] perReq) {
        for (String i : perReq) {
            if (ActivityCompat.checkSelfPermission(context, i) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void askForDefaultSmsApp(Activity activity) {
        // If the app is already the default, no screen opens and no result arrives.
        if (isDefaultSmsApp()) return;
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
        activity.startActivityForResult(intent, ASK_DEFAULT);
    }

    /**
     * Requests the whole array again, even if only one permission is missing. The result comes
     * back to the fragment with request code ASK_PERMISSION_REQUEST. A null context is treated as
     * already granted.
     */
    public boolean askPermission(Fragment fragment, Context context, String[] perReq) {
        if (context == null) return true;
        for (String i : perReq) {
            if (ActivityCompat.checkSelfPermission(context, i) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(perReq, ASK_PERMISSION_REQUEST);
                return false;
            }
        }
        return true;
    }

    /**
     * Below M, permissions are granted at install time, so true is returned without any check.
     */
    public boolean askPermission(Activity activity, String[] perReq) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String i : perReq) {
                if (activity.checkSelfPermission(i) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(perReq, PermissionManager.ASK_PERMISSION_REQUEST);
                    return false;
                }
            }
        }
        return true;
    }


    public boolean askLocation(Fragment fragment) {
        String[] locationPermissions =
                {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
        for (String i : locationPermissions) {
            if (ActivityCompat.checkSelfPermission(
                    App.self(),
                    i) != PackageManager.PERMISSION_GRANTED) {
                // This uses request code 0, not ASK_PERMISSION_REQUEST, so the fragment's result
                // handler must look for 0.
                fragment.requestPermissions(locationPermissions, 0);
                return false;
            }
        }
        return true;
    }

    public void askNotificationListener(Activity activity) {
        // The settings screen reports nothing about what the user chose, so access has to be
        // checked again after it returns.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        activity.startActivityForResult(intent, ASK_DEFAULT);
    }

    /**
     * Returns true only when the manufacturer string below matches and build.prop under the system
     * root holds any of the three version or storage properties; a file that cannot be read gives
     * false.
     */
    public boolean isMIUI() {
        if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                return prop.getProperty("ro.miui.ui.version.code", null) != null
                        || prop.getProperty("ro.miui.ui.version.name", null) != null
                        || prop.getProperty("ro.miui.internal.storage", null) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * checkOp is not public API, so it is reached through reflection. A missing method throws, and
     * any exception ends in false. Outside a binder call, Binder.getCallingUid returns this
     * process's own uid.
     */
    public boolean isAccessDraw() {
        AppOpsManager appOpsMgr =
                (AppOpsManager) App.self()
                        .getSystemService(Context.APP_OPS_SERVICE);
        Class<?> mAppOpsManagerClazz = appOpsMgr.getClass();
        Method method;
        try {
            method = mAppOpsManagerClazz.getMethod("checkOp", int.class, int.class, String.class);
            if (null == method) {
                return false;
            }
            String pkgName = App.self().getPackageName();
            // 24 is the hidden AppOpsManager op code for drawing over other apps
            int mode = (int) method.invoke(appOpsMgr, 24, Binder.getCallingUid(), pkgName);
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
            // false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Does nothing unless isMIUI is true. Otherwise it tries two permission-editor activities in
     * turn, each failed start falling through to the next, and finally this app's details page.
     * Every path reports under ACCESS_DRAW.
     */
    public void askAccessDrawMiui(Activity activity) {
        if (isMIUI()) {
            try {
                Intent apply_permission = new Intent("miui.intent.action.APP_PERM_EDITOR");
                apply_permission.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                apply_permission.putExtra("extra_pkgname", App.self().getPackageName());
                activity.startActivityForResult(apply_permission, ACCESS_DRAW);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", App.self().getPackageName());
                    activity.startActivityForResult(intent, ACCESS_DRAW);
                } catch (Exception e1) {
                    Intent appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    appDetail.setData(Uri.fromParts("package",
                            App.self().getPackageName(), null));
                    activity.startActivityForResult(appDetail, ACCESS_DRAW);
                }
            }
        }
    }

    public void askAccessDraw(Activity activity) {
        // No package data is attached, so the system opens its general overlay settings rather
        // than this app's own entry.
        Intent drawIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        activity.startActivityForResult(drawIntent, ACCESS_DRAW);
    }


}
