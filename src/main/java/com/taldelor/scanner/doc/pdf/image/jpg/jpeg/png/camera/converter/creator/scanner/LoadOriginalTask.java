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
     * Decodes the selected image into a Mat, binarizes it and hands it to bwSubject. A null Mat is
     * not handed on.
     */
    @Override
    public Void call() {
        Uri uri = scanner.getSelectedBitmapUri();
        Mat mat = ImageDecoder.toMat(ImageDecoder
                .decodeBitmap(scanner.i(), uri));
        scanner.binarize(mat);
        if (mat != null) {
            scanner.bwSubject.a(mat);
        }
        return null;
    }
}
