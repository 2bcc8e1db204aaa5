/*
 * Runs a five-page intro tour in a ViewPager and then opens either the splash screen or the main
 * screen. onCreate wires the Skip, Next and Done buttons and a PageChangeListener to this
 * activity's package-private fields, which those listeners read and change directly. Four dots
 * track pages 0 to 3, and selecting the fifth page ends the tour at once. Every exit goes through
 * onFinishRequested, which first tries to show an AdManager interstitial and, if one appears,
 * waits for it to close before leaving.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.AppConfig;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash.SplashActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

public class ProductTourActivity extends AppCompatActivity {

    LinearLayout indicators;
    ViewPager pager;
    PagerAdapter adapter;
    ImageButton nextButton;
    Button skipButton;
    Button doneButton;
    int currentPage;
    AdManager adManager;
    /**
     * True while the pager has its white background; PageChangeListener flips it together with the
     * colour.
     */
    boolean isDefaultBackground = true;

    /**
     * Tints the dot at index with text_selected and clears the other three. Index 4 passes the
     * guard but matches no dot, so all four clear; 5 and above leave the dots as they are.
     */
    final void highlightIndicator(int index) {
        if (index < 5) {
            for (int i = 0; i < 4; i++) {
                ((ImageView) this.indicators.getChildAt(i)).setColorFilter(android.support.v4.content.ContextCompat.getColor(this, i == index ? R.color.text_selected : android.R.color.transparent));
            }
        }
    }

    private void setupIndicators() {
        this.indicators = findViewById(R.id.circles);
        // Converts 5 dp to pixels and rounds: density 2.0 gives 10.5, which becomes 10 px, and
        // density 1.5 gives 8.0, which becomes 8 px.
        int padding = (int) ((getResources().getDisplayMetrics().density * 5.0f) + 0.5f);
        for (int i = 0; i < 4; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.circle_indicator);
            dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dot.setAdjustViewBounds(true);
            dot.setPadding(padding, 0, padding, 0);
            this.indicators.addView(dot);
        }
        // This must run after the loop, because highlightIndicator reads children 0 to 3.
        highlightIndicator(0);
    }

    /**
     * If no ad shows (premium, not loaded, or an error), the tour leaves at once. Otherwise
     * TourFinishListener is registered after show() so openNextScreen runs when the ad closes.
     */
    final void onFinishRequested() {
        if (this.adManager == null || !this.adManager.showAd()) {
            openNextScreen();
        } else {
            this.adManager.setListener(new TourFinishListener(this));
        }
    }

    /**
     * finish() only marks this activity to close, so the next activity still starts. The splash
     * screen opens when any required permission is missing; otherwise the main screen opens.
     */
    final void openNextScreen() {
        finish();
        if (!DocumentUtil.hasPermissions(getApplicationContext(), DocumentUtil.getRequiredPermissions())) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            startActivity(new Intent(this, AppMainActivity.class));
        }
    }

    private class WelcomePagerAdapter extends FragmentPagerAdapter {
        WelcomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Five pages must agree with PageChangeListener's checks for pages 3 and 4 and with
            // the four indicator dots.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            int layoutId;
            switch (position) {
                case 0:
                    layoutId = R.layout.welcome_fragment1;
                    break;
                case 1:
                    layoutId = R.layout.welcome_fragment2;
                    break;
                case 2:
                    layoutId = R.layout.welcome_fragment3;
                    break;
                case 3:
                    layoutId = R.layout.welcome_fragment4;
                    break;
                case 4:
                    layoutId = R.layout.welcome_fragment5;
                    break;
                // This is unreachable while getCount stays at 5.
                default:
                    return null;
            }
            return TourPageFragment.newInstance(layoutId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page, and only on the first page does it leave the activity.
        if (this.pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar exists from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.adManager = new AdManager();
        // Loading starts here, with the Context from AppConfig.getInstance(), so an ad can be
        // ready by the time the tour ends.
        this.adManager.loadAd(AppConfig.getInstance());
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_tutorial);
        this.skipButton = findViewById(R.id.skip);
        this.skipButton.setOnClickListener(new SkipClickListener(this));
        this.nextButton = findViewById(R.id.next);
        this.nextButton.setOnClickListener(new NextClickListener(this));
        this.doneButton = findViewById(R.id.done);
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        this.pager = findViewById(R.id.pager);
        this.adapter = new WelcomePagerAdapter(getSupportFragmentManager());
        this.pager.setAdapter(this.adapter);
        this.pager.addOnPageChangeListener(new PageChangeListener(this));
        // This runs after the pager is set up so the first dot is highlighted to match page 0.
        setupIndicators();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager is null if onCreate failed before findViewById; removing listeners stops
        // PageChangeListener from reaching this finished activity.
        if (this.pager != null) {
            this.pager.clearOnPageChangeListeners();
        }
    }
}
