/*
 * Gives every screen that extends it a shared setup: it subscribes to EventBus, inflates the
 * subclass layout, binds the three background views, starts and binds ServiceData, and only then
 * calls onCreated. The service arrives later and asynchronously through the ServiceConnection,
 * which stores serviceData and calls serviceReady. Subclasses must not touch serviceData in
 * onCreated. The background is reloaded on every onResume and again whenever a RELOAD_BACKGROUND
 * ThemeEvent is posted. onDestroy undoes the binding and the subscription.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.ThemeEvent;
import com.zalrarex.pctheme.messengertheme.themeios12.service.ServiceData;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.LoadBackgroundUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    @BindView(R.id.fr_Main_load)
    FrameLayout frLoad;

    @BindView(R.id.fr_Main_bg)
    public FrameLayout fr_Main_bg;
    @BindView(R.id.fr_Main_im)
    ImageView fr_Main_im;

    /**
     * Static and mutable, so one value is shared by every activity instance in the process.
     */
    public static int STYLE = R.style.AppTheme;
    /**
     * Stays null from onCreate until onServiceConnected fires, and serviceReady is the first point
     * where it is set.
     */
    public ServiceData serviceData;
    /**
     * Bound to the main looper, so posted work runs on the UI thread even when it is posted from
     * elsewhere.
     */
    public Handler hanUi = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The content view must exist before ButterKnife.bind, which looks the three views up in
        // it and throws if any id is missing.
        setContentView(getLayoutId());
        ButterKnife.bind(this, this);
        startBinder();
        // Runs after binding, so subclasses can use the bound views here, but serviceData is still
        // null.
        onCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeEvent(ThemeEvent event) {
        switch (event.type) {
            case RELOAD_BACKGROUND:
                // Unlike subReload, this passes true as the third argument and does not touch
                // frLoad.
                LoadBackgroundUtils.load(fr_Main_bg, fr_Main_im,true);
                break;
        }
    }


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only when the service hands back its own Mybinder, which means it
            // runs in the same process; any other binder would throw ClassCastException.
            ServiceData.Mybinder myBinder = (ServiceData.Mybinder) service;
            serviceData = myBinder.getService();
            serviceReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void startBinder() {
        Intent intent = new Intent(this, ServiceData.class);
        // Starting the service, and not only binding it, lets it keep running after this activity
        // unbinds. If it is already running, the start is skipped.
        if (!ServiceData.isRunning) {
            startService(intent);
        }
        // Binds on every call, with BIND_AUTO_CREATE, so the connection still comes up even if the
        // start was skipped.
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    protected abstract void onCreated();

    protected abstract void serviceReady();

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        // Pairs with the bindService in startBinder; unbinding a connection that was never bound
        // would throw.
        unbindService(connection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void subReload() {
        hanUi.post(new Runnable() {
            @Override
            public void run() {
                // This runnable runs on a later main-loop pass, after the load call below has
                // already started.
                frLoad.setVisibility(View.VISIBLE);
                frLoad.setVisibility(View.GONE);
            }
        });
        LoadBackgroundUtils.load(fr_Main_bg, fr_Main_im);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume right after onCreate, so the background is loaded at
        // startup as well as on each return to the screen.
        subReload();

    }
}
