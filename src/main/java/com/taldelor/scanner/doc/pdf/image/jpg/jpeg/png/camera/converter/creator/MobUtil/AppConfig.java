/*
 * Application subclass that records itself in a static field on creation and lazily builds one
 * PreferenceStore, so code without a Context can reach settings through getInstance().
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;

public class AppConfig extends android.app.Application
{
    private static AppConfig instance;

    public PreferenceStore settings;

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Gets the settings object.
     */
    public PreferenceStore getSettings() {
        if (settings == null) {
            settings = new PreferenceStore(this);
        }
        return settings;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // getInstance() returns null until this runs, so static helpers such as
        // AppHelper.getAppString must not be called before the application is created.
        instance = this;
    }
}
