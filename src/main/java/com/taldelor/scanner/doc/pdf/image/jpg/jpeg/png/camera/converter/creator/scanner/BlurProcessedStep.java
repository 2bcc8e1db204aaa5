/*
 * Pipeline step that mixes the incoming Mat with a Gaussian-blurred copy of itself, using
 * colorConfig's weights, and returns the same Mat instance.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

class BlurProcessedStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    BlurProcessedStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat sinkMat = task.getResult();
        Mat blurred = new Mat(sinkMat.rows(), sinkMat.cols(), sinkMat.type());
        // A zero kernel size makes OpenCV derive the kernel size from sigma 3.
        Imgproc.GaussianBlur(sinkMat, blurred, new org.opencv.core.Size(0.0d, 0.0d), 3.0d);
        // For each pixel, result = original × offset + blurred × scale, and the result is written
        // back over the input.
        Core.addWeighted(sinkMat, scanner.colorConfig.offset,
                blurred, scanner.colorConfig.scale,
                0.0d, sinkMat);
        blurred.release();
        return sinkMat;
    }
}
