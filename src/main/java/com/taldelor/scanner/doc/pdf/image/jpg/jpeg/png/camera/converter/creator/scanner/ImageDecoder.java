/*
 * Decodes an image URI in two passes, then reduces it to the stored quality's pixel limit. The
 * first pass reads only the bounds to pick a power-of-two sample size. The second pass decodes,
 * and an exact scale follows if the result is still too large. toMat and toBitmap convert between
 * ARGB pixels and byte Mats, dropping alpha one way and restoring it as opaque the other.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picked or captured images, and turns bitmaps into OpenCV Mats (3 channels, RGB) and back.
 */
public class ImageDecoder {

    /**
     * Scales the image so its longer side is at most the pixels of the chosen quality, e.g. 1920
     * for High. Returns null when the image cannot be read.
     */
    public static Bitmap decodeBitmap(Uri uri, Context context) {
        // The pixel limit comes from the quality currently stored in settings.
        int maxSide = DocumentUtil.qualityToPixels(DocumentUtil.getQuality(context));
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; the
            // stream is reopened for the second pass because the first one consumed it.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Halves while the decoded image stays at least maxSide, to save memory.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // Continuing the example, the decode is about 2000 pixels on the longer side, which is
            // still over 1920, so the exact scale below is needed.
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer <= maxSide) {
                return bitmap;
            }
            // In the example the scale is 1920/2000 = 0.96, which gives 1920x1440.
            float scale = (float) maxSide / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The unscaled bitmap is recycled because createScaledBitmap produced a separate one.
            bitmap.recycle();
            return scaled;
        } catch (IOException e) {
            return null;
        }
    }

    public static Mat toMat(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            // Each ARGB int gives its red, green and blue bytes through shifts, and the byte casts
            // keep only the low 8 bits; alpha is dropped.
            data[i * 3] = (byte) (pixels[i] >> 16);
            data[i * 3 + 1] = (byte) (pixels[i] >> 8);
            data[i * 3 + 2] = (byte) pixels[i];
        }
        Mat mat = new Mat(height, width, CvType.CV_8UC3);
        mat.put(0, 0, data);
        return mat;
    }

    /**
     * Takes a 1-channel (grey) or 3-channel (RGB) Mat of bytes.
     */
    public static Bitmap toBitmap(Mat mat) {
        int width = mat.cols();
        int height = mat.rows();
        int channels = mat.channels();
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int red = data[i * channels] & 0xff;
            // With 3 channels the green and blue bytes come from offsets 1 and 2; with 1 channel
            // all three offsets are 0, so red, green and blue share the grey byte.
            int green = data[i * channels + channels / 2] & 0xff;
            int blue = data[i * channels + channels - 1] & 0xff;
            // Alpha is forced to fully opaque.
            pixels[i] = 0xff000000 | red << 16 | green << 8 | blue;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
