/*
 * Thin wrapper over the app's default SharedPreferences. Reads pass straight through with the
 * caller's default. Writes first reject a null key, and for strings a null value, with a
 * NullPointerException, then save with apply. apply updates the in-memory values at once and
 * writes to disk asynchronously, so a read right after a put already sees the new value.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences preferences;
    private String namespace = "";

    public PreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void checkKey(String key) {
        // Throws before any editor is opened, so a rejected write leaves the preferences
        // unchanged.
        if (key == null) {
            throw new NullPointerException();
        }
    }

    private void checkValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        checkKey(key);
        this.preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        checkKey(key);
        checkValue(value);
        this.preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        this.preferences.edit().putBoolean(key, value).apply();
    }
}
