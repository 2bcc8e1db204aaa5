package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

class ContrastStep implements b.f<Mat, Mat> {
    final ImageEditFragment scanner;

    ContrastStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat a(b.k<Mat> task) {
        Mat sinkMat = task.b();
        scanner.applyMedianBlur(sinkMat);
        scanner.applyLinearAdjust(sinkMat, scanner.greyConfig.offset,
                scanner.greyConfig.scale);
        return sinkMat;
    }
}
