/*
 * Helpers for Activity-driven tasks: resolving string resources through the application singleton,
 * formatting the current date and time, opening an email chooser that carries device diagnostics,
 * and opening the app's store page. When no app can handle a request, the user sees a long toast
 * and no exception reaches the caller.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class AppHelper
{

    /**
     * Relies on AppConfig.getInstance() being set, which happens in AppConfig.onCreate.
     */
    public static String getAppString(int id) {
        return AppConfig.getInstance().getString(id);
    }

    public String getCurrentDateTime() {
        // Formatted with the device's default locale and default date-time style.
        return DateFormat.getDateTimeInstance().format(new Date());
    }

    public void sendFeedbackEmail(Activity activity) {
        try {
            String chooserTitle = activity.getString(R.string.doc_support);
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
            // Subject is the feedback string followed by the current date and time in parentheses.
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.suggestion_feedback) +  " ("+getCurrentDateTime()+")");

            // Additional diagnostics information
            String diagnostics = "SDK: " + android.os.Build.VERSION.SDK_INT + System.getProperty("line.separator") +
                    "RELEASE: " + android.os.Build.VERSION.RELEASE + System.getProperty("line.separator") +
                    "MANUFACTURER: " + android.os.Build.MANUFACTURER + System.getProperty("line.separator") +
                    "MODEL: " + android.os.Build.MODEL + System.getProperty("line.separator") +
                    "LOCALE: " + Locale.getDefault().getLanguage() + System.getProperty("line.separator");
            try {
                // The version lookup has its own try block, so a failure only drops this line
                // while the rest of the email is still built and sent.
                diagnostics += "APP VERSION: " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + System.getProperty("line.separator");
            } catch(Exception e) {
                // Can not get app version
            }
            // Body starts with the diagnostics block, then a separator line holding the feedback
            // label, then two blank lines for the user's message.
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, diagnostics + "-----------" + activity.getString(R.string.suggestion_feedback) + "-------------\n\n");
            // Any exception thrown while building or starting the chooser lands in the outer catch
            // and is shown as a toast.
            activity.startActivity(Intent.createChooser(emailIntent, chooserTitle));
        } catch (Exception e) {
            Toast.makeText(activity, R.string.not_found_email_app, Toast.LENGTH_LONG).show();
        }
    }

    public void openMarketPage(Activity activity) {
        // The market URI targets the app's own package name. Only ActivityNotFoundException is
        // caught, which shows a toast when no app can open that scheme.
        Uri uri = Uri.parse("market://details?id=" + activity.getApplication().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.unable_to_find_market_app, Toast.LENGTH_LONG).show();
        }
    }
}
