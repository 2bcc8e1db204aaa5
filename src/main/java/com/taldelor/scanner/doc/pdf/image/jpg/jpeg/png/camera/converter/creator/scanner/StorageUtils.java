/*
 * Resolves the app's storage folders. The base folder, EMAScanner, is chosen from the user's
 * output_folder preference, with fallbacks. The hidden .Backup, .tmp and .ScannedImages folders
 * sit beneath it. Each getter creates its folder if it is missing and throws a RuntimeException
 * when creation fails. The backup and scanned-images getters call baseDirectory first, so a
 * failure there propagates.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

import java.io.File;

public class StorageUtils {
    /**
     * Read once when the class loads, so it reflects the external storage path at that moment.
     */
    public static final String externalRoot;

    static {
        externalRoot = Environment
                .getExternalStorageDirectory().getPath();
    }

    public static File backupDirectory(Context context) {
        File backup = new File(baseDirectory(context) +
                File.separator + ".Backup");
        if (!backup.exists() && !backup.mkdirs()) {
            throw new RuntimeException("Unable to create Backup Directory " + backup.getPath());
        }
        return backup;
    }

    /**
     * Null gives an empty string, and "x" gives " [x] ". This is how the three paths are joined in
     * baseDirectory's error message.
     */
    public static String wrapInBrackets(String value) {
        return value == null ? "" : (" [" + value + "] ");
    }

    public static String baseDirectory(Context context) {
        String user = DocumentUtil.getPrefStore(context).
                getString("output_folder", externalRoot);
        // A stored empty string is treated like a missing preference.
        if (TextUtils.isEmpty(user)) {
            user = externalRoot;
        }
        String path = user + File.separator + "EMAScanner";
        File base = new File(path);
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        if (base.exists() || base.mkdirs()) {
            return path;
        }
        // Falls back to the default external path, then to app-private storage.
        File defaultBase = new File(externalRoot +
                File.separator + "EMAScanner");
        if (defaultBase.exists() || defaultBase.mkdirs()) {
            return defaultBase.getPath();
        }
        else {
            File privateBase = new File(privateDirectory(context) +
                    File.separator + "EMAScanner");
            if (privateBase.exists() || privateBase.mkdirs()) {
                return privateBase.getPath();
            }
            else {
                // The message names all three paths that were tried.
                throw new RuntimeException("Unable to create Base Directory " +
                        wrapInBrackets("BASE_PATH " + path) +
                        wrapInBrackets("DEFAULT_PATH " + defaultBase.getPath()) +
                        wrapInBrackets("PRIVATE_PATH " + privateBase.getPath()));
            }
        }
    }

    public static String tempDirectory(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable; only then is a .tmp
        // folder under the base folder used.
        File cache = context.getExternalCacheDir();
        if (cache != null) {
            return cache.getPath();
        }
        File base = new File(baseDirectory(context) + File.separator + ".tmp");
        if (!base.exists() && !base.mkdirs()) {
            throw new RuntimeException("Unable to create ScannedImages Directory");
        }
        return base.getPath();
    }

    public static File scannedImagesDirectory(Context context) {
        File base = new File(baseDirectory(context) +
                File.separator + ".ScannedImages");
        if (!base.exists() && !base.mkdirs()) {
            throw new RuntimeException("Unable to create ScannedImages Directory");
        }
        return base;
    }

    public static String privateDirectory(Context context) {
        return context.getFilesDir().getPath();
    }

}
