/*
 * Closes the splash activity when run; startMainActivity posts it 300 ms after launching the main
 * screen.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash;

class SplashFinishRunnable implements Runnable {
    final SplashActivity activity;

    SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
