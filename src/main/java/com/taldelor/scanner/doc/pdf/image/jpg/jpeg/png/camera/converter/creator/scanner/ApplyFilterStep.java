/*
 * Pipeline step that takes the Mat from the previous task and passes it, with origConfig's offset
 * and scale, to scanner.applyLinearAdjust. It then hands that same Mat instance on.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

class ApplyFilterStep implements bolts.Continuation<Mat, Mat> {
    final ImageEditFragment scanner;

    ApplyFilterStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Mat then(bolts.Task<Mat> task) {
        Mat sinkMat = task.getResult();
        scanner.applyLinearAdjust(sinkMat, scanner.origConfig.offset,
                scanner.origConfig.scale);
        return sinkMat;
    }
}
