/*
 * Opens a mail app with a subject of the suggestion label plus the app name. The body has four
 * labelled lines: app name, app version, Android release, and a prompt for the user's suggestion.
 * When no app can take the mail, a short toast says so instead.
 */
package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.DeviceUtils;

/**
 * A feedback e-mail about the app, with the app and system versions filled in.
 */
public class FeedbackHelper {
    public static void open(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        // Each label is joined straight to its value, with no separator added here.
        String body = activity.getString(R.string.setting_feedback_app_name) + appName + "\n"
                + activity.getString(R.string.setting_feedback_app_version) + DeviceUtils.getVersion(activity) + "\n"
                + activity.getString(R.string.setting_feedback_system_version) + Build.VERSION.RELEASE + "\n"
                + activity.getString(R.string.setting_feedback_your_suggest) + "\n";
        // SENDTO with a bare mailto: Uri is answered only by mail apps, and no recipient is filled
        // in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.setting_feedback_suggest_for) + appName);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // resolveActivity gives null when no app matches; startActivity would then throw.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.setting_feedback_no_email_found, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
