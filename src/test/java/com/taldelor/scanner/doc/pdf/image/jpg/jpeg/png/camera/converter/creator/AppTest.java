/*
 * A Robolectric base class for the app's tests. Before and after each test it closes and clears
 * the database singleton and empties DocumentUtil's preference and premium caches. Before each
 * test it also points external storage at StorageUtils.externalRoot and clears FileProvider's
 * cached roots. Helpers simulate a returning user, start activities, run the main looper, poll for
 * background results with a 30-second limit, and seed the database with folders whose pages are
 * real JPEG files.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.FileProvider;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh app per test (the app's static caches are reset), and the
 * ways a user or the app itself gets data in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /**
     * Ids start at the current time and count up, so every folder and page in a test gets a
     * distinct id and distinct id-based file names.
     */
    private long nextId = System.currentTimeMillis();

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Also run on entry, so state left by an earlier test or by static initialisation is
        // dropped first.
        resetStatics();
        // One process: external storage stays where StorageUtils first saw it, the provider
        // re-reads its roots.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StorageUtils.externalRoot));
        // The private static cache is cleared by reflection so FileProvider rebuilds its path
        // roots for the current external directory; this relies on the field being named sCache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void resetStatics() {
        if (ScannerDatabase.instance != null) {
            ScannerDatabase.instance.close();
            ScannerDatabase.instance = null;
        }
        DocumentUtil.clearPrefsCache();
        DocumentUtil.premiumCache = null;
    }

    /** The user taps Allow on the permission request. */
    protected void grantPermissions() {
        // Grants the same permission list the app itself requests.
        shadowOf(app).grantPermissions(DocumentUtil.getRequiredPermissions());
    }

    /** A returning user: permissions held, tour seen. */
    protected void returningUser() {
        grantPermissions();
        // A false FIRST_TIME_INTRO marks the tour as already seen.
        DocumentUtil.getPrefStore(app).putBoolean("FIRST_TIME_INTRO", false);
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for background work (bolts tasks, PDF export) while the main looper runs. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms of real time and then advances the main looper by 20 ms, so
        // background threads can finish and post back; after 30 seconds the assertion fails.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(20);
        }
    }

    /** The documents screen, as a returning user opens it. */
    protected AppMainActivity documents() {
        returningUser();
        return start(AppMainActivity.class, new Intent(app, AppMainActivity.class));
    }

    /** Waits for the activity the given one starts, e.g. once a PDF is written. */
    protected static Intent started(Activity activity) throws InterruptedException {
        // The peek leaves the intent queued, and the following get removes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through its creation and resume steps; the 100 ms idle then
        // runs work posted during startup.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** The activity the given one started last, started for real. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The intent must name an explicit component, since its class name is loaded here.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** A real JPEG: left half the given colour, right half white. */
    protected static File jpeg(File dir, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to the left half makes drawColor fill only x below width/2, e.g. 60 of 120
        // columns.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(color);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * A document with one page per image, stored as the edit screen stores a saved page: the
     * original image it was made from is kept as the page's thumb.
     */
    protected Folder addDocument(String name, int pages) throws IOException {
        Folder folder = new Folder();
        folder.setId(nextId++);
        folder.setName(name);
        folder.setPath(DocumentUtil.getTimestamp());
        ScannerDatabase.getInstance(app).insertFolder(folder);
        File dir = StorageUtils.scannedImagesDirectory(app);
        for (int i = 0; i < pages; i++) {
            ImageItem item = new ImageItem();
            item.setId(nextId++);
            item.setTitle("");
            item.setText(DocumentUtil.getTimestamp());
            // Each page image is 120x160, blue on the left, in the scanned images directory; its
            // thumb is 40x40, red on the left, in the base directory; both are named by the item
            // id.
            item.setPath(jpeg(dir, "ema_" + item.getId() + ".jpg", 120, 160, Color.BLUE).getPath());
            item.setThumbPath(jpeg(new File(StorageUtils.baseDirectory(app)), item.getId() + ".jpg", 40, 40, Color.RED).getPath());
            item.setFolderId(folder.getId());
            ScannerDatabase.getInstance(app).insertImageItem(item);
        }
        // Returns the folder as read back from the database, not the object built above.
        return ScannerDatabase.getInstance(app).getFolder(folder.getId());
    }
}
