package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.net.Uri;

import java.util.concurrent.Callable;

import org.opencv.core.Mat;

class LoadProcessedTask implements Callable<Void> {
    final ImageEditFragment scanner;

    LoadProcessedTask(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    /**
     * Follows the same flow as LoadOriginalTask, but denoises and hands the result to
     * colorTaskSource. Nothing is handed on when decoding yields null.
     */
    @Override
    public Void call() {
        Uri uri = scanner.getSelectedUri();
        Mat clrSource = ImageDecoder.toMat(ImageDecoder.decodeBitmap(
                uri, scanner.getContext()));
        scanner.denoise(clrSource);
        if (clrSource != null) {
            scanner.colorTaskSource.trySetResult(clrSource);
        }
        return null;
    }
}
