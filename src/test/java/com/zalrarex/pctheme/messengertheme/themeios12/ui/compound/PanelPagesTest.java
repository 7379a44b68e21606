package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.DetailActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.InboxActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ui.activity.NewActivity;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ShareUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomeViewPger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.DataServer;

/** SendView's feature and emoji pages, opened from the compose bar's buttons as the user opens them. */
@RunWith(RobolectricTestRunner.class)
public class PanelPagesTest {

    private static NewActivity compose(boolean grant) throws Exception {
        Host host = Host.start(grant);
        Host.makeDefaultSmsApp();
        return host.launch(NewActivity.class, new Intent(App.self(), NewActivity.class));
    }

    private static View page(SendView send, int button, CustomeViewPger pager, int index) {
        send.findViewById(button).performClick();
        pager.setCurrentItem(index);
        Host.pump();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        Host.pump();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_body)).getText().toString();
    }

    private static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
        Host.pump();
    }

    private static void sendTo(NewActivity screen, String address) {
        ((TextView) screen.findViewById(R.id.edtAddr)).setText(address + ", ");
        click(screen.findViewById(R.id.send_send));
    }

    @Test
    public void mediaPageAttachesADevicePictureOrWhatAPickerReturns() throws Exception {
        NewActivity screen = compose(true);
        SendView send = screen.findViewById(R.id.send_inside);
        View media = page(send, R.id.send_add, send.pagerFuntion, 0);
        RecyclerView grid = media.findViewById(R.id.rListImg);
        assertEquals(2, grid.getAdapter().getItemCount());
        click(row(grid, 1));
        assertEquals(MmsSms.TypeMMs.TYPE_IMG, send.currentType);
        assertTrue(send.currentUri.getPath().endsWith("photo.png"));
        assertEquals(View.VISIBLE, send.findViewById(R.id.frMms).getVisibility());

        Uri picked = Uri.parse("content://media/external/images/media/1");
        click(media.findViewById(R.id.f_gallery));
        answer(screen, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, send.currentUri);
        Uri sound = Uri.parse("content://media/external/audio/media/7");
        click(media.findViewById(R.id.f_audio));
        answer(screen, Activity.RESULT_OK, new Intent().setData(sound));
        assertEquals(MmsSms.TypeMMs.TYPE_AUDIO, send.currentType);
        assertEquals(sound, send.currentUri);
        click(media.findViewById(R.id.f_camra));
        answer(screen, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(MmsSms.TypeMMs.TYPE_IMG, send.currentType);
        assertEquals("content", send.currentUri.getScheme());
    }

    @Test
    public void templatesPageListsAddsDeletesAndInsertsTemplates() throws Exception {
        Host.start(true);
        ShareUltils.getIntance().putListTemplates("Call you later/");
        NewActivity screen = compose(true);
        SendView send = screen.findViewById(R.id.send_inside);
        RecyclerView list = page(send, R.id.send_add, send.pagerFuntion, 1).findViewById(R.id.rTemplates);
        assertEquals(2, list.getAdapter().getItemCount());

        click(row(list, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.ok));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.temp_err).getVisibility());
        ((EditText) dialog.findViewById(R.id.temp_edt)).setText("On my way");
        click(dialog.findViewById(R.id.ok));
        assertEquals(3, list.getAdapter().getItemCount());
        click(row(list, 0));
        assertEquals("On my way", send.edt.getText().toString());

        click(row(list, 1).findViewById(R.id.templates_del));
        Thread.sleep(300);
        assertEquals("On my way", String.join("|", ShareUltils.getIntance().getListTemplates()));
    }

    @Test
    public void youtubePagesSearchTheStandInAndThePickedVideoIsSentAsItsLink() throws Exception {
        DataServer server = new DataServer(new File("stubs/server"));
        server.start();
        try {
            NewActivity screen = compose(true);
            SendView send = screen.findViewById(R.id.send_inside);
            RecyclerView videos = page(send, R.id.send_add, send.pagerFuntion, 2).findViewById(R.id.rListYoutube);
            for (int i = 0; i < 50 && videos.getAdapter().getItemCount() == 0; i++) Host.pump();
            assertEquals(4, videos.getAdapter().getItemCount());
            click(row(videos, 1));
            assertEquals(View.VISIBLE, send.findViewById(R.id.frPreviewYoutube).getVisibility());
            assertEquals("Top new video: mountain bike trail", ((TextView) send.findViewById(R.id.youtube_title)).getText().toString());
            sendTo(screen, "+15550100004");
            ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
            assertEquals("https://www.youtube.com/watch?v=vB2bikeTrail", String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
        } finally {
            server.stop();
        }
    }
}
