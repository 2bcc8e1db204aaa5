/*
 * Parcelable grid settings: a scale, an offset, and x and y ranges with step sizes. From these it
 * works out row and column counts and the cell that a coordinate falls in.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageConfig implements Parcelable {

    public static final Parcelable.Creator<ImageConfig> CREATOR = new ImageConfigCreator();
    public float scale = 2f;
    public float offset = -1;

    public float stepX;
    public float maxX;
    public float minX;
    public float stepY;
    public float maxY;
    public float minY;
    public Object cachedMat;

    public ImageConfig() {
    }

    /**
     * The read order must match writeToParcel exactly, or every later field shifts. cachedMat is
     * never parcelled, so it is always null here.
     */
    protected ImageConfig(Parcel in) {
        this.scale = in.readFloat();
        this.offset = in.readFloat();

        this.stepX = in.readFloat();
        this.maxX = in.readFloat();
        this.minX = in.readFloat();
        this.stepY = in.readFloat();
        this.maxY = in.readFloat();
        this.minY = in.readFloat();
    }

    public int getRowCount(){
        // The cast truncates, so minY 0, maxY 100 and stepY 30 give 3.33, which becomes 3 rows. A
        // zero stepY gives Integer.MAX_VALUE when maxY is greater than minY, and 0 when the two
        // are equal.
        return  (int)((maxY - minY)/ stepY);
    }
    public int getRowIndex(float y){

        // With the same numbers, y 95 gives 3.17, which becomes 3, one past the last row index. y
        // -10 gives -0.33, which truncates to 0 rather than -1.
        return  (int)((y - minY)/ stepY);
    }

    public int getColumnCount(){
        return  (int)((maxX - minX)/ stepX);
    }

    public int getColumnIndex(float x){
        return  (int)((x -  minX)/ stepX);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must mirror the Parcel constructor's read order field for field.
        dest.writeFloat(this.scale);
        dest.writeFloat(this.offset);
        dest.writeFloat(this.stepX);
        dest.writeFloat(this.maxX);

        dest.writeFloat(this.minX);
        dest.writeFloat(this.stepY);
        dest.writeFloat(this.maxY);
        dest.writeFloat(this.minY);
    }
}
