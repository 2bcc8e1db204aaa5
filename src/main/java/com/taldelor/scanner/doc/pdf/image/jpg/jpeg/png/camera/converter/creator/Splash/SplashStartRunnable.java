/*
 * Runs 500 ms after the splash appears and decides whether to wait for permissions or to open the
 * main screen.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash;

import android.os.Build;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runtime permissions exist only from Android M onward; below that, or when all are
        // already granted, the main screen opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DocumentUtil.hasPermissions(activity.getApplicationContext(), DocumentUtil.getRequiredPermissions())) {
            activity.waitForPermission(new PermissionReadyCallback(this));
        } else {
            activity.startMainActivity();
        }
    }
}
