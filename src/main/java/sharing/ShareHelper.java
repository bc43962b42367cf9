package sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

/**
 * Sends a picture (a content URI) to other apps: to any through the chooser, or straight to a
 * photo app, a chat app or a social app. Where that app is not installed, the chooser opens.
 */
public class ShareHelper {
    static final String APP_PACKAGE = "com.instagram.android";
    static final String CHAT_PACKAGE = "com.whatsapp";
    static final String SOCIAL_PACKAGE = "com.facebook.katana";

    public static void share(Activity activity, Uri uri) {
        send(activity, uri, null);
    }

    public static void shareToApp(Activity activity, Uri uri) {
        send(activity, uri, APP_PACKAGE);
    }

    public static void shareToChat(Activity activity, Uri uri) {
        send(activity, uri, CHAT_PACKAGE);
    }

    public static void shareToSocial(Activity activity, Uri uri) {
        send(activity, uri, SOCIAL_PACKAGE);
    }

    private static void send(Activity activity, Uri uri, String packageName) {
        // The share screen passes null when the picture could not be written.
        if (uri == null) {
            Toast.makeText(activity, R.string.fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null && intent.setPackage(packageName).resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            return;
        }
        intent.setPackage(null);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.abc_shareactionprovider_share_with)));
    }
}
