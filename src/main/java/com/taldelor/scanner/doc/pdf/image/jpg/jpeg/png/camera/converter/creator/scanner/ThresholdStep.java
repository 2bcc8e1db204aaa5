package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

class ThresholdStep implements b.f<Mat, Mat> {
    final ImageEditFragment scanner;

    ThresholdStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat a(b.k<Mat> task) {
        Mat adaptiveMat = task.b();
        scanner.applyMedianBlur(adaptiveMat);
        Imgproc.a(adaptiveMat, adaptiveMat, 255.0d,
                1, 0,
                71, scanner.newTabConfig.scale);
        Imgproc.a(adaptiveMat, adaptiveMat, new org.opencv.core.h(2.0d, 2.0d));
        scanner.applyLinearAdjust(adaptiveMat, scanner.newTabConfig.offset,
                0.0f);
        return adaptiveMat;
    }
}
