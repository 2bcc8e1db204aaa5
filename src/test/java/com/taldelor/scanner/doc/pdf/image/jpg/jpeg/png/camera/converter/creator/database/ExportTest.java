/*
 * Exercises DocumentUtil's export and share paths from a bare host activity: PDF export in two
 * modes, image sharing and the empty cases. export starts the job, checks that a progress dialog
 * is showing, waits for it to close, and returns the intent the activity started, or null. read
 * opens the PDF through the content provider with iText and records each page's size and where its
 * image was drawn. That lets the page size and margin rules be checked as numbers.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportTest extends AppTest {
    /**
     * Spelled out instead of read from the context, so the provider authority is checked against a
     * fixed value.
     */
    private static final String PKG = "com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator";

    /**
     * A plain Activity is enough as a host, so these tests don't depend on any app screen.
     */
    private Activity host() {
        returningUser();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * addDocument stores a document with n pages, and the items are read back from the database in
     * the form the export code receives them.
     */
    private List<ImageItem> pages(int n) throws Exception {
        return ScannerDatabase.getInstance(app).getImageItemsByFolder(addDocument("Doc", n).getId());
    }

    /** Exports, waits for the progress dialog to close, returns the started intent. */
    private Intent export(Activity activity, List<ImageItem> items, int mode, String name) throws Exception {
        DocumentUtil.exportDocuments(activity, items, mode, name);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog is already showing when exportDocuments returns, so the work finishes later
        // and the result is read only after waiting.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        await(() -> !progress.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Per page: {page width, page height, image x, y, width, height}. */
    private List<float[]> read(Uri uri) throws Exception {
        assertEquals(PKG + ".provider", uri.getAuthority());
        List<float[]> result = new ArrayList<>();
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            PdfReader reader = new PdfReader(in);
            for (int p = 1; p <= reader.getNumberOfPages(); p++) {
                Rectangle size = reader.getPageSize(p);
                // The image fields start at -1, so a page with no image fails assertPage; when a
                // page has several images, the last one drawn wins.
                float[] page = {size.getWidth(), size.getHeight(), -1, -1, -1, -1};
                new PdfReaderContentParser(reader).processContent(p, new RenderListener() {
                    public void beginTextBlock() {}
                    public void renderText(TextRenderInfo info) {}
                    public void endTextBlock() {}
                    public void renderImage(ImageRenderInfo info) {
                        // An image is drawn into the unit square, so in its matrix I31 and I32
                        // give the lower-left corner on the page, and I11 and I22 give the drawn
                        // width and height.
                        Matrix m = info.getImageCTM();
                        page[2] = m.get(Matrix.I31);
                        page[3] = m.get(Matrix.I32);
                        page[4] = m.get(Matrix.I11);
                        page[5] = m.get(Matrix.I22);
                    }
                });
                result.add(page);
            }
            reader.close();
        }
        return result;
    }

    private static void assertPage(float[] expected, float[] page) {
        // A tolerance of half a point absorbs rounding in sizes and offsets such as 793.33.
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], page[i], 0.5f);
    }

    @Test
    public void sharesTheDocumentAsPdfOnThePageSizeWithMargins() throws Exception {
        Activity activity = host();
        List<ImageItem> items = pages(2);
        DocumentUtil.getPrefStore(app).putString("pdf_page_size", "LEGAL");
        DocumentUtil.getPrefStore(app).putBoolean("pdf_margin", true);
        // The assertions below expect mode 71 to start a chooser around an ACTION_SEND that
        // carries the PDF.
        Intent chooser = export(activity, items, 71, "Doc");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // Shared PDFs are written to the scanned images folder under the document name.
        assertTrue(new File(StorageUtils.scannedImagesDirectory(app), "Doc.pdf").isFile());
        List<float[]> read = read(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Margins of 36 on each side leave 540x936 on the 612x1008 page. 120x160 scales by 540/120
        // = 4.5 to 540x720, and centring gives y = 36 + (936 - 720)/2 = 144.
        assertEquals(2, read.size());
        // 120x160 into 540x936: 540x720, centred on 612x1008
        for (float[] page : read) assertPage(new float[]{612, 1008, 36, 144, 540, 720}, page);
    }

    @Test
    public void viewsThePdfFromTheTempFolderOnA4ForAnUnknownSize() throws Exception {
        Activity activity = host();
        DocumentUtil.getPrefStore(app).putString("pdf_page_size", "NOPE");
        // An unknown page size falls back to 595x842. Mode 60 opens a viewer directly instead of a
        // chooser and writes to the temp folder.
        Intent view = export(activity, pages(1), 60, "View");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Without margins the scale is 595/120 ≈ 4.958, so the height is 160 × 4.958 ≈ 793.33, and
        // centring gives y = (842 - 793.33)/2 ≈ 24.33.
        assertTrue(new File(StorageUtils.tempDirectory(app), "View.pdf").isFile());
        // no margins: 120x160 into 595x842 gives 595x793.3
        assertPage(new float[]{595, 842, 0, 24.33f, 595, 793.33f}, read(view.getData()).get(0));

        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, and the export reports that with a toast.
        shadowOf(app).checkActivities(true);
        export(activity, pages(1), 60, "NoViewer");
        assertEquals("No app found to open this file", ShadowToast.getTextOfLatestToast());

        // A page whose image is gone: no broken PDF is opened.
        List<ImageItem> gone = pages(1);
        new File(gone.get(0).getPath()).delete();
        // The progress dialog still shows, but nothing is started and the missing file is
        // reported.
        assertEquals(null, export(activity, gone, 60, "Gone"));
        assertEquals("Document not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingToExportOrShareShowsNotFound() {
        Activity activity = host();
        // list() gives null for a missing folder, so this count relies on the folder existing.
        // Comparing it afterwards shows that nothing was written.
        String[] before = StorageUtils.scannedImagesDirectory(app).list();
        // A null document, an empty list and an empty share each give the same toast. ShadowToast
        // is reset between them, so each assertion sees only its own call's toast.
        DocumentUtil.exportDocument(activity, null, 71, "None");
        assertEquals("Document not found", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        DocumentUtil.exportDocuments(activity, Collections.emptyList(), 60, "None");
        assertEquals("Document not found", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        DocumentUtil.shareImages(activity, Collections.emptyList(), "None");
        assertEquals("Document not found", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(StorageUtils.tempDirectory(app), "None.pdf").exists());
        assertEquals(before.length, StorageUtils.scannedImagesDirectory(app).list().length);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharesEveryPageAsImage() throws Exception {
        Activity activity = host();
        List<ImageItem> items = pages(2);
        DocumentUtil.shareImages(activity, items, "Doc");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The low two bits are FLAG_GRANT_READ_URI_PERMISSION (1) and
        // FLAG_GRANT_WRITE_URI_PERMISSION (2), and both must be set.
        assertEquals(3, send.getFlags() & 3);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Each URI must come from the app's provider and decode back into a bitmap.
        for (Uri uri : uris) {
            assertEquals(PKG + ".provider", uri.getAuthority());
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                assertNotNull(android.graphics.BitmapFactory.decodeStream(in));
            }
        }
    }
}
