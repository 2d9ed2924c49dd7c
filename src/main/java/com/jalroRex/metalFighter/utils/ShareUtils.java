package com.jalroRex.metalFighter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ShareUtils {
    private final SharedPreferences preferences;

    public ShareUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getUrl() {
        return preferences.getString("url", null);
    }

    public void setUrl(String url) {
        preferences.edit().putString("url", url).apply();
    }

    public void setZipped(boolean zipped) {
        preferences.edit().putBoolean("zipped", zipped).apply();
    }

    public boolean isAllowed() {
        return preferences.getBoolean("allowed", false);
    }

    public void setAllowed(boolean allowed) {
        preferences.edit().putBoolean("allowed", allowed).apply();
    }
}
