/*
 * Final step of a Mat pipeline: it hides the progress indicator and then saves the resulting Mat.
 * It returns null because no later step needs a value.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

class FinishOriginalStep implements bolts.Continuation<Mat, Object> {
    final ImageEditFragment scanner;

    FinishOriginalStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Object then(bolts.Task<Mat> task) {
        this.scanner.dismissProgress();
        this.scanner.saveImage(task.getResult());
        return null;
    }
}
