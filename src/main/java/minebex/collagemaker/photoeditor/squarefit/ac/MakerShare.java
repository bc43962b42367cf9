/*
 * Shows the image whose file path arrives in the launch intent, and offers share, home and back
 * actions for it. Tapping the image toggles a zoom. zoomToScreen animates the view's bounds to the
 * full screen while fading in an overlay. resetImageZoom first undoes any inner scale or pan, then
 * animates the bounds back to initialRect while fading the overlay out. Back presses undo the zoom
 * before leaving. Each share action saves the bitmap and passes a FileProvider URI to ShareHelper.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import minebex.collagemaker.photoeditor.squarefit.R;

import java.io.File;

import minebex.collagemaker.photoeditor.squarefit.ui.MakerImageView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;

import promo.MoreAppsHelper;

import sharing.ShareHelper;
import util.DensityUtil;
import util.RectAnimator;
import util.ShareImageSaver;

public class MakerShare extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the bounds from before the first zoom, set once in zoomToScreen and reused as the
     * target of every shrink. zoomedIn only becomes true there, so this field is non-null whenever
     * a reset runs.
     */
    private Rect initialRect;
    private MakerImageView imageView;
    private Bitmap shareBitmap;
    private Rect screenRect;
    private View overlayView;
    /**
     * True from the start of a zoom-in until resetImageZoom begins, and the tap handler and
     * onBackPressed use it to pick the direction.
     */
    private boolean zoomedIn;

    private void resetImageZoom() {
        if (this.imageView != null) {
            updateStatusBarStyle(BAR_STYLE_PRIMARY);
            this.zoomedIn = false;
            MakerImageView.ImageLocation imageLocation = this.imageView.getImageLocation();
            float scale = imageLocation.getCurrentScale();
            float[] initialCenter = imageLocation.getInitialCenter();
            float[] currentCenter = imageLocation.getCurrentCenter();
            // A ratio below 1 means the image is magnified beyond its initial scale. For example,
            // initial 1.0 and current 2.0 give 0.5, so the image is scaled by 0.5 about the
            // computed pivot over 200 ms.
            float ratio = imageLocation.getInitialScale() / scale;
            int imageAnimDelay = 0;
            if (ratio < 0.999d) {
                float[] pivot = this.imageView.computePivot(currentCenter, initialCenter, ratio);
                this.imageView.animateScale(ratio, ratio, pivot[0], pivot[1], 200);
                imageAnimDelay = 200;
            } else {
                float dx = initialCenter[0] - currentCenter[0];
                float dy = initialCenter[1] - currentCenter[1];
                if (Math.abs(dx) >= 1.0f || Math.abs(dy) >= 1.0f) {
                    this.imageView.animateTranslate(dx, dy, 200);
                    imageAnimDelay = 200;
                }
            }
            // The bounds animation waits 200 ms for the inner scale or pan animation, or starts at
            // once when nothing needed undoing.
            new Handler().postDelayed(() -> animateBackToInitial(), imageAnimDelay);
        }
    }

    private void zoomToScreen() {
        if (this.imageView != null) {
            updateStatusBarStyle(BAR_STYLE_PRIMARY);
            this.zoomedIn = true;
            if (this.initialRect == null) {
                this.initialRect = new Rect(this.imageView.getLeft(), this.imageView.getTop(), this.imageView.getRight(), this.imageView.getBottom());
            }
            if (this.screenRect == null) {
                this.screenRect = new Rect(0, 0, DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this));
            }
            // The animation starts from the view's current bounds, not from initialRect, so a zoom
            // begun during a shrink continues from where the view is.
            RectAnimator.of(new Rect(this.imageView.getLeft(), this.imageView.getTop(), this.imageView.getRight(), this.imageView.getBottom()), this.screenRect).setDuration(300).setUpdateListener((animator, rect) -> applyZoomFrame(animator, rect)).start();
        }
    }

    private void loadShareImage() {
        String filePath = getIntent().getStringExtra("key_share_file_path");
        if (filePath != null) {
            this.shareBitmap = BitmapFactory.decodeFile(filePath);
        }
        // A missing path, an undecodable file or a recycled bitmap closes the screen before any
        // view is found, which leaves imageView null for the null checks in the zoom methods.
        if (this.shareBitmap == null || this.shareBitmap.isRecycled()) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.overlayView = findViewById(2131231265);
        this.imageView = findViewById(2131231156);
        if (this.imageView != null) {
            this.imageView.setScaleType(MakerImageView.ScaleConfig.ScaleType.CENTER_INSIDE);
            this.imageView.setBitmap(this.shareBitmap);
            // a tap toggles between full screen and the normal layout
            this.imageView.setOnSPImageViewGestureListener(new MakerImageView.GestureListener() {
                @Override
                public void onTap(MakerImageView makerImageView, MotionEvent motionEvent) {
                    if (!zoomedIn) {
                        zoomToScreen();
                    } else {
                        resetImageZoom();
                    }
                }
            });
        }
    }

    @SuppressLint("WrongViewCast")
    private void bindButtons() {
        findViewById(2131231043).setOnClickListener(this);
        findViewById(2131231066).setOnClickListener(this);
        findViewById(2131231065).setOnClickListener(this);
        findViewById(2131231229).setOnClickListener(this);
        findViewById(2131231067).setOnClickListener(this);
        findViewById(2131231068).setOnClickListener(this);
    }


    private void applyShrinkFrame(RectAnimator rectAnimator, Rect rect) {
        this.imageView.layout(rect.left, rect.top, rect.right, rect.bottom);
        // The overlay alpha falls from 1 to 0 as the animation fraction rises, so at fraction 0.25
        // the alpha is 0.75. This is the reverse of applyZoomFrame.
        this.overlayView.setAlpha(1.0f - rectAnimator.getAnimator().getAnimatedFraction());
    }

    private void animateBackToInitial() {
        RectAnimator.of(new Rect(this.imageView.getLeft(), this.imageView.getTop(), this.imageView.getRight(), this.imageView.getBottom()), this.initialRect).setDuration(200)
                .setUpdateListener((animator, rect) -> applyShrinkFrame(animator, rect))
                .start();
    }

    private void applyZoomFrame(RectAnimator rectAnimator, Rect rect) {
        this.imageView.layout(rect.left, rect.top, rect.right, rect.bottom);
        this.overlayView.setAlpha(rectAnimator.getAnimator().getAnimatedFraction());
    }

    private void showInterstitial() {
        MoreAppsHelper.show(this);
    }

    private Uri createShareUri() {
        // Returns null when there is no usable bitmap, when saving gives no path, or when any
        // exception is thrown. The callers pass that value straight to ShareHelper.
        Uri uri = null;
        try {
            if (!(this.shareBitmap == null || this.shareBitmap.isRecycled())) {
                String shareName = getResources().getString(R.string.app_name) + ".jpg";
                String path = ShareImageSaver.saveBitmap(getApplicationContext(), shareName, this.shareBitmap);
                if (path == null) {
                    return null;
                }
                File file = new File(path);
                // getUriForFile needs a FileProvider declared with the authority "package name +
                // .fileprovider" whose paths cover the saved file. Otherwise it throws, and this
                // method returns null.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }
        } catch (Exception e) {
        }
        return uri;
    }

    @Override
    public void onBackPressed() {
        // While the image is zoomed, back undoes the zoom instead of leaving the screen.
        if (this.zoomedIn) {
            resetImageZoom();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131231043) {
            onBackPressed();
        } else if (id == 2131231065) {
            ShareHelper.share(this, createShareUri());
        } else if (id == 2131231229) {
            Intent intent = new Intent(this, MakerHome.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MakerHome in the
            // task, and this screen then finishes itself too.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("enter_from", "share");
            startActivity(intent);
            finish();
        } else if (id == 2131231068) {
            ShareHelper.shareToSocial(this, createShareUri());
        } else if (id == 2131231066) {
            ShareHelper.shareToApp(this, createShareUri());
        } else if (id == 2131231067) {
            ShareHelper.shareToChat(this, createShareUri());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarStyle(BAR_STYLE_PRIMARY);
        getWindow().setBackgroundDrawable(null);
        setContentView(2131427423);
        // Buttons are bound before the image loads, so they are wired even when loadShareImage
        // finishes the activity.
        bindButtons();
        loadShareImage();
        // The delayed call is queued whether or not loadShareImage has already finished the
        // activity.
        new Handler().postDelayed(() -> showInterstitial(), 500);
    }
}
