package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import org.opencv.core.Mat;

class FinishProcessedStep implements b.f<Mat, Object> {
    final ImageEditFragment scanner;

    FinishProcessedStep(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public Object a(b.k<Mat> task) {
        this.scanner.dismissProgress();
        this.scanner.saveBitmap(task.b());
        return null;
    }
}
