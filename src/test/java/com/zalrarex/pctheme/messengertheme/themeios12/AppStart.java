package com.zalrarex.pctheme.messengertheme.themeios12;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a phone runs it (README: `mvn -q test -Dtest=AppStart`): the launcher intent
 * to TutorialActivity, "choose" answered as the role dialog would, then the inbox. Each screen it
 * reaches is saved as target/&lt;screen&gt;.png and the inbox rows are printed. Then an SMS arrives as the
 * system delivers it, and the inbox is saved and printed again (InboxActivity-incoming).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        Host host = Host.start(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(App.self(), TutorialActivity.class);
        Activity screen = host.launch(TutorialActivity.class, launcher);
        Host.screenshot(screen, "TutorialActivity");
        screen.findViewById(R.id.choose).performClick();
        Host.answerRoleRequest(screen);
        Activity inbox = screen;
        while ((screen = host.follow(screen)) != null) {
            show(screen, screen.getClass().getSimpleName());
            inbox = screen;
        }
        Phone.deliverSms("+15550100002", "Running late, start without me");
        Host.pump();
        show(inbox, inbox.getClass().getSimpleName() + "-incoming");
    }

    private static void show(Activity screen, String name) throws Exception {
        Host.screenshot(screen, name);
        System.out.println("Screen: " + name);
        RecyclerView list = screen.findViewById(R.id.rListThread);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + texts(list.getChildAt(i)).trim());
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " | " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
