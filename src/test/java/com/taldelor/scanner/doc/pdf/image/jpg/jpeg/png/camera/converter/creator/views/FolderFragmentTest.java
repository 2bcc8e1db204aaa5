/*
 * Tests the documents grid: its empty state and the scan quality chosen on first launch, the
 * back-press exit, sorting, multi-select actions and opening a document. The static helpers dated,
 * grid, card and title let any test date folders and read cards. card waits briefly before
 * reading, so the grid has been laid out. memory sets the total memory the system reports, which
 * the first launch reads to pick the scan quality.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class FolderFragmentTest extends AppTest {

    /** Dates the document. */
    public static Folder dated(Context app, Folder folder, String date) {
        // The date is stored in the folder's path field, the same value the cards show and the
        // create_date sort follows.
        folder.setPath(date);
        ScannerDatabase.getInstance(app).insertFolder(folder);
        // Reads the row back, so the caller holds what the database kept.
        return ScannerDatabase.getInstance(app).getFolder(folder.getId());
    }

    static RecyclerView grid(AppMainActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    public static View card(AppMainActivity activity, int position) {
        // Gives the grid time to bind its holders; findViewHolderForAdapterPosition returns null
        // for a position that is not laid out.
        idle(50);
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String title(AppMainActivity activity, int position) {
        return ((TextView) card(activity, position).findViewById(R.id.title)).getText().toString();
    }

    private void memory(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Megabytes to bytes, so 512 gives 536870912.
        info.totalMem = mb * 1048576L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void listsDocumentsAndLeavesOnSecondBack() throws Exception {
        // With 512 MB reported on the first launch, the quality becomes High.
        memory(512);
        AppMainActivity activity = documents();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("High", DocumentUtil.getQuality(app));
        activity.finish();

        Folder doc = addDocument("Receipts", 2);
        Folder empty = new Folder();
        // The id 7 is set by hand for a folder that gets no pages, to see how the grid treats an
        // empty document.
        empty.setId(7);
        empty.setName("Empty");
        empty.setPath("2020-01-01 10:00:00");
        ScannerDatabase.getInstance(app).insertFolder(empty);
        // Less memory on a later launch does not change the quality chosen before.
        memory(400);
        activity = documents();
        assertEquals("High", DocumentUtil.getQuality(app));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        // The grid shows two cards, while the database lists a single folder.
        assertEquals(1, ScannerDatabase.getInstance(app).getAllFolders().size());
        View first = card(activity, 0);
        assertEquals(DocumentUtil.formatShortDate(doc.getPath()), ((TextView) first.findViewById(R.id.count)).getText().toString());
        assertEquals("Receipts", title(activity, 0));
        ImageView thumbnail = first.findViewById(R.id.thumbnail);
        // The thumbnail loads later; waiting for it checks that the card gets an image.
        await(() -> thumbnail.getDrawable() != null);

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pressagain), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2100 ms the first warning has lapsed, so the next back warns again instead of
        // leaving; a third back right after it finishes the activity.
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortsByTheChosenOrder() throws Exception {
        dated(app, addDocument("Beta", 1), "2021-01-01 10:00:00");
        dated(app, addDocument("Alpha", 1), "2022-01-01 10:00:00");
        dated(app, addDocument("Gamma", 1), "2023-01-01 10:00:00");
        AppMainActivity activity = documents();
        // Each choice is stored as an SQL ORDER BY suffix under FOLDER_SORTING. The expected
        // titles follow from the dates Beta 2021, Alpha 2022 and Gamma 2023.
        String[] stored = {" ORDER BY create_date ASC", " ORDER BY create_date DESC", " ORDER BY folder_name ASC", " ORDER BY folder_name DESC"};
        String[] orders = {"Beta Alpha Gamma", "Gamma Alpha Beta", "Alpha Beta Gamma", "Gamma Beta Alpha"};
        // Newest first (index 1) is the preselected order; after that, the dialog shows the
        // previous choice as checked.
        int checked = 1;
        for (int i = 0; i < 4; i++) {
            shadowOf(activity).clickMenuItem(R.id.sort_by);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(checked, dialog.getListView().getCheckedItemPosition());
            dialog.getListView().performItemClick(null, i, i);
            idle(100);
            assertFalse(dialog.isShowing());
            assertEquals(stored[i], DocumentUtil.getPrefStore(app).getString("FOLDER_SORTING", ""));
            assertEquals(orders[i], title(activity, 0) + " " + title(activity, 1) + " " + title(activity, 2));
            checked = i;
        }
    }

    @Test
    public void selectsDocumentsAndActsOnTheirPages() throws Exception {
        Folder a = dated(app, addDocument("A", 1), "2021-01-01 10:00:00");
        Folder b = dated(app, addDocument("B", 2), "2022-01-01 10:00:00");
        Folder c = dated(app, addDocument("C", 1), "2023-01-01 10:00:00");
        AppMainActivity activity = documents();
        FolderFragment fragment = (FolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Newest first puts C at 0, B at 1 and A at 2, and the long click starts selection with C.
        assertTrue(card(activity, 0).performLongClick());
        assertEquals("1 selected", fragment.actionMode.getTitle());
        card(activity, 1).performClick();
        // Adding B and then removing C leaves one selected; tapping C again makes two.
        card(activity, 0).performClick();
        assertEquals("1 selected", fragment.actionMode.getTitle());
        card(activity, 0).performClick();
        assertEquals("2 selected", fragment.actionMode.getTitle());
        fragment.actionMode.getMenu().performIdentifierAction(R.id.share, 0);
        // Starting an action ends selection mode.
        assertNull(fragment.actionMode);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        share.getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // B's two pages plus C's one page give three streams.
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        shadowOf(activity).clickMenuItem(R.id.multi_select);
        // The menu entry opens selection mode with nothing selected, so delete only warns and
        // removes nothing.
        assertEquals("0 selected", fragment.actionMode.getTitle());
        fragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        assertEquals(activity.getString(R.string.select_document_first), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ScannerDatabase.getInstance(app).getAllFolders().size());
        card(activity, 1).performClick();
        // Selects B alone for the PDF action, which opens the result in a viewer.
        fragment.actionMode.getMenu().performIdentifierAction(R.id.save_pdf, 0);
        // The viewer is started only later, so the test waits for it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        List<ImageItem> pages = ScannerDatabase.getInstance(app).getImageItemsByFolder(b.getId());
        // The long click selects B again and the tap adds A, so both are deleted after confirming.
        card(activity, 1).performLongClick();
        card(activity, 2).performClick();
        fragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle(100);
        for (ImageItem page : pages) {
            assertFalse(new File(page.getPath()).exists());
            // Each page's image and thumbnail are gone from disk.
            assertFalse(new File(page.getThumbPath()).exists());
        }
        assertEquals(0, ScannerDatabase.getInstance(app).getImageItemsByFolder(b.getId()).size());
        assertEquals(0, ScannerDatabase.getInstance(app).getImageItemsByFolder(a.getId()).size());
        // Only C remains, both in the database and on the grid.
        assertEquals(1, ScannerDatabase.getInstance(app).getAllFolders().size());
        assertEquals(1, grid(activity).getAdapter().getItemCount());

        card(activity, 0).performClick();
        idle(100);
        Object pagesScreen = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(pagesScreen instanceof ImageListFragment);
        // Tapping a card outside selection mode opens its pages screen, which is given the
        // folder's id as FOLDER_ID.
        assertEquals(c.getId(), ((ImageListFragment) pagesScreen).getArguments().getLong("FOLDER_ID"));
    }
}
