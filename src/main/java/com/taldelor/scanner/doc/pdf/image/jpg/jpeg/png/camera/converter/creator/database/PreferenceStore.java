package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the default SharedPreferences. Writes use apply(), which updates memory at once and
 * persists in the background, so a read right after a put sees the new value.
 */
public class PreferenceStore {
    private SharedPreferences preferences;
    private String namespace = "";

    public PreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void checkKey(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
    }

    private void checkValue(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
    }

    public long getLong(String str, long j) {
        return this.preferences.getLong(str, j);
    }

    public String getString(String str, String str2) {
        return this.preferences.getString(str, str2);
    }

    public boolean getBoolean(String str, boolean z) {
        return this.preferences.getBoolean(str, z);
    }

    public void putLong(String str, long j) {
        checkKey(str);
        this.preferences.edit().putLong(str, j).apply();
    }

    /**
     * A null key or a null value throws NullPointerException before any edit starts.
     */
    public void putString(String str, String str2) {
        checkKey(str);
        checkValue(str2);
        this.preferences.edit().putString(str, str2).apply();
    }

    public void putBoolean(String str, boolean z) {
        checkKey(str);
        this.preferences.edit().putBoolean(str, z).apply();
    }
}
