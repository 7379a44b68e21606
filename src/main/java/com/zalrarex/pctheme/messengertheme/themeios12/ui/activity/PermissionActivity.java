package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;

/**
 * Started by NotifService when quick reply cannot draw over other apps: opens the matching
 * settings screen and closes when the user comes back.
 */
public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        PermissionManager permissionManager = PermissionManager.getIntance();
        if (permissionManager.isMIUI() && !permissionManager.isAccessDraw()) {
            permissionManager.askAccessDrawMiui(this);
        } else {
            permissionManager.askAccessDraw(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
