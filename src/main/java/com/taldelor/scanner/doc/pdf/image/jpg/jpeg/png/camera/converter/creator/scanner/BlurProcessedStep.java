package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

class BlurProcessedStep implements b.f<Mat, Mat> {
    final ImageEditFragment scanner;

    BlurProcessedStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat a(b.k<Mat> task) {
        Mat sinkMat = task.b();
        Mat colorMat = new Mat(sinkMat.h(), sinkMat.b(), sinkMat.k());
        Imgproc.a(sinkMat, colorMat, new org.opencv.core.h(0.0d, 0.0d), 3.0d);
        Core.a(sinkMat, scanner.colorConfig.offset,
                colorMat, scanner.colorConfig.scale,
                0.0d, sinkMat);
        return sinkMat;
    }
}
