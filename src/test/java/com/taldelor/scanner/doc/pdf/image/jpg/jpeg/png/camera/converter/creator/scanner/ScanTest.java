/*
 * Exercises the scan flow end to end: getting an image from the camera or the gallery, working in
 * the edit screen with its filter tabs, rotation and brightness, and saving a page into a new or
 * an existing document. takePhoto plays the camera app by writing a JPEG to the uri it was given
 * and answering the pending request, and records in cameraFile where that uri lands on disk.
 * editor, filter and save wait on the edit fragment's later work, so they must follow the screen's
 * start. The last test checks the Bitmap and OpenCV Mat conversions on their own.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.ScannerActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import org.junit.Test;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ScanTest extends AppTest {
    /**
     * Content provider authority that the capture uri must carry; the tests also use it to build
     * uris for their own files.
     */
    private static final String PROVIDER = "com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.provider";

    static {
        // Loads the OpenCV native libraries once for the class, before the tests or the screens
        // build any Mat.
        org.opencv.android.OpenCVLoader.initDebug();
    }

    /**
     * Where the camera uri maps to on disk; set by takePhoto and read afterwards to see whether
     * the app kept or dropped that file.
     */
    private File cameraFile;

    /** The camera app writes a photo to the uri it was given, then answers OK. */
    private Intent takePhoto(Activity from, int width, int height) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(PROVIDER, output.getAuthority());
        // The uri's last path segment is taken as the file name under the app's base directory.
        cameraFile = new File(StorageUtils.baseDirectory(app), output.getLastPathSegment());
        File photo = jpeg(app.getCacheDir(), "photo.jpg", width, height, Color.RED);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(photo.toPath()));
        }
        // Answering the request makes the app make its own copy of the photo and start the edit
        // screen, whose intent is returned.
        shadowOf(from).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent edit = shadowOf(from).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    private static ImageEditFragment editor(ScannerActivity activity) throws InterruptedException {
        // The fragment and then its source bitmap may appear only later, so each is awaited in
        // turn.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame) != null);
        ImageEditFragment fragment = (ImageEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
        await(() -> fragment.sourceBitmap != null);
        return fragment;
    }

    private static Bitmap preview(ImageEditFragment fragment) {
        return ((BitmapDrawable) fragment.sourceImageView.getDrawable()).getBitmap();
    }

    /** Selects a filter tab and waits for its preview; gives a pixel of the red half. */
    private static int filter(ImageEditFragment fragment, int tab) throws InterruptedException {
        Bitmap before = preview(fragment);
        fragment.filterTabs.getTabAt(tab).select();
        // The preview must be a new Bitmap object and any progress dialog must be gone. Checking
        // object identity rather than pixels means a filter that happens to yield the same colours
        // still counts once it is redrawn.
        await(() -> preview(fragment) != before && (fragment.progressDialog == null || !fragment.progressDialog.isShowing()));
        return pixel(preview(fragment));
    }

    private static void save(ScannerActivity activity) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.button_tab)).getTabAt(3).select();
        await(activity::isFinishing);
    }

    @Test
    public void cameraPhotoFromTheDocumentsScreenOpensTheEditScreen() throws Exception {
        AppMainActivity main = documents();
        main.findViewById(R.id.fab).performClick();
        Intent edit = takePhoto(main, 1600, 1200);
        // First launch picked the quality from the memory size: Robolectric reports none, so Low (1080).
        Bitmap saved = BitmapFactory.decodeFile(edit.getStringExtra("ORG_IMG_PATH"));
        // The height follows the aspect ratio: 1200 × 1080 / 1600 = 810.
        assertEquals(1080, saved.getWidth());
        assertEquals(810, saved.getHeight());
        assertTrue(cameraFile.exists());

        ScannerActivity scanner = start(ScannerActivity.class, edit);
        assertEquals(1080, editor(scanner).sourceBitmap.getWidth());
    }

    @Test
    public void galleryImportIsScaledToTheChosenQuality() throws Exception {
        AppMainActivity main = documents();
        // Set before the import so the picked image is scaled to the Medium quality.
        com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil.getPrefStore(app).putString("PDF_SCAN_QUALITY", "Medium");
        shadowOf(main).clickMenuItem(R.id.import_from_gallary);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File picked = jpeg(new File(StorageUtils.externalRoot, "DCIM"), "picked.jpg", 1000, 2000, Color.GREEN);
        Uri uri = FileProvider.getUriForFile(app, PROVIDER, picked);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent edit = shadowOf(main).getNextStartedActivity();
        File saved = new File(edit.getStringExtra("ORG_IMG_PATH"));
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // Medium gives a width of 827 here, and the 1:2 shape is kept: 2000 × 827 / 1000 = 1654.
        assertEquals(827, bitmap.getWidth());
        assertEquals(1654, bitmap.getHeight());
        // A gallery item stays where it is.
        assertTrue(picked.exists());
    }

    @Test
    public void cameraPhotoFromAPagesScreenBecomesAPageOfThatDocument() throws Exception {
        Folder folder = addDocument("Receipts", 1);
        AppMainActivity main = documents();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Opening the first card shows that document's pages, so the next capture is added to it.
        grid.getChildAt(0).findViewById(R.id.card_view).performClick();
        idle(500);
        main.findViewById(R.id.image_fab).performClick();
        Intent edit = takePhoto(main, 300, 200);
        // The camera's own file is dropped once the copy is made.
        assertFalse(cameraFile.exists());

        save(start(ScannerActivity.class, edit));
        // Still a single folder: the photo joined Receipts as its second page rather than starting
        // a new document.
        assertEquals(1, ScannerDatabase.getInstance(app).getAllFolders().size());
        List<ImageItem> pages = ScannerDatabase.getInstance(app).getImageItemsByFolder(folder.getId());
        assertEquals(2, pages.size());
        // The new page stores the path of the copied image as its thumb path.
        assertEquals(edit.getStringExtra("ORG_IMG_PATH"), pages.get(1).getThumbPath());
    }

    @Test
    public void editScreenFiltersRotatesAndSavesNewDocuments() throws Exception {
        grantPermissions();
        File image = jpeg(new File(StorageUtils.baseDirectory(app)), "1.jpg", 200, 300, Color.RED);
        Intent intent = new Intent(app, ScannerActivity.class).putExtra("ORG_IMG_PATH", image.getPath());
        ScannerActivity activity = start(ScannerActivity.class, intent);
        ImageEditFragment fragment = editor(activity);
        View contrast = activity.findViewById(R.id.contrast_layout);

        // B&W is preselected and previewed first: grey only.
        assertEquals(1, fragment.filterTabs.getSelectedTabPosition());
        await(() -> fragment.sourceImageView.getDrawable() != null);
        int bw = pixel(preview(fragment));
        assertEquals(Color.red(bw), Color.blue(bw));

        // The tabs used below are 0 original, 1 black and white, 2 lighten, 3 colour and 4 dark;
        // each call returns a pixel from the red left half.
        int original = filter(fragment, 0);
        assertTrue(Color.red(original) > 200 && Color.green(original) < 60);
        int lighten = filter(fragment, 2);
        int color = filter(fragment, 3);
        // The contrast controls stay hidden on tab 3 and show on tab 4.
        assertEquals(View.GONE, contrast.getVisibility());
        int dark = filter(fragment, 4);
        assertEquals(View.VISIBLE, contrast.getVisibility());
        assertNotEquals(original, bw);
        assertNotEquals(original, dark);
        assertNotEquals(lighten, dark);
        assertTrue(Color.red(color) > Color.blue(color));

        // The brightness slider, as the user drags it.
        SeekBar brightness = activity.findViewById(R.id.seekBar_brightness);
        // The listener is called directly with fromUser set to true, as a drag would call it.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 1, true);
        Bitmap before = preview(fragment);
        await(() -> preview(fragment) != before);
        assertEquals("Brightness: 1", ((TextView) activity.findViewById(R.id.display_value)).getText().toString());
        // Brightness 1 gives a darker red than the dark filter alone.
        assertTrue(Color.red(pixel(preview(fragment))) < Color.red(dark));

        TabLayout bottom = activity.findViewById(R.id.button_tab);
        bottom.getTabAt(2).select();
        // Tab 2 turns the 200 × 300 image a quarter, so the preview becomes 300 wide.
        await(() -> preview(fragment).getWidth() == 300);
        bottom.getTabAt(1).select();
        bottom.getTabAt(1).select();
        // Two presses of tab 1 after one press of tab 2 leave a net turn of -90, still 300 wide.
        // Only both checks together show that the last press was handled.
        await(() -> preview(fragment).getWidth() == 300 && fragment.rotation == -90);

        // Back to black and white before saving, so the saved page is grey.
        fragment.filterTabs.getTabAt(1).select();
        save(activity);
        Folder folder = ScannerDatabase.getInstance(app).getAllFolders().get(0);
        assertEquals("New Document", folder.getName());
        ImageItem page = ScannerDatabase.getInstance(app).getImageItemsByFolder(folder.getId()).get(0);
        File saved = new File(page.getPath());
        // Pages go into the scanned images directory under the name ema_ plus digits.
        assertEquals(StorageUtils.scannedImagesDirectory(app), saved.getParentFile());
        assertTrue(saved.getName().matches("ema_\\d+\\.jpg"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The page is saved at its turned size, 300 × 200.
        assertEquals(300, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // Turned left: the red left half is now at the bottom, and B&W saved it grey.
        int bottomPixel = bitmap.getPixel(150, 180);
        // A delta of 8 absorbs small channel differences in the saved JPEG.
        assertEquals(Color.red(bottomPixel), Color.green(bottomPixel), 8);

        // The next new document is numbered; the back tab leaves without saving.
        save(start(ScannerActivity.class, intent));
        assertEquals(2, ScannerDatabase.getInstance(app).getAllFolders().size());
        ScannerActivity left = start(ScannerActivity.class, intent);
        editor(left);
        ((TabLayout) left.findViewById(R.id.button_tab)).getTabAt(0).select();
        // Tab 0 closes the screen without saving, so the folder count stays at two.
        assertTrue(left.isFinishing());
        assertEquals(2, ScannerDatabase.getInstance(app).getAllFolders().size());
        // The second saved document got the next number, New Document 1.
        assertTrue(folderNames().contains("New Document 1"));
    }

    @Test
    public void theEditScreenWaitsForItsImageAndKeepsItsFilterWhenTurned() throws Exception {
        grantPermissions();
        File notAnImage = new File(StorageUtils.baseDirectory(app), "1.jpg");
        // Three bytes that decode to no image, so this edit screen never gets a bitmap.
        java.nio.file.Files.write(notAnImage.toPath(), new byte[]{1, 2, 3});
        ScannerActivity waiting = start(ScannerActivity.class, new Intent(app, ScannerActivity.class).putExtra("ORG_IMG_PATH", notAnImage.getPath()));
        // Clears toasts from earlier steps, so the next check sees only the one the tab press
        // raises.
        ShadowToast.reset();
        ((TabLayout) waiting.findViewById(R.id.button_tab)).getTabAt(1).select();
        assertEquals(app.getString(R.string.wait_still_processing), ShadowToast.getTextOfLatestToast());
        // Without an image the screen refuses the action and stays open.
        assertFalse(waiting.isFinishing());

        File image = jpeg(new File(StorageUtils.baseDirectory(app)), "2.jpg", 200, 300, Color.RED);
        ActivityController<ScannerActivity> screen = Robolectric.buildActivity(ScannerActivity.class,
                new Intent(app, ScannerActivity.class).putExtra("ORG_IMG_PATH", image.getPath())).setup();
        ImageEditFragment upright = editor(screen.get());
        await(() -> upright.sourceImageView.getDrawable() != null);
        filter(upright, 4);
        // recreate stands in for a configuration change such as turning the device; the filter
        // choice and its contrast controls must survive it.
        screen.recreate();
        ImageEditFragment turned = editor(screen.get());
        await(() -> turned.sourceImageView.getDrawable() != null);
        assertEquals(4, turned.filterTabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.contrast_layout).getVisibility());
    }

    @Test
    public void aPageEditedFromAUriHasNoOriginalAndGoesWithItsDocument() throws Exception {
        grantPermissions();
        File image = jpeg(new File(StorageUtils.baseDirectory(app)), "1.jpg", 200, 300, Color.RED);
        Uri uri = FileProvider.getUriForFile(app, PROVIDER, image);
        // The page comes from a uri in the selectedBitmap extra rather than from a file path, and
        // it is saved straight away.
        save(start(ScannerActivity.class, new Intent(app, ScannerActivity.class).putExtra("selectedBitmap", uri)));
        ImageItem page = ScannerDatabase.getInstance(app).getAllFolders().get(0).getPages().get(0);
        // No original file path is kept for such a page.
        assertEquals(null, page.getThumbPath());

        AppMainActivity main = documents();
        main.findViewById(R.id.overflow).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 4, 4);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The fifth overflow entry, once confirmed, removed the only document and its page file.
        assertTrue(ScannerDatabase.getInstance(app).getAllFolders().isEmpty());
        assertFalse(new File(page.getPath()).exists());
    }

    /**
     * Waits for the list to lay out, then reads the count text on the first card of the given
     * RecyclerView.
     */
    private static String date(Activity activity, int list) {
        idle(500);
        RecyclerView cards = activity.findViewById(list);
        return ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void aPageSavedFarFromUtcShowsTodayOnItsCards() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Kiritimati is at UTC+14, so its calendar date differs from the UTC date for part of each
        // day; the cards must still show the local date.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            grantPermissions();
            File image = jpeg(new File(StorageUtils.baseDirectory(app)), "1.jpg", 200, 300, Color.RED);
            ScannerActivity edit = start(ScannerActivity.class, new Intent(app, ScannerActivity.class).putExtra("ORG_IMG_PATH", image.getPath()));
            editor(edit);
            save(edit);
            // Today in the zone set above, formatted as MMM dd.
            String today = new SimpleDateFormat("MMM dd", Locale.getDefault()).format(new Date());
            AppMainActivity main = documents();
            assertEquals(today, date(main, R.id.recycler_view));
            main.findViewById(R.id.card_view).performClick();
            assertEquals(today, date(main, R.id.recycler_image_view));
        } finally {
            // Restores the zone so later tests run in the usual one.
            TimeZone.setDefault(zone);
        }
    }

    private List<String> folderNames() {
        List<String> names = new java.util.ArrayList<>();
        for (Folder folder : ScannerDatabase.getInstance(app).getAllFolders()) {
            names.add(folder.getName());
        }
        return names;
    }

    private static int pixel(Bitmap bitmap) {
        // Samples a quarter of the way across and halfway down, inside the left half: for a 200 ×
        // 300 image that is (50, 150).
        return bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2);
    }

    @Test
    public void matsKeepTheBitmapsPixels() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(10, 20, 30));
        bitmap.setPixel(1, 0, Color.rgb(200, 150, 100));
        Mat mat = ImageDecoder.toMat(bitmap);
        // The alpha channel is dropped, so three channels remain.
        assertEquals(3, mat.channels());
        // Channel 0 holds red and channel 2 holds blue, so the Mat is in RGB order.
        assertEquals(10, mat.get(0, 0)[0], 0);
        assertEquals(100, mat.get(0, 1)[2], 0);
        assertEquals(Color.rgb(200, 150, 100), ImageDecoder.toBitmap(mat).getPixel(1, 0));

        Mat grey = new Mat(1, 2, CvType.CV_8UC1);
        // Fills both columns of the single row: 7 at (0,0) and 250 at (0,1).
        grey.put(0, 0, 7, 250);
        Bitmap fromGrey = ImageDecoder.toBitmap(grey);
        // A single-channel Mat becomes grey, with its value copied into red, green and blue.
        assertEquals(Color.rgb(7, 7, 7), fromGrey.getPixel(0, 0));
        assertEquals(Color.rgb(250, 250, 250), fromGrey.getPixel(1, 0));
    }
}
