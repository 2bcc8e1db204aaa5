package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ImageConfig: it rebuilds an instance through its Parcel constructor and
 * gives the framework typed arrays.
 */
final class ImageConfigCreator implements Parcelable.Creator<ImageConfig> {
    @Override
    public ImageConfig createFromParcel(Parcel source) {
        return new ImageConfig(source);
    }

    @Override
    public ImageConfig[] newArray(int size) {
        return new ImageConfig[size];
    }
}
