/*
 * Checks DocumentUtil's rules without any UI: file size text, unique and stripped file names,
 * document names, short dates, stored sort orders, scan qualities, and the output folder with its
 * fallback. Each case compares a plain input with its expected output. The sort and quality cases
 * write the stored string first and then read back the index derived from it.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner.StorageUtils;

import org.junit.Test;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/** The rules the jobs rest on: names, sizes, dates, sort clauses, quality and storage folders. */
public class DocumentUtilTest extends AppTest {

    @Test
    public void namesSizesAndDates() throws Exception {
        // With true the units step by 1000, so 999 stays in bytes and 1500000 / 1000000 gives 1.5
        // MB. With false they step by 1024, so 2048 gives 2.0 KiB. The expected text uses the
        // default locale because the decimal separator depends on it.
        assertEquals("999 B", DocumentUtil.formatFileSize(999, true));
        assertEquals(String.format(Locale.getDefault(), "%.1f MB", 1.5), DocumentUtil.formatFileSize(1500000, true));
        assertEquals(String.format(Locale.getDefault(), "%.1f KiB", 2.0), DocumentUtil.formatFileSize(2048, false));

        File dir = new File(app.getCacheDir(), "names");
        assertEquals("a.jpg", DocumentUtil.uniqueFileName(dir.getPath(), "a.jpg"));
        jpeg(dir, "a.jpg", 1, 1, 0);
        jpeg(dir, "a(1).jpg", 1, 1, 0);
        // With a.jpg and a(1).jpg present, the first free name is a(2).jpg.
        assertEquals("a(2).jpg", DocumentUtil.uniqueFileName(dir.getPath(), "a.jpg"));
        // Only the last extension is removed, and a name whose only dot is the leading one is kept
        // whole.
        assertEquals("scan.v2", DocumentUtil.stripExtension("scan.v2.jpg"));
        assertEquals(".nomedia", DocumentUtil.stripExtension(".nomedia"));
        assertEquals("jpg", DocumentUtil.getFileExtension("scan.v2.jpg"));
        assertTrue(DocumentUtil.generateFileName().matches("\\d+\\.jpg"));

        Folder folder = new Folder();
        assertEquals("EMA", DocumentUtil.getFolderName(folder));
        // With no page the name is a fixed default. With a page but no title, it is the folder
        // path plus a position suffix, where position 0 gives _1. A page title replaces both.
        assertEquals("DOCUMENT", DocumentUtil.buildDocumentName(folder, null, 0));
        folder.setPath("2024-01-02 03:04:05");
        ImageItem page = new ImageItem();
        assertEquals("2024-01-02 03:04:05_1", DocumentUtil.buildDocumentName(folder, page, 0));
        page.setTitle("Cover");
        assertEquals("Cover", DocumentUtil.buildDocumentName(folder, page, 0));

        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // Zone and locale are global, so finally restores them even when the assertion fails,
        // which keeps other tests unaffected.
        try {
            // Written and read in the device's zone: a late evening in Tokyo stays that day.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            Locale.setDefault(Locale.US);
            assertEquals("Mar 05", DocumentUtil.formatShortDate("2024-03-05 23:00:00"));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
        // Empty input gives null, while text that is not a date still yields a full
        // timestamp-shaped string.
        assertNull(DocumentUtil.formatShortDate(""));
        assertTrue(DocumentUtil.formatShortDate("yesterday").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        assertEquals("New Document", DocumentUtil.nextDocumentName(app));
        // Each call advances a stored counter, so the second name gets the suffix 1.
        assertEquals("New Document 1", DocumentUtil.nextDocumentName(app));
    }

    @Test
    public void sortOrdersAndQualities() {
        PreferenceStore settings = DocumentUtil.getPrefStore(app);
        // An unset folder order and an unset image order both read as index 1. Stored clauses map
        // to their positions and an unknown one maps to -1; for images, the descending date clause
        // is index 2.
        assertEquals(1, DocumentUtil.getFolderSortIndex(app));
        String[] folderOrders = {" ORDER BY create_date ASC", " ORDER BY create_date DESC", " ORDER BY folder_name ASC", " ORDER BY folder_name DESC", "x"};
        int[] folderIndexes = {0, 1, 2, 3, -1};
        for (int i = 0; i < folderOrders.length; i++) {
            settings.putString("FOLDER_SORTING", folderOrders[i]);
            assertEquals(folderIndexes[i], DocumentUtil.getFolderSortIndex(app));
        }
        assertEquals(1, DocumentUtil.getImageSortIndex(app));
        String[] imageOrders = {" ORDER BY item_sequence", " ORDER BY create_date DESC", "x"};
        int[] imageIndexes = {0, 2, -1};
        for (int i = 0; i < imageOrders.length; i++) {
            settings.putString("IMAGE_SORTING", imageOrders[i]);
            assertEquals(imageIndexes[i], DocumentUtil.getImageSortIndex(app));
        }

        String[] qualities = {"Best", "High", "Medium", "Low", "Other"};
        int[] pixels = {2480, 1920, 1654, 1080, 2048};
        int[] indexes = {0, 1, 2, 3, -1};
        // The unknown quality Other still maps to 2048 pixels and label index 1, although
        // getQualityIndex gives -1 for it.
        int[] labels = {0, 1, 2, 3, 1};
        for (int i = 0; i < qualities.length; i++) {
            settings.putString(DocumentUtil.QUALITY_KEY, qualities[i]);
            assertEquals(pixels[i], DocumentUtil.qualityToPixels(DocumentUtil.getQuality(app)));
            assertEquals(indexes[i], DocumentUtil.getQualityIndex(app));
            assertEquals(labels[i], DocumentUtil.getQualityPrefIndex(app));
        }
    }

    @Test
    public void storageFollowsTheOutputFolderOrFallsBack() {
        File chosen = new File(app.getCacheDir(), "chosen");
        DocumentUtil.getPrefStore(app).putString("output_folder", chosen.getPath());
        // A usable chosen folder gets the app subfolder, with the hidden scanned images folder
        // inside it.
        assertEquals(new File(chosen, "EMAScanner"), DocumentUtil.getOutputDirectory(app));
        assertEquals(new File(chosen, "EMAScanner/.ScannedImages"), StorageUtils.scannedImagesDirectory(app));

        // A path that can't be used and an empty one both fall back to the app folder under the
        // external root.
        DocumentUtil.getPrefStore(app).putString("output_folder", "/proc/none");
        assertEquals(StorageUtils.externalRoot + "/EMAScanner", StorageUtils.baseDirectory(app));
        DocumentUtil.getPrefStore(app).putString("output_folder", "");
        assertEquals(StorageUtils.externalRoot + "/EMAScanner", StorageUtils.baseDirectory(app));
    }
}
