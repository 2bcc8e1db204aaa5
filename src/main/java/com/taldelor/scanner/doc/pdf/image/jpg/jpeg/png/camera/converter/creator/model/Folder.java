/*
 * Serializable record of a folder of scanned pages. The two static helpers fetch a folder by id,
 * or its page items, from the ScannerDatabase singleton. pageCount and pages are set separately,
 * so this class does not keep them in step.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model;

import android.content.Context;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;

import java.io.Serializable;
import java.util.List;

public class Folder implements Serializable {
    private long id;
    private String path;
    private String name;
    private int pageCount;
    /**
     * Null until setPages is called; loadPages returns its list and does not fill this field.
     */
    List<ImageItem> pages;

    public static Folder loadFolder(Context mContext, long folderId) {

        ScannerDatabase documentDB = ScannerDatabase.getInstance(mContext);
       return  documentDB.getFolder(folderId);

    }

    public static List<ImageItem> loadPages(Context mContext, Folder folder) {

        ScannerDatabase documentDB = ScannerDatabase.getInstance(mContext);
        // The folder must be non-null; only its id is used for the lookup.
        return  documentDB.getImageItemsByFolder(folder.getId());

    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public String getName() {
        return this.name;
    }

    public List<ImageItem> getPages() {
        return this.pages;
    }

    public void setPages(List<ImageItem> pages) {
        this.pages = pages;
    }

}
