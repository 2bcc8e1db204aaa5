package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.AppConfig;

public class StringResources {

    /**
     * Resolves i through the AppConfig instance rather than a caller context.
     */
    public static String getString2(int i) {
        return AppConfig.getInstance().getString(i);
    }
}
