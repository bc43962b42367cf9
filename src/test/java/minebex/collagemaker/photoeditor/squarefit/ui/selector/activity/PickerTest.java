/*
 * Tests the photo pickers against a fake MediaStore. FakeMediaStore is registered under the
 * MediaStore authority and filled with ten images before each test. The helpers wait for the
 * background query to fill the grid, lay it out so rows exist, then tap rows and read their
 * selection badges. The tests cover the collage gallery's nine-photo limit, renumbering and
 * hand-off intent; the permission-denied tip; and the background and blur pickers, which broadcast
 * the tapped image and finish.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.selector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.R;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerCollage;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerCollageGallery;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerEditorGallery;
import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.PABgPhotoPickerActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.PABlurPhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * The images collection URI; the fake's row ids are appended to it.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** MediaStore's images as a provider: keeps what is inserted and lists it back. */
    public static class FakeMediaStore extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id equals the list size after adding, so successive inserts get ids 1, 2, 3
            // and so on.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor holds exactly the columns the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < row.length; c++) {
                    // The _ID column gets the 1-based id as a long, and every other requested
                    // column gets the stored path.
                    row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? (Object) (i + 1L) : paths.get(i);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registering under the MediaStore authority sends the resolver's calls on the images URI
        // to the fake.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // These inserts give p1.jpg to p10.jpg the ids 1 to 10.
        for (int i = 1; i <= 10; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/p" + i + ".jpg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(IMAGES, values);
        }
    }

    private static void grant() {
        // The permission-denied test skips this call, so the picker sees the permission as
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Waits for the MediaStore query on the AsyncRunner pool, then lays the grid out. */
    private static RecyclerView awaitPhotos(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.photo_list);
        // Polls for up to 200 passes of 10 ms, about 2 s, idling the main looper so the query
        // result reaches the adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // Explicit measure and layout make the RecyclerView bind the rows that tap and badge look
        // up by adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String badge(RecyclerView list, int position) {
        View index = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_select_index);
        // Returns an empty string when the index badge is hidden, so an unpicked photo reads as
        // "".
        return index.getVisibility() == View.VISIBLE ? ((android.widget.TextView) index).getText().toString() : "";
    }

    @Test
    public void collageGalleryListsImagesEnforcesLimitAndHandsPicksToTheCollage() throws Exception {
        grant();
        MakerCollageGallery picker = Robolectric.buildActivity(MakerCollageGallery.class).setup().get();
        RecyclerView list = awaitPhotos(picker, 10);
        Context app = RuntimeEnvironment.getApplication();

        // Next with nothing picked only shows a toast; no activity is started.
        picker.findViewById(R.id.btn_next).performClick();
        assertEquals(app.getString(R.string.album_no_select_photo_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Ten taps against a limit of nine: the tenth is refused with a toast naming 9, and row 9
        // keeps no badge.
        for (int i = 0; i < 10; i++) tap(list, i);
        assertEquals(app.getString(R.string.album_max_select_photo_tip, 9), ShadowToast.getTextOfLatestToast());
        assertEquals("", badge(list, 9));

        // After row 1 is dropped, the picks are rows 0, 2 to 8. Row 2 moves from 3 to 2, and row 9
        // can now be added as the ninth pick.
        tap(list, 1); // dropping the second pick renumbers the later ones and frees a place
        assertEquals("2", badge(list, 2));
        tap(list, 9);
        assertEquals("9", badge(list, 9));

        picker.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MakerCollage.class.getName(), next.getComponent().getClassName());
        // The list follows pick order. The first pick is row 0 (p1.jpg, id 1), and the last is row
        // 9, whose id is 10.
        List<MakerCollageSource> handed = next.getParcelableArrayListExtra("key_selected_media_items");
        assertEquals(9, handed.size());
        assertEquals("/sdcard/DCIM/p1.jpg", handed.get(0).getPath());
        assertEquals(ContentUris.withAppendedId(IMAGES, 10), handed.get(8).getUri());
    }

    @Test
    public void deniedPermissionShowsTheTipAndListsNothing() throws Exception {
        MakerEditorGallery picker = Robolectric.buildActivity(MakerEditorGallery.class).setup().get();
        // Setup alone made the activity request READ_MEDIA_IMAGES; its request code is reused to
        // answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        // Answering the request as denied shows the tip and leaves the grid empty.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txt_denied_tip).getVisibility());
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.photo_list)).getAdapter().getItemCount());
    }

    @Test
    public void bgAndBlurPickersBroadcastThePickedImage() throws Exception {
        grant();
        assertPickBroadcast(PABgPhotoPickerActivity.class, "android.pick.bg.image", "key_bg_image_uri");
        assertPickBroadcast(PABlurPhotoPickerActivity.class, "android.pick.blur.image", "key_blur_image_uri");
    }

    private void assertPickBroadcast(Class<? extends Activity> cls, String action, String extra) throws Exception {
        List<Intent> received = new ArrayList<>();
        // The receiver is registered before the activity starts, so a broadcast sent during the
        // tap is caught.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        Activity picker = Robolectric.buildActivity(cls).setup().get();
        // Row 3 holds the image with id 4, because rows follow insert order.
        tap(awaitPhotos(picker, 10), 3);
        assertEquals(1, received.size());
        assertEquals(ContentUris.withAppendedId(IMAGES, 4), received.get(0).getParcelableExtra(extra));
        assertTrue(picker.isFinishing());
    }
}
