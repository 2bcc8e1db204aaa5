/*
 * Drives the documents screen's toolbar menu as a user would and checks what each item does. Help
 * swaps in a help fragment that Back removes again. Feedback starts a chooser wrapping a send
 * intent with device and app details. Rate Us opens the store page or, when no activity can take
 * it, shows a toast. choose() fires a menu item and idles so the fragment change or started
 * activity is in place before the asserts; shown() reads the fragment filling the content frame.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FolderMenuTest extends AppTest {

    private static void choose(AppMainActivity main, int item) {
        // performIdentifierAction gives false when no item has this id or nothing handled it, so a
        // wrong id fails here at once.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(item, 0));
        idle(500);
    }

    private static Fragment shown(AppMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void helpShowsItsScreenAndBackReturnsToMyDocs() {
        AppMainActivity main = documents();
        assertEquals("My Docs", main.toolbar.getTitle().toString());
        choose(main, R.id.help);
        assertTrue(shown(main) instanceof HelpFragment);
        assertEquals("Help", main.toolbar.getTitle().toString());
        // The help layout's root must be a ViewGroup whose first child is the TextView holding the
        // help text.
        TextView text = (TextView) ((ViewGroup) shown(main).getView()).getChildAt(0);
        assertEquals(app.getString(R.string.help_text), text.getText().toString());
        main.onBackPressed();
        idle(500);
        assertTrue(shown(main) instanceof FolderFragment);
        assertEquals("My Docs", main.toolbar.getTitle().toString());
        // A count of zero shows Back popped the help entry rather than adding another.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void feedbackWritesAnEmailAndRateUsOpensTheStore() throws Exception {
        AppMainActivity main = documents();
        choose(main, R.id.feedback);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.doc_support), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Suggestion / Feedback ("));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("SDK: 35\nRELEASE: "));
        assertTrue(body, body.endsWith("\nAPP VERSION: 1\n-----------Suggestion / Feedback-------------\n\n"));

        choose(main, R.id.rate_us);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());
        assertNull(ShadowToast.getTextOfLatestToast());

        // From here Robolectric throws ActivityNotFoundException for intents no activity resolves,
        // so the second Rate Us cannot start and must show the toast; the earlier null check
        // proves this toast is new.
        shadowOf(app).checkActivities(true);
        choose(main, R.id.rate_us);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_find_market_app), ShadowToast.getTextOfLatestToast());
    }
}
