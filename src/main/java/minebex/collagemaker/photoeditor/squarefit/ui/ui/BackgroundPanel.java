/*
 * Shows the background groups in a horizontal list, with a second horizontal strip of group
 * indicators kept in step with it. Picking a list item, or a photo from the gallery, goes through
 * notifyBgChanged: the registered listener is told first, then any blur selection is cleared. The
 * gallery button opens a picker activity. The chosen image comes back as a local broadcast that
 * the panel listens for only while attached to a window. It is decoded, wrapped in a BackgroundRes
 * and applied on the main looper. The host can save and clear the list selection, then restore it
 * later.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import app.adapter.BgIndicatorAdapter;
import app.adapter.BgListAdapter;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.PABgPhotoPickerActivity;

import data.ResourceRepository;
import data.StickerInfo;

import editor.BackgroundRes;

import util.BitmapLoader;
import util.DeviceUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Background panel view
 */
@SuppressLint("ViewConstructor")
public class BackgroundPanel extends FuncView {
    private BgListAdapter bgAdapter;
    private BgIndicatorAdapter indicatorAdapter;
    private OnBgSelectedListener bgListener;

    /**
     * Position saved by saveSelectionAndClear and reapplied by restoreLastSelection. A value of -1
     * means no item was selected, and restoring then does nothing.
     */
    private int lastSelectedIndex;

    /**
     * Optional bottom blur view supplied by the host. Each use checks it for null, so the panel
     * works without one.
     */
    private BlurView blurView;

