/*
 * Horizontal list of aspect ratios. The RatioAdapter is created in onCreateContent, and later
 * calls reach it only once it exists.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RatioAdapter;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

/**
 * Panel that lists the available ratios
 */
@SuppressLint("ViewConstructor")
public class RatioPanel extends FuncView {
    private RatioAdapter scaleAdapter;

    public RatioPanel(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        RecyclerView recyclerView = findViewById(R.id.list_scale);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        scaleAdapter = new RatioAdapter(getContext());
        recyclerView.setAdapter(scaleAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_ratio;
    }

    /**
     * A listener passed before the adapter exists is dropped, not stored.
     */
    public void setOnScaleListener(RatioAdapter.RatioListener listener) {
        if (scaleAdapter != null) {
            scaleAdapter.setListener(listener);
        }
    }

    /**
     * Position 0 is original mode. Example: with 0 selected and false passed, position 1 is
     * selected; if the current state already matches, nothing changes.
     */
    public void setOriginalMode(boolean originalMode) {
        if (scaleAdapter != null && originalMode != (scaleAdapter.getSelectedPosition() == 0)) {
            scaleAdapter.updateSelection(originalMode ? 0 : 1, false);
        }
    }
}
