package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageConfig;

class CachedProcessedStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    CachedProcessedStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat sinkMat = task.getResult();
        if (scanner.colorConfig.cachedMat == null) {
            ImageConfig model = scanner.colorConfig;
            scanner.denoise(sinkMat);
            model.cachedMat = sinkMat;
            scanner.getColorStream();
        }
        return ((Mat) scanner.colorConfig.cachedMat).clone();
    }
}
