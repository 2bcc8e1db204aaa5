/*
 * Exercises the pages screen and the full-screen viewer on the three-page document PagesBase
 * builds: sorting, the document menu, drag reordering, selection actions, paging, sharing,
 * deleting, touches that must not reach the screen below, and the page number's backdrop. Each
 * test opens the document through the documents screen, acts through menus, dialogs and touch
 * events, then checks the rows, the started intents and the stored pages.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.SettingsActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class PagesTest extends PagesBase {

    /**
     * Each row title reads as its 1-based position, followed by the page's own title when it has
     * one, as in "3 Cover".
     */
    private String titles() {
        return text(0, R.id.title) + "|" + text(1, R.id.title) + "|" + text(2, R.id.title);
    }

    private List<ImageItem> stored() {
        return ScannerDatabase.getInstance(app).getImageItemsByFolder(fragment.folder.getId());
    }

    /**
     * actionMode exists only once selection mode is on, through the multi-select item or a long
     * press, so call this after one of them.
     */
    private void action(int id) {
        fragment.actionMode.getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    @Test
    public void opensADocumentAndSortsItsPages() throws Exception {
        document("Invoice");
        open();
        assertEquals("Invoice", main.toolbar.getTitle().toString());
        // The default order puts the oldest page first, so Cover, dated 2024-01-03, lands third
        // and the first row shows Jan 01.
        assertEquals("1|2|3 Cover", titles());
        assertEquals("Jan 01", text(0, R.id.count));
        File file = new File(fragment.adapter.getImage(0).getPath());
        assertEquals(DocumentUtil.formatFileSize(file.length(), true), text(0, R.id.file_size));
        shadowOf(main).clickMenuItem(R.id.image_sort_by);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Index 1 was checked; picking 2 puts the newest first, brings Cover to the top and is
        // saved as the sort index.
        choose(2);
        assertEquals("1 Cover|2|3", titles());
        assertEquals(2, DocumentUtil.getImageSortIndex(app));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void documentMenuActsOnAllItsPages() throws Exception {
        Folder folder = document("");
        open();
        // A document with an empty name is titled Document.
        assertEquals("Document", main.toolbar.getTitle().toString());
        assertNotNull(main.toolbar.getMenu().findItem(R.id.open_as_pdf));
        shadowOf(main).clickMenuItem(R.id.open_as_pdf);
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        shadowOf(main).clickMenuItem(R.id.share);
        // Option 1 shares the pages themselves, one stream per page, whereas option 0 shares a
        // PDF.
        choose(1);
        Intent send = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        shadowOf(main).clickMenuItem(R.id.pdf_settings);
        assertEquals(SettingsActivity.class.getName(), started(main).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.image_import_from_gallary);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File picked = jpeg(app.getCacheDir(), "picked.jpg", 100, 100, Color.GREEN);
        // Returning a picked file makes the screen start a scan carrying this document in the
        // folderBean extra.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent scan = started(main);
        assertEquals(folder.getId(), ((Folder) scan.getSerializableExtra("folderBean")).getId());
    }

    @Test
    public void draggingAPageStoresTheManualOrder() throws Exception {
        document("Invoice");
        open();
        View from = row(0);
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // Row 0 is held for a second at its centre, then moved right by the gap from its left edge
        // to row 1's plus 20 pixels, in ten 20 ms steps.
        float dx = row(1).getLeft() - from.getLeft() + 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
            idle(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(1000);
        // Before the drag the rows were ids[2], ids[1], ids[0]; moving the first past the second
        // gives this order in both database and adapter.
        long[] moved = {ids[1], ids[2], ids[0]};
        List<ImageItem> stored = stored();
        assertArrayEquals(moved, new long[]{stored.get(0).getId(), stored.get(1).getId(), stored.get(2).getId()});
        assertEquals(ids[1], fragment.adapter.getImage(0).getId());
        // A manual drag resets the saved sort to index 0 and leaves selection mode off.
        assertEquals(0, DocumentUtil.getImageSortIndex(app));
        assertFalse(fragment.adapter.isSelectionMode());
    }

    @Test
    public void selectedPagesAreExportedSharedAndDeleted() throws Exception {
        document("Invoice");
        open();
        shadowOf(main).clickMenuItem(R.id.image_multi_select);
        // With nothing selected, export only shows a toast.
        action(R.id.save_pdf);
        assertEquals(app.getString(R.string.select_document_first), ShadowToast.getTextOfLatestToast());
        row(0).performClick();
        row(2).performClick();
        assertEquals("2 selected", fragment.actionMode.getTitle().toString());
        action(R.id.save_pdf);
        // Exporting the two selected pages opens the PDF and ends selection mode.
        assertEquals(Intent.ACTION_VIEW, started(main).getAction());
        assertFalse(fragment.adapter.isSelectionMode());
        row(1).performLongClick();
        action(R.id.share);
        choose(0);
        Intent send = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // Rows 0 and 1 hold ids[2] and ids[1]; deleting both leaves only Cover, ids[0], and
        // removes the first page's image and thumbnail files.
        row(0).performLongClick();
        row(1).performClick();
        ImageItem first = fragment.adapter.getImage(0);
        action(R.id.delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(100);
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(ids[0], fragment.adapter.getImage(0).getId());
        assertFalse(new File(first.getPath()).exists());
        assertFalse(new File(first.getThumbPath()).exists());
        assertEquals(1, stored().size());
    }

    /**
     * Opens the document, taps the row at position and returns the viewer that tap started.
     */
    private ImageScannerActivity viewPage(int position) throws Exception {
        document("Invoice");
        open();
        row(position).performClick();
        return (ImageScannerActivity) follow(main);
    }

    @Test
    public void aTappedPageOpensFullScreen() throws Exception {
        ImageScannerActivity viewer = viewPage(2);
        // Position 2 is Cover, the third page, so the indicator reads 3/3 and the toolbar shows
        // its title.
        assertEquals("3/3", viewer.pageIndicator.getText().toString());
        assertEquals("Cover", viewer.toolbar.getTitle().toString());
        viewer.pager.setCurrentItem(1);
        assertEquals("2/3", viewer.pageIndicator.getText().toString());
        View image = viewer.pager.getChildAt(0).findViewById(R.id.imgDisplay);
        // Each tap on the image toggles between full screen, with the toolbar gone and
        // FLAG_FULLSCREEN set, and the normal view.
        image.performClick();
        assertEquals(View.GONE, viewer.toolbar.getVisibility());
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        image.performClick();
        assertEquals(View.VISIBLE, viewer.toolbar.getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.share);
        choose(1);
        Intent send = started(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The viewer is on position 1 by now, so only that page, ids[1], is shared, in a file
        // named after its id.
        assertTrue(streams.get(0).toString().endsWith("ema_" + ids[1] + ".jpg"));
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingPagesFullScreenClosesAfterTheLast() throws Exception {
        ImageScannerActivity viewer = viewPage(1);
        // Opened on the second of three pages; each confirmed delete shows what remains, 2/2 then
        // 1/1, and the last one finishes the viewer.
        String path = viewer.pagerAdapter.getImage(1).getPath();
        for (String left : new String[]{"2/2", "1/1", null}) {
            shadowOf(viewer).clickMenuItem(R.id.delete);
            // In this dialog the negative button confirms the delete.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(100);
            assertEquals(left == null, viewer.isFinishing());
            if (left != null) assertEquals(left, viewer.pageIndicator.getText().toString());
        }
        assertFalse(new File(path).exists());
        assertEquals(0, stored().size());
    }

    @Test
    public void aTapOnAnEmptySpotOfThePagesScreenStartsNothing() throws Exception {
        addDocument("A", 1);
        addDocument("B", 1);
        open();
        // An opaque background keeps the document cards behind the pages screen from showing
        // through.
        assertEquals(PixelFormat.OPAQUE, fragment.getView().getBackground().getOpacity());
        View under = FolderFragmentTest.card(main, 1);
        int[] at = new int[2];
        under.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and up 50 pixels inside the second document card, behind the pages screen;
            // the same fragment must stay shown, so the tap opened nothing.
            main.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 50, at[1] + 50, 0));
        }
        idle(500);
        assertSame(fragment, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void thePageNumberHasTheToolbarsBackdrop() throws Exception {
        // The page number's background must use the overlay colour.
        assertEquals(app.getColor(R.color.overlay), ((ColorDrawable) viewPage(0).pageIndicator.getBackground()).getColor());
    }
}
