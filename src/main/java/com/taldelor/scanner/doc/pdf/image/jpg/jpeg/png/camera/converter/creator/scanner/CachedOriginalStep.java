/*
 * Binarizes the first incoming Mat and stores it as bwConfig's cached Mat. Every call then returns
 * a fresh clone of that cache, so later steps can change their copy without touching it.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

class CachedOriginalStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    CachedOriginalStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat sinkMat = task.getResult();
        // Once the cache is set, the incoming Mat is ignored and getBwStream is not called again.
        if (scanner.bwConfig.cachedMat == null) {
            scanner.binarize(sinkMat);
            scanner.bwConfig.cachedMat = sinkMat;
            scanner.getBwStream();
        }
        return ((Mat) scanner.bwConfig.cachedMat).clone();
    }
}
