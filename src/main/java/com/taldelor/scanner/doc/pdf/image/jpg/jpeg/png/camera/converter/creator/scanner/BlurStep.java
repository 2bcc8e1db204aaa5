package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

class BlurStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    BlurStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    /**
     * blurred matches sinkMat's size and type. Weights come from bwConfig, and the result is written
     * back into sinkMat, which is returned.
     */
    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat sinkMat = task.getResult();
        Mat blurred = new Mat(sinkMat.rows(), sinkMat.cols(), sinkMat.type());
        Imgproc.GaussianBlur(sinkMat, blurred, new org.opencv.core.Size(0.0d, 0.0d), 3.0d);
        Core.addWeighted(sinkMat, scanner.bwConfig.offset, blurred, scanner.bwConfig.scale,
                0.0d, sinkMat);
        blurred.release();
        return sinkMat;
    }
}
