package com.zalrarex.pctheme.messengertheme.themeios12;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;

import com.zalrarex.pctheme.messengertheme.themeios12.service.ServiceData;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseSetting;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import server.DataServer;

/**
 * The host's part, as Android would play it for the app under Robolectric: a fresh process (the
 * app's static singletons cleared), the phone's stores registered and seeded, the outside servers'
 * loopback stand-in running (once per run, so no URL the app builds leaves the machine), what a user grants,
 * activities and the service started when the app asks, and the main looper run while the app's
 * own threads work.
 */
public class Host {
    public static final String[] GRANTED = {Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS};
    private static final String[] SINGLETONS = {"data.MmsSmsData", "data.ContactData", "data.SessectionData",
            "view.CustomToast", "ultils.Helper", "ultils.Settings", "ultils.ShareUltils", "ultils.MmsSmsUltils",
            "ultils.PermissionManager", "service.ServiceData", "service.NotifService", "ui.activity.InboxActivity",
            "ui.activity.DetailActivity"};

    public ServiceController<ServiceData> service;
    private static String server;

    /** A new process on a phone holding the seed data; permissions granted unless told otherwise. */
    public static Host start(boolean grant) throws Exception {
        for (String name : SINGLETONS) {
            for (Field f : Class.forName("com.zalrarex.pctheme.messengertheme.themeios12." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType() == boolean.class || f.getName().equals("Intance"))) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
                }
            }
        }
        // the app was created before the clearing, with the last test's singletons: create it afresh
        App.self().listDisturb.setLength(0);
        App.self().onCreate();
        // ButterKnife drops clicks until a click's re-enable runnable has run on the old looper
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Phone.install();
        if (server == null) {
            server = new DataServer(new File("stubs/server")).start(0);
            // Any other address goes through a proxy on a closed loopback port, so a link the app
            // fetches (a preview, a picture) fails at once instead of leaving this machine.
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(closedPort()));
            }
        }
        System.setProperty("app.server", server);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GRANTED);
        }
        return new Host();
    }

    /** A loopback port that nothing listens on, so a connection to it is refused at once. */
    public static int closedPort() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return closed.getLocalPort();
        }
    }

    /** What the system's role dialog does when the user picks this app as the SMS app. */
    public static void makeDefaultSmsApp() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Starts an activity as the launcher or another screen would; the service a BaseActivity or
     * BaseSetting screen binds is bound.
     */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (BaseActivity.class.isAssignableFrom(cls) || BaseSetting.class.isAssignableFrom(cls)) {
            bindService();
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        pump();
        return activity;
    }

    /** Starts the activity that `from` asked for last, as the system would. */
    public Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(cls, next);
    }

    /** The service is created as BIND_AUTO_CREATE creates it, and its binder handed to every bind. */
    private void bindService() {
        if (service == null) {
            service = Robolectric.buildService(ServiceData.class).create();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), ServiceData.class),
                    service.get().onBind(new Intent()));
        }
    }

    /** Runs the main looper until the app's background threads have been quiet for a while. */
    public static void pump() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 5; i++) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            boolean busy = !main.isIdle();
            main.idle();
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
            }
            try {
                java.lang.Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Writes what the activity's window shows to target/&lt;name&gt;.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The change-default-SMS request the app made, answered as the user picking this app. */
    public static boolean answerRoleRequest(Activity activity) {
        Intent request = shadowOf(activity).peekNextStartedActivityForResult() == null ? null
                : shadowOf(activity).peekNextStartedActivityForResult().intent;
        if (request == null || !Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT.equals(request.getAction())) {
            return false;
        }
        shadowOf(activity).getNextStartedActivityForResult();
        makeDefaultSmsApp();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        pump();
        return true;
    }
}
