/*
 * Wires SendView's child views into its fields and routes their clicks to its handlers. Each
 * lookup throws if its id is missing from the source tree, and the quoted field names appear in
 * that error message. add and emoji clicks go to onClick; send, link preview, MMS, delay and
 * paint-delete clicks go to onDataClick. Every click goes through a DebouncingOnClickListener,
 * which drops a repeat click that arrives before the listener re-enables itself on the main
 * thread. The two animations are loaded from the source view's context. unbind nulls every field
 * and detaches every listener, and it may be called only once.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ui.compound;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.view.CustomeViewPger;
import com.zalrarex.pctheme.messengertheme.themeios12.view.PreviewLink;
import com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting.MyHandWritingCanvas;

public class SendView_ViewBinding implements Unbinder {
    private SendView target;

    /**
     * These clickable views are kept separately from the target's fields, so unbind can remove
     * their listeners even though it has already nulled the target's fields. viewImDelPaint has no
     * matching field at all.
     */
    private View viewAdd;
    private View viewEmoji;
    private View viewSend;
    private View viewFrPreviewYoutube;
    private View viewFrMms;
    private View viewFrDelay;
    private View viewImDelPaint;

    @UiThread
    public SendView_ViewBinding(SendView target) {
        // SendView is itself the view tree root, so it serves as both target and source.
        this(target, target);
    }

    @UiThread
    public SendView_ViewBinding(final SendView target, View source) {
        this.target = target;

        View view;
        // The lookup and the cast are done in two steps so that the same View object can also be
        // stored in viewAdd and given a listener.
        view = Utils.findRequiredView(source, R.id.send_add, "field 'add' and method 'onClick'");
        target.add = Utils.castView(view, R.id.send_add, "field 'add'", ImageView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_emoji, "field 'emoji' and method 'onClick'");
        target.emoji = Utils.castView(view, R.id.send_emoji, "field 'emoji'", ImageView.class);
        viewEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_send, "field 'send_send' and method 'onDataClick'");
        // Stored as a plain View with no cast, so any view type under send_send is accepted.
        target.send_send = view;
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDataClick(clicked);
            }
        });
        // edt and the views bound below it until im_del_paint get no click listener; they are only
        // looked up and cast.
        target.edt = Utils.findRequiredViewAsType(source, R.id.send_edt, "field 'edt'", EditText.class);
        target.send_Container = Utils.findRequiredViewAsType(source, R.id.send_container, "field 'send_Container'", LinearLayout.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        // The id is frPreviewYoutube, but the field it fills is frPreviewlink, and the lookup
        // throws unless the view is a PreviewLink.
        view = Utils.findRequiredView(source, R.id.frPreviewYoutube, "field 'frPreviewlink' and method 'onDataClick'");
        target.frPreviewlink = Utils.castView(view, R.id.frPreviewYoutube, "field 'frPreviewlink'", PreviewLink.class);
        viewFrPreviewYoutube = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDataClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frMms, "field 'frMms' and method 'onDataClick'");
        target.frMms = Utils.castView(view, R.id.frMms, "field 'frMms'", FrameLayout.class);
        viewFrMms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDataClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frDelay, "field 'frDelay' and method 'onDataClick'");
        target.frDelay = Utils.castView(view, R.id.frDelay, "field 'frDelay'", LinearLayout.class);
        viewFrDelay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDataClick(clicked);
            }
        });
        target.rl_mms_paint = Utils.findRequiredViewAsType(source, R.id.rl_mms_paint, "field 'rl_mms_paint'", RelativeLayout.class);
        target.handWritingCanvas = Utils.findRequiredViewAsType(source, R.id.view_mms_paint, "field 'handWritingCanvas'", MyHandWritingCanvas.class);
        target.im_mms = Utils.findRequiredViewAsType(source, R.id.im_mms, "field 'im_mms'", ImageView.class);
        target.time_set = Utils.findRequiredViewAsType(source, R.id.time_set, "field 'time_set'", TextView.class);
        target.pagerFuntion = Utils.findRequiredViewAsType(source, R.id.view_funtion, "field 'pagerFuntion'", CustomeViewPger.class);
        target.pagerEmoji = Utils.findRequiredViewAsType(source, R.id.view_emoji, "field 'pagerEmoji'", CustomeViewPger.class);
        target.tablayoutFuntion = Utils.findRequiredViewAsType(source, R.id.tablayout_funtion, "field 'tablayoutFuntion'", TabLayout.class);
        target.tablayoutEmoji = Utils.findRequiredViewAsType(source, R.id.tablayout_emoji, "field 'tablayoutEmoji'", TabLayout.class);
        target.container_funtion = Utils.findRequiredViewAsType(source, R.id.container_function, "field 'container_funtion'", FrameLayout.class);
        target.container_emoji = Utils.findRequiredViewAsType(source, R.id.container_emoji, "field 'container_emoji'", FrameLayout.class);
        target.container_add = Utils.findRequiredViewAsType(source, R.id.containerAdd, "field 'container_add'", FrameLayout.class);
        // No field receives this view; it exists here only to send its clicks to onDataClick.
        view = Utils.findRequiredView(source, R.id.im_del_paint, "method 'onDataClick'");
        viewImDelPaint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDataClick(clicked);
            }
        });

        // Taking the context from the source view means the animations use that view's theme and
        // resources.
        Context context = source.getContext();
        target.animShow = AnimationUtils.loadAnimation(context, R.anim.trans_delete_bottom);
        target.animHide = AnimationUtils.loadAnimation(context, R.anim.trans_delete_hide_bottom);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field nulled before anything else, so a second
        // unbind throws instead of repeating the work.
        SendView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.add = null;
        target.emoji = null;
        target.send_send = null;
        target.edt = null;
        target.send_Container = null;
        target.ll = null;
        target.frPreviewlink = null;
        target.frMms = null;
        target.frDelay = null;
        target.rl_mms_paint = null;
        target.handWritingCanvas = null;
        target.im_mms = null;
        target.time_set = null;
        target.pagerFuntion = null;
        target.pagerEmoji = null;
        target.tablayoutFuntion = null;
        target.tablayoutEmoji = null;
        target.container_funtion = null;
        target.container_emoji = null;
        target.container_add = null;

        // Removing each listener drops the anonymous DebouncingOnClickListener, which holds a
        // reference to the SendView target, so the views no longer keep it reachable.
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewEmoji.setOnClickListener(null);
        viewEmoji = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewFrPreviewYoutube.setOnClickListener(null);
        viewFrPreviewYoutube = null;
        viewFrMms.setOnClickListener(null);
        viewFrMms = null;
        viewFrDelay.setOnClickListener(null);
        viewFrDelay = null;
        viewImDelPaint.setOnClickListener(null);
        viewImDelPaint = null;
    }
}
