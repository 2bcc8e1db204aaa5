/*
 * Shows the app preferences in a framework PreferenceFragment. Tapping pdf_quality opens a
 * single-choice MaterialDialog of quality levels through QualityPreferenceClickListener. OK is
 * handled by QualityChoiceListener with a fresh PreferenceStore, and cancel is handled by
 * DismissListener. The up button in the action bar behaves like back.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.AppHelper;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;

import com.afollestad.materialdialogs.MaterialDialog;

public class SettingsActivity extends AppCompatActivity {

    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Maps the stored index to a label: 0 best, 1 high, 2 medium, 3 low. Any other index falls
         * back to high, so 3 gives low and 7 gives high.
         */
        public String getQualityLabel() {
            switch (DocumentUtil.getQualityPrefIndex(getActivity())) {
                case 0:
                    return AppHelper.getAppString(R.string.best);
                case 1:
                    return AppHelper.getAppString(R.string.high);
                case 2:
                    return AppHelper.getAppString(R.string.medium);
                case 3:
                    return AppHelper.getAppString(R.string.low);
                default:
                    return AppHelper.getAppString(R.string.high);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            Preference pref = findPreference("pdf_quality");
            // The summary is the quality title followed by the current label, set when the
            // fragment is created.
            pref.setSummary(getString(R.string.pdf_page_quality) + " " + getQualityLabel());
            pref.setOnPreferenceClickListener(new QualityPreferenceClickListener(this));
        }

        public void showQualityDialog(Context ctx) {
            PreferenceStore settings = new PreferenceStore(ctx);
            // Preselects the current quality in the list, so the dialog opens on the saved choice.
            int selectID = DocumentUtil.getQualityIndex(ctx);
            String[] items = ctx.getResources().getStringArray(R.array.listArrayQuality);
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(ctx);
            // The dialog is not cancelable, so only OK or cancel closes it.
            mBuilder.cancelable(false);
            mBuilder.items(items);
            mBuilder.itemsCallbackSingleChoice(selectID, new QualityItemClickListener(this));
            mBuilder.positiveText(R.string.ok);
            mBuilder.onPositive(new QualityChoiceListener(this, settings));
            mBuilder.negativeText(R.string.cancel);
            mBuilder.onNegative(new DismissListener(this));
            mBuilder.title(R.string.title_pdf_page_quality);
            mBuilder.build().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_native_layout);
        // Uses the framework fragment manager because android.preference.PreferenceFragment is an
        // android.app fragment, not a support-library one.
        getFragmentManager().beginTransaction().replace(R.id.content_setting_frame, new SettingsFragment()).commit();
        enableHomeButton();
    }

    private void enableHomeButton() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // The action bar may be null depending on the theme, so the up arrow is enabled only when
        // one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses the back behavior, which finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
