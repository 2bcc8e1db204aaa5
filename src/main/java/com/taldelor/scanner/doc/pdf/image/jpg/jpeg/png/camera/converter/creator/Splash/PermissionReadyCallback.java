/*
 * Once SplashActivity reports the required permissions granted, opens the main screen through the
 * activity that the starter runnable holds.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash;

class PermissionReadyCallback implements SplashActivity.SplashReadyCallback {
    final SplashStartRunnable starter;

    PermissionReadyCallback(SplashStartRunnable starter) {
        this.starter = starter;
    }

    @Override
    public void onReady() {
        starter.activity.startMainActivity();
    }
}
