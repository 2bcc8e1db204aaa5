/*
 * Walks through the app's first start in one run: the splash, the permission grant, the main
 * screen, the pages of the tour, and the documents screen after Skip. Each step passes the
 * activity it ends on to follow, which returns the next one. save draws the current window into a
 * numbered image file.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash.SplashActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr.ProductTourActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its users do: the launcher opens the splash, the user taps Allow, then the
 * screens the app opens follow. Each screen is saved as a PNG in target/screens/.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {
    /**
     * Counts saved screens. The number prefixes each file name, so files sort in capture order and
     * the three tour shots don't overwrite one another.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        save(splash, "splash");
        // Lets the splash reach its delayed permission request before the request is answered.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);

        // The permission request is on screen: the user taps Allow.
        String[] permissions = DocumentUtil.getRequiredPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Grants first in the shadow application, then reports three grants, one for each required
        // permission.
        splash.onRequestPermissionsResult(101, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Activity main = follow(splash);
        ShadowLooper.idleMainLooper(320, java.util.concurrent.TimeUnit.MILLISECONDS);
        save(main, "main");

        // The first start opens the tour: its pages, then Skip.
        ProductTourActivity tour = (ProductTourActivity) follow(main);
        // Three Next taps, each followed by a screenshot once the page change has had a second to
        // run.
        for (int page = 1; page < 4; page++) {
            tour.findViewById(R.id.next).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            save(tour, "tour");
        }
        tour.findViewById(R.id.skip).performClick();
        save(follow(tour), "documents");
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Pending layout and posted work run first, so the drawing shows the settled screen; a
        // zero width or height would make createBitmap throw.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The pre-increment numbers the first file 1, and the quality value 100 has no effect on
        // lossless PNG.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++screen) + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
