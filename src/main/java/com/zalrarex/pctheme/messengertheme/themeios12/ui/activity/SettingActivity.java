/*
 * Opens one settings screen, chosen by the "tag" string extra: background, bubble, quick reply or
 * notification settings, each shown as a fragment in frSettingContainer. Callers build the launch
 * intent with newActivity, and the onCreated hook reads the tag back and puts the matching
 * fragment in the container. Any other tag closes the activity at once. Leaving by the toolbar
 * back view or by the system back key plays the same slide animation pair, and changeTitle lets
 * other code set the toolbar text.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.base.BaseSetting;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting.BackgroundSetting;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting.BubbleSetting;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting.NotifSetting;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment.setting.QuickReplyFragment;

public class SettingActivity extends BaseSetting {
    /**
     * All four fragments are created with the activity, but only the one the tag selects is ever
     * attached.
     */
    BackgroundSetting backgroundSetting = new BackgroundSetting();
    BubbleSetting bubbleSetting = new BubbleSetting();
    QuickReplyFragment quickReplyFragment = new QuickReplyFragment();
    NotifSetting notifSetting = new NotifSetting();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreated() {
        String tag = getIntent().getStringExtra("tag");

        // Example: newActivity(ctx, "bubble") stores "bubble" under "tag", so this switch shows
        // bubbleSetting.
        switch (tag) {
            case "bg":
                switchFunc(backgroundSetting);
                break;
            case "bubble":
                switchFunc(bubbleSetting);
                break;
            case "quickreply":
                switchFunc(quickReplyFragment);
                break;
            case "notif":
                switchFunc(notifSetting);
                break;


            default:
                // An unknown tag ends the activity without showing any fragment.
                this.finish();
                break;
        }

    }
    private void switchFunc(Fragment fragment) {
        // replace removes any fragment already in the container before adding this one, and commit
        // schedules the change instead of running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frSettingContainer, fragment).commit();
    }

    @OnClick(R.id.toolbar_back)
    public void onToolbarClick(View view) {
        // The id check keeps this handler limited to toolbar_back, even though it receives
        // whatever view was clicked.
        if (view.getId() == R.id.toolbar_back) {

            finish();
            // Called right after finish, so the closing transition uses slideup as the enter
            // animation and slidedown as the exit animation.
            overridePendingTransition(R.anim.slideup, R.anim.slidedown);

        }
    }

    public void changeTitle(String s) {
        // findViewById returns null if the layout has no toolbar_title, and then the title stays
        // as it was.
        TextView title = findViewById(R.id.toolbar_title);
        if (title != null)
            title.setText(s);

    }

    public static Intent newActivity(Context context, String data) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("tag", data);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slideup, R.anim.slidedown);
    }

    @Override
    protected void onServiceBinded() {

    }
}
