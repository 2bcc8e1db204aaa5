/*
 * Turns the incoming Mat into black and white. After applyMedianBlur, each pixel becomes 255 or 0
 * by comparing it with its 71×71 Gaussian-weighted neighbourhood mean minus darkConfig.scale. The
 * result is then softened and adjusted with darkConfig.offset.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

class ThresholdStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    ThresholdStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat adaptiveMat = task.getResult();
        scanner.applyMedianBlur(adaptiveMat);
        // OpenCV requires an 8-bit single-channel input here, and a block size that is odd and
        // greater than 1.
        Imgproc.adaptiveThreshold(adaptiveMat, adaptiveMat, 255.0d,
                Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY,
                71, scanner.darkConfig.scale);
        Imgproc.blur(adaptiveMat, adaptiveMat, new org.opencv.core.Size(2.0d, 2.0d));
        scanner.applyLinearAdjust(adaptiveMat, scanner.darkConfig.offset,
                0.0f);
        return adaptiveMat;
    }
}
