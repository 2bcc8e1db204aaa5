/*
 * Runs every entry of a document card's overflow menu on the main screen, and checks the database,
 * files, intents and list after each one. menu opens the popup for the first card and clicks an
 * entry by position: 0 rename, 1 share, 2 view as PDF, 3 save to gallery, 4 delete. The card and
 * title helpers come from FolderFragmentTest.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import static com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.FolderFragmentTest.card;
import static com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.FolderFragmentTest.dated;
import static com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.FolderFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class FolderAdapterTest extends AppTest {

    /**
     * Always acts on card 0, which works because the test keeps a single document on screen.
     */
    private void menu(AppMainActivity activity, int item) {
        card(activity, 0).findViewById(R.id.overflow).performClick();
        // The popup's content is its ListView, and clicking through it follows the same path as a
        // tap.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        list.performItemClick(null, item, item);
        idle(50);
    }

    @Test
    public void documentMenuRenamesSharesSavesAndDeletes() throws Exception {
        Folder doc = dated(app, addDocument("Receipts", 2), "2022-01-01 10:00:00");
        ScannerDatabase db = ScannerDatabase.getInstance(app);
        List<ImageItem> pages = db.getImageItemsByFolder(doc.getId());
        AppMainActivity activity = documents();

        menu(activity, 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edittext);
        // The rename field starts out holding the current name.
        assertEquals("Receipts", name.getText().toString());
        name.setText("Bills");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Bills", title(activity, 0));
        menu(activity, 0);
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edittext)).setText("Other");
        // Cancel leaves both the card and the stored name unchanged, even though the field was
        // edited.
        rename.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Bills", title(activity, 0));
        assertEquals("Bills", db.getFolder(doc.getId()).getName());

        menu(activity, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        menu(activity, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());

        // View opens the PDF with ACTION_VIEW directly, without a chooser.
        menu(activity, 2);
        Intent view = started(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        menu(activity, 3);
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DocScanner");
        List<Intent> scans = shadowOf(app).getBroadcastIntents();
        // Expects exactly one scan request per page, so no earlier step in this test may send a
        // broadcast.
        assertEquals(2, scans.size());
        for (Intent scan : scans) {
            assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
            File copy = new File(scan.getData().getPath());
            assertEquals(gallery, copy.getParentFile());
            // Both copies are compared with the first page's size, which holds only while the two
            // pages have the same length.
            assertEquals(new File(pages.get(0).getPath()).length(), copy.length());
        }
        assertEquals(activity.getString(R.string.save_to_gallery), ShadowToast.getTextOfLatestToast());

        menu(activity, 4);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(2, db.getImageItemsByFolder(doc.getId()).size());
        assertTrue(new File(pages.get(1).getPath()).exists());
        menu(activity, 4);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deletion is checked only after idling; by then the files, thumbnails, rows, folder and
        // card must all be gone.
        idle(100);
        for (ImageItem page : pages) {
            assertFalse(new File(page.getPath()).exists());
            assertFalse(new File(page.getThumbPath()).exists());
        }
        assertEquals(0, db.getImageItemsByFolder(doc.getId()).size());
        assertEquals(0, db.getAllFolders().size());
        assertEquals(0, activity.<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }
}