    /**
     * Receives the picked gallery image. It is registered in onAttachedToWindow and unregistered
     * in onDetachedFromWindow, so picks made while the panel is detached are not seen.
     */
    private BroadcastReceiver bgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The action string must match the IntentFilter used at registration, or the broadcast
            // is dropped here.
            if ("android.pick.bg.image".equals(intent.getAction())) {
                Uri uri = intent.getParcelableExtra("key_bg_image_uri");
                if (uri == null) {
                    return;
                }
                Context panelContext = getContext();
                boolean lowEnd = DeviceUtils.isLowEndDevice(panelContext);
                // The bitmap is decoded here with a size argument of 720 on low-end devices and 1080
                // otherwise. Only applying the result is posted to the main thread.
                Bitmap bitmap = BitmapLoader.loadBitmap(panelContext, uri, (lowEnd ? 720 : 1080));
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // The decoded bitmap travels in a fresh BackgroundRes, so listeners receive the
                // same type as for list selections.
                BackgroundRes bgRes = new BackgroundRes();
                bgRes.setCachedBitmap(bitmap);
                new Handler(Looper.getMainLooper()).post(() -> {
                    applyPickedBackground(bgRes, bitmap);
                });
            }
        }

        // Order matters here. notifyBgChanged first tells the listener and clears the blur
        // selection. The list highlight is then removed with -1, since the gallery image has no
        // list position. Only after that is the blur view given the new bitmap.
        private void applyPickedBackground(BackgroundRes bgRes, Bitmap bitmap) {
            notifyBgChanged(bgRes);
            if (bgAdapter != null) {
                bgAdapter.select(-1);
            }
            if (blurView != null) {
                blurView.setFirstBlurBitmap(bitmap);
            }
        }
    };

    public BackgroundPanel(@NonNull Context context, BgType btype) {
        super(context);

        setupViews(btype);
    }

    /**
     * Both adapters are built from the same group list, so a group position reported by the list
     * can be passed straight to the indicator.
     */
    private void setupViews(BgType btype) {
        List<StickerInfo> categories = ResourceRepository.getBackgroundGroups();

        bgAdapter = new BgListAdapter(getContext(), categories);
        indicatorAdapter = new BgIndicatorAdapter(getContext(), categories);
        // The indicator starts on group 1, matching selectDefaultBg, which scrolls the list to
        // categories.get(1). The repository must therefore return at least two groups.
        indicatorAdapter.setSelectedPosition(1);

        // post defers the scroll until the view's message queue runs it, after the list below has
        // its adapter.
        post(() -> selectDefaultBg(categories));

        RecyclerView backgroundList = findViewById(R.id.pager_bg);
        backgroundList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Initial highlight by host type: SquareBgType has none (-1), CollageBgType uses item 0
        // and FreestyleBgType uses item 1.
        if (btype == BgType.SquareBgType) {
            bgAdapter.setSelectedPosition(-1);
        } else if (btype == BgType.CollageBgType) {
            bgAdapter.setSelectedPosition(0);
        } else if (btype == BgType.FreestyleBgType) {
            bgAdapter.setSelectedPosition(1);
        }

        // Captured before any user action, so restoreLastSelection can return to the type's
        // default.
        lastSelectedIndex = bgAdapter.getSelectedPosition();
        backgroundList.setAdapter(bgAdapter);
        bgAdapter.setListener(new BgListAdapter.BgListListener() {
            @Override
            public void onLockedItemClicked(BgListAdapter adapter, BackgroundRes item) {

            }

            @Override
            public void onItemSelected(BgListAdapter adapter, BackgroundRes item) {
                notifyBgChanged(item);
            }

            // Keeps the indicator strip on the group currently scrolled into view.
            @Override
            public void onGroupScrolled(BgListAdapter adapter, StickerInfo group, int position) {
                indicatorAdapter.select(position);
            }
        });

        RecyclerView indicatorList = findViewById(R.id.pager_bg_indicator);
        // Turning off change animations stops indicator items from cross-fading each time the
        // selected indicator changes.
        if (indicatorList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) indicatorList.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        indicatorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        indicatorList.setAdapter(indicatorAdapter);
        indicatorAdapter.setListener((info, position) -> onIndicatorBgSelected(info, position));
        findViewById(R.id.btn_gallery).setOnClickListener(v -> onGalleryClick(v));
    }

    private void selectDefaultBg(List<StickerInfo> categories) {
        bgAdapter.scrollToGroup(categories.get(1));
    }

    /**
     * A tapped indicator scrolls the list to the start of that group.
     */
    private void onIndicatorBgSelected(StickerInfo info, int position) {
        bgAdapter.scrollToGroup(info);
    }

    private void onGalleryClick(View view) {
        openGalleryPicker();
    }

    /**
     * Shared by list picks and gallery picks, so any new background also drops the blur selection.
     */
    private void notifyBgChanged(BackgroundRes item) {
        if (bgListener != null) {
            bgListener.onBgSelected(item);
        }

        if (blurView != null) {
            blurView.clearBlurSelection();
        }
    }


    /**
     * The picker's result comes back through bgReceiver, not through an activity result.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent(getContext(), PABgPhotoPickerActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_bg;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bgReceiver, new IntentFilter("android.pick.bg.image"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bgReceiver);
    }

    public void setOnBgListener(OnBgSelectedListener onBgListener) {
        this.bgListener = onBgListener;
    }

    public void setBottomBlurView(BlurView view) {
        this.blurView = view;
    }

    /**
     * Reapplies the saved position only when one exists and it differs from the current one. For
     * example, saved 3 and current -1 puts 3 back; saved 3 and current 3 does nothing.
     */
    public void restoreLastSelection() {
        if (bgAdapter != null && lastSelectedIndex != -1 && lastSelectedIndex != bgAdapter.getSelectedPosition()) {
            bgAdapter.updateSelection(lastSelectedIndex, false);
        }
    }

    /**
     * Stores the current position, then clears the highlight. Example: with item 3 selected, 3 is
     * saved and the list shows none until restoreLastSelection.
     */
    public void saveSelectionAndClear() {
        lastSelectedIndex = bgAdapter.getSelectedPosition();
        if (bgAdapter != null && bgAdapter.getSelectedPosition() != -1) {
            bgAdapter.updateSelection(-1, false);
        }
    }


    /**
     * Picks the initial list highlight in setupViews.
     */
    public enum BgType {
        SquareBgType,CollageBgType,FreestyleBgType
    }

    /**
     * Receives every background chosen from the list or the gallery.
     */
    public interface OnBgSelectedListener {
        void onBgSelected(BackgroundRes res);
    }
}
