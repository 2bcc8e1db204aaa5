/*
 * Denoises the first incoming Mat, stores it as colorConfig's cached Mat and calls getColorStream.
 * Every call then returns a clone of the cache, so later steps can modify their copy freely.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

class CachedProcessedStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    CachedProcessedStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat sinkMat = task.getResult();
        // Later inputs are ignored once the cache exists.
        if (scanner.colorConfig.cachedMat == null) {
            scanner.denoise(sinkMat);
            scanner.colorConfig.cachedMat = sinkMat;
            scanner.getColorStream();
        }
        return ((Mat) scanner.colorConfig.cachedMat).clone();
    }
}
