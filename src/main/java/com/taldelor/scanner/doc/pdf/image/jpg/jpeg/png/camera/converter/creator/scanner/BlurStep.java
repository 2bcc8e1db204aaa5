package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

class BlurStep implements b.f<Mat, Mat> {
    final ImageEditFragment scanner;

    BlurStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    /**
     * bMat matches sinkMat's size and type. Weights come from bwConfig, and the result is written
     * back into sinkMat, which is returned.
     */
    @Override
    public Mat a(b.k<Mat> task) {
        Mat sinkMat = task.b();
        Mat bMat = new Mat(sinkMat.h(), sinkMat.b(), sinkMat.k());
        Imgproc.a(sinkMat, bMat, new org.opencv.core.h(0.0d, 0.0d), 3.0d);
        Core.a(sinkMat, scanner.bwConfig.offset, bMat, scanner.bwConfig.scale,
                0.0d, sinkMat);
        return sinkMat;
    }
}
