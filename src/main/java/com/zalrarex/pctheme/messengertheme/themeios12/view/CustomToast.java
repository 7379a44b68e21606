package com.zalrarex.pctheme.messengertheme.themeios12.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.pctheme.messengertheme.themeios12.App;
import com.zalrarex.pctheme.messengertheme.themeios12.R;

/**
 * Toast with a custom layout, shared as one lazily created instance built on the application
 * context. make puts the message into the layout's text view and shows it briefly. Because the
 * instance is reused, each call shows the same toast with new text.
 */
public class CustomToast extends Toast {
    private static CustomToast Intance;
    View view;
    TextView body;
    LinearLayout linearLayout;
    public static CustomToast getIntance() {
        if(Intance == null) Intance = new CustomToast(App.self());
        return Intance;
    }
    public CustomToast(Context context) {
        super(context);
        // Must be set before bindView, which inflates the layout with it.
        this.context = context;
        bindView();
    }

    private void bindView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        body = view.findViewById(R.id.tv_body);
        linearLayout = view.findViewById(R.id.temp_container);
        setView(view);
    }

    Context context;

    public void make(String msg) {
        body.setText(msg);
        setDuration(LENGTH_SHORT);
        show();
    }
}
