/*
 * Resolves the launcher activity by asking the package manager for MAIN/LAUNCHER activities within
 * the app's own package, and takes the first match. It builds that activity through setup and
 * drains the main looper. It then draws the window's decor view into an ARGB bitmap written at
 * full PNG quality. printTexts walks the visible view tree depth-first and prints the text of each
 * TextView that has any.
 */
package minebex.collagemaker.photoeditor.squarefit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users see it: the application from the manifest, then the launcher
 * activity the manifest names. Saves the screen as target/start-screen.png and prints what it
 * shows. Not a test: run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, PackageManager.MATCH_ALL).get(0);
        // asSubclass throws ClassCastException at once if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, launcher).setup().get();
        // Runs work posted during start-up, so both the drawn screen and the next started activity
        // reflect it.
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        // The decor view's laid-out size sets the picture size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path, resolved against the working directory of the run.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen: " + cls.getName() + ", saved as " + file.getAbsolutePath());
        printTexts(root);
        // Reads the first activity this screen asked to start, if any, without launching it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            System.out.println("Then opens: " + next.getComponent().getClassName());
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
