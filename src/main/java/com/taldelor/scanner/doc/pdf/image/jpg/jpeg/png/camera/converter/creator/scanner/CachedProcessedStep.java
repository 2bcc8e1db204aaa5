package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageConfig;

class CachedProcessedStep implements b.f<Mat, Mat> {
    final ImageEditFragment scanner;

    CachedProcessedStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat a(b.k<Mat> task) {
        Mat sinkMat = task.b();
        if (scanner.colorConfig.data == null) {
            ImageConfig model = scanner.colorConfig;
            scanner.denoise(sinkMat);
            model.data = sinkMat;
            scanner.getColorStream();
        }
        return ((Mat) scanner.colorConfig.data).clone();
    }
}
