/*
 * Serializable record of one scanned page. It links an image and its thumbnail path to a folder
 * through folderId, and holds sort order, rotation, text and title. The accessors store and return
 * values without checking them.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private long id;
    /**
     * Matches the Folder id that Folder.loadPages passes to getImageItemsByFolder.
     */
    private long folderId;
    private String path;
    private String thumbPath;
    /**
     * Stored as given; this class does not order pages or keep the values unique.
     */
    private int sortOrder;
    private String text;
    private String title;
    /**
     * Kept as a plain int, with no range check or normalising here.
     */
    private int rotation;

    public String getText() {
        return this.text;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getFolderId() {
        return this.folderId;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }
}
