package com.talmeto.commuter.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the settings screen's hidden purchase-code field. The check of a code is not part of
 * this version, so nothing typed here changes Globals.purchased: the licence stays as stored.
 */
public class PurchaseCodeWatcher implements TextWatcher {
    public final SettingsActivity.SettingsFragment fragment;
    public String code = "";

    public PurchaseCodeWatcher(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        code = s.toString().trim();
    }
}
