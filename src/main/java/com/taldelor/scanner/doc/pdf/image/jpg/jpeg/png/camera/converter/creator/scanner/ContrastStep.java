/*
 * Pipeline step that runs applyMedianBlur and then applyLinearAdjust, with greyConfig's offset and
 * scale, on the incoming Mat. It changes the Mat in place and passes it on.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

class ContrastStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    ContrastStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat sinkMat = task.getResult();
        scanner.applyMedianBlur(sinkMat);
        scanner.applyLinearAdjust(sinkMat, scanner.greyConfig.offset,
                scanner.greyConfig.scale);
        return sinkMat;
    }
}
