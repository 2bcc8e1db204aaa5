package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageConfig;

class CachedOriginalStep implements b.f<Mat, Mat> {
    final ImageEditFragment scanner;

    CachedOriginalStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat a(b.k<Mat> task) {
        Mat sinkMat = task.b();
        if (scanner.bwConfig.data == null) {
            ImageConfig model = scanner.bwConfig;
            scanner.binarize(sinkMat);
            model.data = sinkMat;
            scanner.getBwStream();
        }
        return ((Mat) scanner.bwConfig.data).clone();
    }
}
