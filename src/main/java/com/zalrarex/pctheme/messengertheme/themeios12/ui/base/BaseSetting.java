/*
 * Settings-screen base that inflates the subclass layout, binds its views and binds to
 * ServiceData, then calls onCreated. Unlike BaseActivity, it does not start the service and does
 * not subscribe to EventBus. serviceData is set, and onServiceBinded called, only once the
 * asynchronous connection arrives.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.base;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zalrarex.pctheme.messengertheme.themeios12.service.ServiceData;

public abstract class BaseSetting extends AppCompatActivity {

    public ServiceData serviceData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        // This only binds, with BIND_AUTO_CREATE, so the service is created if needed and kept
        // alive by this binding, unless something else has started it.
        bindService(new Intent(this, ServiceData.class), connection, Service.BIND_AUTO_CREATE);
        // Called before the connection arrives, so serviceData is still null here; anything that
        // needs the service belongs in onServiceBinded.
        onCreated();
    }

    protected abstract int getLayoutID();

    protected abstract void onCreated();

    protected abstract void onServiceBinded();

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the returned binder is ServiceData's own Mybinder, so the service
            // must run in this process.
            ServiceData.Mybinder binder = (ServiceData.Mybinder) service;
            serviceData = binder.getService();
            onServiceBinded();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate before the activity is torn down.
        unbindService(connection);
        super.onDestroy();
    }
}
