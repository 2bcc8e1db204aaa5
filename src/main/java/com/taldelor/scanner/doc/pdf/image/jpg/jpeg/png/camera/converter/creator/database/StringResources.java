package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.AppConfig;

public class StringResources {

    /**
     * Resolves the id through the AppConfig instance rather than a caller context.
     */
    public static String getString(int id) {
        return AppConfig.getInstance().getString(id);
    }
}
