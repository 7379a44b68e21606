/*
 * onTouchEvent keeps the touched TextView and its text in fields and feeds each event to a
 * GestureDetector, whose tap and long-press callbacks read those fields. It returns true without
 * calling the superclass, so LinkMovementMethod's own link handling never runs and every touch is
 * consumed.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for message bodies: a tap reports the link under it (typed by its URL scheme,
 * as Linkify builds them) or NONE, and a long press reports the whole text.
 */
public class TextLinkUltils extends LinkMovementMethod {
    private final OnTextViewClickMovementListener listener;
    private final GestureDetector gestureDetector;
    private TextView widget;
    private Spannable buffer;

    public TextLinkUltils(OnTextViewClickMovementListener listener, Context ctx) {
        this.listener = listener;
        gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The whole text is reported, whether or not the press was on a link.
                TextLinkUltils.this.listener.onLongClick(widget.getText().toString());
            }
        });
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Stored before the detector runs, because the callbacks take no widget of their own.
        this.widget = widget;
        this.buffer = buffer;
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void onTap(MotionEvent e) {
        // Turns the touch point into layout coordinates: a tap at x 50 on a view with 10 left
        // padding and no scroll gives 40.
        int x = (int) e.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) e.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // The zero-length range finds any URLSpan covering the character at the tap; when several
        // overlap, only the first is used.
        URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
        if (spans.length == 0) {
            listener.onLinkClicked(widget.getText().toString(), LinkType.NONE);
            return;
        }
        String url = spans[0].getURL();
        if (url.startsWith("mailto:")) {
            listener.onLinkClicked(url.substring(7), LinkType.EMAIL_ADDRESS);
        } else if (url.startsWith("tel:")) {
            listener.onLinkClicked(url.substring(4), LinkType.PHONE);
        } else {
            listener.onLinkClicked(url, LinkType.WEB_URL);
        }
    }

    public enum LinkType {
        EMAIL_ADDRESS, PHONE, WEB_URL, NONE
    }

    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String linkText, LinkType type);

        void onLongClick(String text);
    }
}
