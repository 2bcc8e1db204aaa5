/*
 * Checks the four-page product tour: when the main screen launches it, how each page is drawn, and
 * how Next, Back, Done and Skip leave it. tour() starts the tour activity directly, and next()
 * presses Next and waits for the page change to settle. assertPage checks the pager position, the
 * page's text, the four indicator dots and the Done button together, so every step of a walk is
 * verified the same way.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TourTest extends AppTest {

    private ProductTourActivity tour() {
        return start(ProductTourActivity.class, new Intent(app, ProductTourActivity.class));
    }

    private void next(ProductTourActivity tour) {
        tour.findViewById(R.id.next).performClick();
        idle(1000);
    }

    /** The page on screen shows its own layout, its dot alone is coloured, Done only on the fourth. */
    private void assertPage(ProductTourActivity tour, int page, int text) {
        assertEquals(page, tour.pager.getCurrentItem());
        // The tag form android:switcher:<pager id>:<position> is the one FragmentPagerAdapter
        // gives its page fragments, so this finds the fragment for the given page.
        Fragment shown = tour.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        assertEquals(app.getString(text), ((TextView) ((ViewGroup) shown.getView()).getChildAt(0)).getText().toString());
        ViewGroup dots = tour.findViewById(R.id.circles);
        assertEquals(4, dots.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Only the current page's dot carries the text_selected tint; the other dots are
            // expected to hold a SRC_ATOP filter with colour 0, not to have no filter.
            int color = i == page ? app.getColor(R.color.text_selected) : 0;
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) dots.getChildAt(i)).getColorFilter());
        }
        assertEquals(page == 3 ? View.VISIBLE : View.GONE, tour.findViewById(R.id.done).getVisibility());
    }

    private static String startedClass(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFirstStartShowsTheTourOnceThenTheMainScreen() {
        grantPermissions();
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).create();
        AppMainActivity main = controller.get();
        // Right after create nothing has been started yet; the tour is expected only after the
        // activity is shown and 320 ms have passed.
        assertNull(shadowOf(main).getNextStartedActivity());
        controller.start().postCreate(null).resume().visible();
        idle(320);
        assertEquals(ProductTourActivity.class.getName(), startedClass(main));
        ProductTourActivity tour = tour();
        int[] texts = {R.string.tour_page1, R.string.tour_page2, R.string.tour_page3, R.string.tour_page4};
        for (int page = 0; page < 4; page++) {
            if (page > 0) next(tour);
            assertPage(tour, page, texts[page]);
        }
        // Back on the last page steps to the previous page rather than leaving the tour.
        tour.onBackPressed();
        idle(1000);
        assertPage(tour, 2, R.string.tour_page3);
        next(tour);
        tour.findViewById(R.id.done).performClick();
        assertTrue(tour.isFinishing());
        assertEquals(AppMainActivity.class.getName(), startedClass(tour));

        // A second launch of the main screen starts nothing, so the tour is shown only on the
        // first start.
        AppMainActivity again = start(AppMainActivity.class, new Intent(app, AppMainActivity.class));
        idle(1000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theFifthPageSkipOrBackLeaveTheTour() {
        grantPermissions();
        ProductTourActivity tour = tour();
        // Three presses reach the fourth page (index 3), where the tour still stays open; the next
        // press past it finishes the tour and opens the main screen.
        for (int page = 1; page < 4; page++) next(tour);
        assertFalse(tour.isFinishing());
        next(tour);
        assertTrue(tour.isFinishing());
        assertEquals(AppMainActivity.class.getName(), startedClass(tour));

        ProductTourActivity back = tour();
        // Back on the first page closes the tour without starting any other screen.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());

        // With the camera permission denied, Skip leads to the splash screen instead of the main
        // screen.
        shadowOf(app).denyPermissions("android.permission.CAMERA");
        ProductTourActivity skipped = tour();
        next(skipped);
        skipped.findViewById(R.id.skip).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(SplashActivity.class.getName(), startedClass(skipped));
    }
}
