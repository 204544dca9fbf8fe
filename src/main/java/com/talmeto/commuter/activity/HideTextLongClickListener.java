package com.talmeto.commuter.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Long press on the settings footer while it shows the device id: puts the version text back.
 */
public class HideTextLongClickListener implements View.OnLongClickListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final TextView textView;
    public CharSequence text;
    public View.OnLongClickListener showListener;

    public HideTextLongClickListener(SettingsActivity.SettingsFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {
        textView.setText(text);
        textView.setOnLongClickListener(showListener);
        return true;
    }
}
