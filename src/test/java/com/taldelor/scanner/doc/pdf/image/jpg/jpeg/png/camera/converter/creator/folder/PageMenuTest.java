/*
 * Drives the overflow menu of single pages on a document's pages list, and checks each entry
 * against both the screen and storage. The helper menu finds the popup's list through listIn and
 * clicks the entry with a given id. The single test then renames, saves to the gallery, opens as
 * PDF, shares as image and as PDF, and deletes. Each step leaves state that the next one reads.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.PagesBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class PageMenuTest extends PagesBase {

    /**
     * Depth-first search: returns the view itself if it is a ListView, or else the first ListView
     * found among its descendants in child order, or null when there is none. The instanceof test
     * in the loop condition stops the loop at once for leaf views.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The user taps a page's overflow and picks an entry of the popup. */
    private void menu(int position, int id) {
        row(position).findViewById(R.id.overflow).performClick();
        ListView items = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        // Every entry whose id matches is clicked, and there is no break; if no entry carries the
        // id, nothing is clicked.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) items.performItemClick(null, i, i);
        }
        idle(100);
    }

    @Test
    public void pageMenuActsOnOnePage() throws Exception {
        Folder folder = document("Invoice");
        open();
        ImageAdapter adapter = (ImageAdapter) list.getAdapter();
        menu(0, R.id.rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edittext)).setText("Receipt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row title puts the page's 1-based number before its name, while the database row
        // checked below keeps only the bare name.
        assertEquals("1 Receipt", text(0, R.id.title));
        List<ImageItem> pages = ScannerDatabase.getInstance(app).getImageItemsByFolder(folder.getId());
        assertEquals("Receipt", pages.get(0).getTitle());
        menu(0, R.id.save_for_gallery);
        assertEquals(app.getString(R.string.save_to_gallery), ShadowToast.getTextOfLatestToast());
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DocScanner");
        // The DocScanner folder under the public Pictures directory now holds exactly one file.
        assertEquals(1, gallery.list().length);
        menu(0, R.id.save_pdf);
        assertEquals(Intent.ACTION_VIEW, started(main).getAction());
        menu(1, R.id.share);
        choose(1);
        List<Uri> streams = started(main).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // choose(1) picked the image form, so the first stream points at the second page's own
        // jpeg, named ema_ plus that page's id.
        assertTrue(streams.get(0).toString().endsWith("ema_" + ids[1] + ".jpg"));
        menu(1, R.id.share);
        choose(0);
        assertEquals("application/pdf", started(main).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        ImageItem first = adapter.getImage(0);
        menu(0, R.id.delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(100);
        // The document began with three pages: after the first is deleted two remain, and the old
        // second page, ids[1], moves up to position 0.
        assertEquals(2, adapter.getItemCount());
        assertEquals(ids[1], adapter.getImage(0).getId());
        // Both the image file and its thumbnail are removed from disk, not only the database row.
        assertFalse(new File(first.getPath()).exists());
        assertFalse(new File(first.getThumbPath()).exists());
        assertEquals(2, ScannerDatabase.getInstance(app).getImageItemsByFolder(folder.getId()).size());
    }
}
