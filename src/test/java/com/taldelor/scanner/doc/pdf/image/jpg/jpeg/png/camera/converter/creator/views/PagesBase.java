/*
 * Base for the pages-screen tests. document() builds a three-page document with fixed dates and
 * titles and records its page ids. open() then taps it in the documents screen and keeps the
 * activity, the pages fragment and its list for row(), text() and choose(). document() must run
 * before open(), and open() before any row lookup.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;


import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A document of three pages, opened from the documents screen as a user opens it. */
public abstract class PagesBase extends AppTest {
    protected AppMainActivity main;
    protected RecyclerView list;
    /**
     * Filled by document() in the order the database returns the folder's pages.
     */
    protected long[] ids = new long[3];
    ImageListFragment fragment;

    /** Three pages; ids[0] is the newest, titled "Cover". */
    protected Folder document(String name) throws Exception {
        Folder folder = addDocument(name, 3);
        ScannerDatabase db = ScannerDatabase.getInstance(app);
        List<ImageItem> pages = db.getImageItemsByFolder(folder.getId());
        for (int i = 0; i < 3; i++) {
            ImageItem page = pages.get(i);
            ids[i] = page.getId();
            // Dates run backwards: i=0 gets 2024-01-03 and i=2 gets 2024-01-01, so ids[0] is the
            // newest page and ids[2] the oldest.
            page.setText("2024-01-0" + (3 - i) + " 12:00:00");
            page.setTitle(i == 0 ? "Cover" : "");
            page.setFolderId(folder.getId());
            db.insertImageItem(page);
        }
        return folder;
    }

    /** The user taps the document in the documents screen. */
    protected void open() {
        main = documents();
        RecyclerView folders = main.findViewById(R.id.recycler_view);
        // Taps the first card, so the document to open must sort first in that list.
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        fragment = (ImageListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        list = fragment.recyclerView;
    }

    protected View row(int position) {
        // Idles first so the list has laid out; a row not yet bound gives a null holder and a
        // NullPointerException.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    protected static void choose(int option) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

}
