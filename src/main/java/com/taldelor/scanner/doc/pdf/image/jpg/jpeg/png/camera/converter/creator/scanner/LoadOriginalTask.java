package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.net.Uri;

import java.util.concurrent.Callable;

import org.opencv.core.Mat;

class LoadOriginalTask implements Callable<Void> {
    final ImageEditFragment scanner;

    LoadOriginalTask(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    /**
     * Decodes the selected image into a Mat, binarizes it and hands it to bwTaskSource. A null Mat
     * is not handed on.
     */
    @Override
    public Void call() {
        Uri uri = scanner.getSelectedUri();
        Mat mat = ImageDecoder.toMat(ImageDecoder
                .decodeBitmap(uri, scanner.getContext()));
        scanner.binarize(mat);
        if (mat != null) {
            scanner.bwTaskSource.trySetResult(mat);
        }
        return null;
    }
}
