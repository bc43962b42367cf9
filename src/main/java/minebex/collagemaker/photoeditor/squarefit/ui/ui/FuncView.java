/*
 * Base for the editor's bottom panels: the constructor inflates the subclass's layout into this
 * FrameLayout, hooks an optional btn_confirm to OnFuncViewListener.onConfirm, then calls
 * onCreateContent. Both getLayoutId and onCreateContent therefore run before the subclass
 * constructor body and its field initializers. show and hide slide the panel up from, or down by,
 * its own height over 300 ms by default.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

public abstract class FuncView extends FrameLayout {
    private OnFuncViewListener listener;

    public FuncView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        View confirmBtn = findViewById(R.id.btn_confirm);
        // Layouts without btn_confirm are allowed; onConfirm then never fires.
        if (null != confirmBtn) {
            confirmBtn.setOnClickListener(view -> onConfirmClick(view));
        }
        onCreateContent();
    }

    /*only responsible for implementation of particular layout*/
    protected abstract int getLayoutId();

    protected void onCreateContent() {
    }

    private void onConfirmClick(View view) {
        if (null != listener) {
            listener.onConfirm(this);
        }
    }

    public void setOnFuncViewListener(OnFuncViewListener listener) {
        this.listener = listener;
    }

    public interface OnFuncViewListener {

        void onConfirm(FuncView view);

    }

    private void animateIn(long duration) {
        // alpha is restored because hideAnimated leaves it at 0; the slide starts one full height
        // below the resting position.
        setAlpha(1f);
        setTranslationY(getHeight());
        ViewPropertyAnimator animator = animate();
        animator.cancel(); // remember to cancel any previous animations
        // ViewPropertyAnimator keeps its listener between animations, so setListener(null) drops
        // hide's end listener, which would otherwise make the view INVISIBLE when this slide-in
        // ends.
        animator.translationY(0)
                .setDuration(duration)
                .setListener(null)
                .start();
        setVisibility(View.VISIBLE);

    }

    public void hide() {
        hideAnimated(300);
    }

    public void hideAnimated(long duration) {
        //将fade in的Y轴移动值 同样使用在fade out的动画结束
        ViewPropertyAnimator animator = animate();
        animator.translationY(getHeight())
                .alpha(0f/*for fade out*/)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.INVISIBLE);
                    }
                })
                .start();

    }

    public void show() {
        showAnimated(300);
    }

    public void showAnimated(final long duration) {
        setVisibility(View.INVISIBLE);
        // animateIn runs from a post rather than at once, so getHeight is read on a later
        // main-thread turn instead of while a just-added view may still report 0.
        post(() -> animateIn(duration));
    }
}
