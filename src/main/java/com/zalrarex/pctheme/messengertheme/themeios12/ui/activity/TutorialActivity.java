/*
 * Gates app start-up. On first launch a background thread stores default reply templates and
 * bubble and text colours and then sets the first-open flag, while onResume shows choose and skip
 * buttons. Choose asks to become the default SMS app; skip goes straight to InboxActivity. On
 * later launches it starts ServiceData if it is not running and then opens the inbox.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.service.ServiceData;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Helper;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.PermissionManager;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomToast;

public class TutorialActivity extends AppCompatActivity{

    View load;
    // Read once before the defaults thread can set the flag, so the first run always shows choose/skip.
    boolean fristOpen;

    public static void start(Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        // Clears any existing task so this activity starts a fresh one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        load = findViewById(R.id.frLoad);
        App.self().loadSave();
        fristOpen = ShareUltils.getIntance().fristOpenApp();

        // Writes the defaults off the main thread, and only while the first-open flag is unset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ShareUltils.getIntance().fristOpenApp()) {
                    addData();
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first run the tutorial UI is skipped entirely.
        if(!fristOpen){
            if (ServiceData.isRunning) {
                finishActivity();
            } else {
                startService(new Intent(this, ServiceData.class));
                // Opens the inbox one second after starting the service rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                }, 1000);
            }
        }
        else{
            findViewById(R.id.fr_start).setVisibility(View.GONE);
            findViewById(R.id.choose).setOnClickListener(onclick);
            findViewById(R.id.skip).setOnClickListener(onclick);
        }
    }

    private void addData() {
        // Templates are stored as one string with each entry ended by '/'.
        ShareUltils.getIntance().putListTemplates("Call me back, now!/Call me later./I'm busy!/");
        ShareUltils.getIntance().putSetting("bb_l", Color.parseColor("#EEEFF6"));
        ShareUltils.getIntance().putSetting("bb_r", Color.parseColor("#5A7CFC"));
        ShareUltils.getIntance().putSetting("text_l", Color.parseColor("#292926"));
        ShareUltils.getIntance().putSetting("text_r", Color.parseColor("#ffffff"));
        ShareUltils.getIntance().putSetting("time", Color.parseColor("#B4B8C1"));
        // Written last, so if the writes are cut short the whole set is written again on the next
        // launch.
        ShareUltils.getIntance().putFristOpen();
    }

    private void finishActivity() {
        Intent intent = new Intent(this, InboxActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds to the inbox either way, and shows an error toast only when the app is still
        // not the default SMS app.
        if (requestCode == PermissionManager.ASK_DEFAULT) {
            Helper.makeTrasition(load.getRootView());
            load.setVisibility(View.VISIBLE);
            if (!PermissionManager.getIntance().isDefaultSmsApp()) {
                CustomToast.getIntance().make(getString(R.string.error_default));
            }
            finishActivity();
        }
    }

    private void startSetDefault() {
        // Below KitKat, or when already the default, nothing is requested and the inbox opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!PermissionManager.getIntance().isDefaultSmsApp()) {
                PermissionManager.getIntance().askForDefaultSmsApp(this);
                return;
            }
        }
        finishActivity();
    }

    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The loading overlay shows before either action; choose leaves it up until the result
            // arrives in onActivityResult, or until the inbox opens when nothing is requested.
            findViewById(R.id.frLoad).setVisibility(View.VISIBLE);
            switch (view.getId()) {
                case R.id.choose:
                    startSetDefault();
                    break;
                case R.id.skip:
                    finishActivity();
                    break;
            }
        }
    };
}
