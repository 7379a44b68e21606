/*
 * Exercises the handwriting page of the compose bar's feature panel. Strokes are sent to the
 * canvas as raw touch events, and the canvas's point list and colours are then read directly. The
 * test draws in the default colour, clears, draws in a colour from the picker, clears, then draws
 * in blue and sends the drawing, which is copied into the compose bar. It then waits for the MMS
 * to reach the shadowed radio, fires the recorded sent intent with RESULT_OK so the row gets its
 * stored id, and reads the stored part back to check its GIF header.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalrarex.pctheme.messengertheme.themeios12.Host;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.MyHandWritingCanvas;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The feature panel's handwriting page: draw, pick a colour, clear, send as a GIF picture. */
@RunWith(RobolectricTestRunner.class)
public class DetailHandWritingTest {

    /**
     * xy holds x,y pairs and must have an even length of at least two. The first pair becomes a
     * DOWN, later pairs become MOVEs, and a closing UP repeats the last pair; for
     * 10,10,40,30,80,60 that is DOWN(10,10), MOVE(40,30), MOVE(80,60), UP(80,60). All the events
     * share one timestamp.
     */
    private static void stroke(View canvas, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void drawingIsColouredClearedAndSentAsAGifPictureMms() throws Exception {
        DetailActivity detail = DetailReadTest.open(2);
        detail.findViewById(R.id.send_add).performClick();
        detail.sendView.pagerFuntion.setCurrentItem(4);
        Host.pump();
        MyHandWritingCanvas canvas = detail.findViewById(R.id.hand_writing_canvas);
        View send = detail.findViewById(R.id.im_paint_sent);
        View clear = detail.findViewById(R.id.im_clear_paint);

        stroke(canvas, 10, 10, 40, 30, 80, 60);
        // Three pairs give three stored points, so the closing UP adds none.
        assertEquals(3, canvas.arrPointPaint.size());
        // With no colour chosen, the first point takes #FE4F4C.
        assertEquals(Color.parseColor("#FE4F4C"), canvas.arrPointPaint.get(0).color);
        // The send button shows only while there is a drawing; clearing empties the point list and
        // hides the button again.
        assertEquals(View.VISIBLE, send.getVisibility());
        clear.performClick();
        assertEquals(0, canvas.arrPointPaint.size());
        assertEquals(View.GONE, send.getVisibility());

        detail.findViewById(R.id.rb_choose).performClick();
        // The colour choice opens an alert dialog whose view is the picker itself.
        ColorPickerView picker = (ColorPickerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((ViewGroup) picker.getChildAt(1)).getChildAt(3).performClick();
        stroke(canvas, 30, 30, 35, 35);
        // The expected colour is read back from the picker's own colour array, at index length / 4
        // + 3, rather than written out.
        assertEquals((int) picker.getAllColors()[picker.getAllColors().length / 4 + 3], canvas.arrPointPaint.get(0).color);
        clear.performClick();

        detail.findViewById(R.id.rb_blue).performClick();
        stroke(canvas, 5, 50, 60, 20);
        // Index 1 is the second point of the two-point stroke, so this checks that the blue holds
        // past the first point.
        assertEquals(Color.parseColor("#5A7CFC"), canvas.arrPointPaint.get(1).color);
        send.performClick();
        Host.pump();
        assertTrue(detail.sendView.isHandCanvans);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_mms_paint).getVisibility());
        // The picture to send keeps both points, now held by the compose bar's own canvas.
        assertEquals(2, detail.sendView.handWritingCanvas.arrPointPaint.size());

        detail.findViewById(R.id.send_send).performClick();
        // The picture needs several pumps before the radio records it, so this polls and stops
        // after 100 tries.
        for (int i = 0; i < 100 && DetailSendTest.radio().getLastSentMultimediaMessageParams() == null; i++) {
            Host.pump();
        }
        // The thread's two earlier messages plus the picture make three rows.
        assertEquals(3, detail.arrMmsSms.size());
        MmsSms row = detail.arrMmsSms.get(0);
        assertEquals(MmsSms.TypeMMs.TYPE_IMG, row.typeMMs);
        assertTrue(row.dataUri.getPath().endsWith(".gif"));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_mms_paint).getVisibility());
        DetailSendTest.radio().getLastSentMultimediaMessageParams().getSentIntent().send(detail, android.app.Activity.RESULT_OK, null);
        Host.pump();
        // The row carries a stored id only after the sent result has arrived.
        assertTrue(row.id > 0);
        try (java.io.InputStream part = detail.getContentResolver().openInputStream(row.dataUri)) {
            byte[] head = new byte[6];
            // The first six bytes must be "GIF89a", the GIF format's header.
            part.read(head);
            assertEquals("GIF89a", new String(head, "US-ASCII"));
        }
    }
}
