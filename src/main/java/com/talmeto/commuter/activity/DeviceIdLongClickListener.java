package com.talmeto.commuter.activity;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

/**
 * Long press on the settings footer: adds this device's id under the version text; the next long
 * press (hideListener) takes it away again.
 */
public class DeviceIdLongClickListener implements View.OnLongClickListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final TextView textView;
    public final HideTextLongClickListener hideListener;

    public DeviceIdLongClickListener(SettingsActivity.SettingsFragment fragment, TextView textView, HideTextLongClickListener hideListener) {
        this.fragment = fragment;
        this.textView = textView;
        this.hideListener = hideListener;
        hideListener.showListener = this;
    }

    @Override
    public boolean onLongClick(View v) {
        String id = Settings.Secure.getString(fragment.requireActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        hideListener.text = textView.getText();
        textView.setText(textView.getText() + "    Device ID: " + id + "\n");
        textView.setOnLongClickListener(hideListener);
        return true;
    }
}
