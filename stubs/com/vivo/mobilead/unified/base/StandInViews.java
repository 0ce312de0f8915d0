// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.AdInventory;

/**
 * The SDK's own views: the ad (tag "vivo_ad"), which reports clicks, and its controls (tags
 * "vivo_close", "vivo_skip").
 */
public class StandInViews {
    public static final String TAG_AD = "vivo_ad";
    public static final String TAG_CLOSE = "vivo_close";
    public static final String TAG_SKIP = "vivo_skip";

    /** The ad's title and description over a light panel, with a control in its top right corner. */
    public static FrameLayout adView(Context context, AdInventory.Ad ad, View.OnClickListener onClick,
                                     String controlWord, String controlTag, View.OnClickListener onControl) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.rgb(221, 235, 255));
        panel.setPadding(24, 24, 24, 24);
        panel.setTag(TAG_AD);
        panel.setOnClickListener(onClick);
        panel.addView(text(context, ad.title, Color.rgb(20, 20, 20)));
        panel.addView(text(context, ad.desc, Color.rgb(70, 70, 70)));

        TextView control = text(context, controlWord, Color.WHITE);
        control.setBackgroundColor(Color.rgb(60, 60, 60));
        control.setPadding(16, 8, 16, 8);
        control.setTag(controlTag);
        control.setOnClickListener(onControl);

        FrameLayout root = new FrameLayout(context);
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(control, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    /** A full-screen window for an ad, left only through the ad's close control. */
    public static Dialog fullScreen(Activity activity, View content) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        return dialog;
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }
}
