/*
 * Wraps a ValueAnimator that interpolates between two Rects with RectEvaluator; callers build it
 * with of(), chain setDuration and setUpdateListener, then call start().
 */
package util;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Animates a rectangle from one value to another and hands each frame's rectangle to a listener.
 */
public class RectAnimator {
    public interface UpdateListener {
        void onUpdate(RectAnimator animator, Rect value);
    }

    private final ValueAnimator animator;

    private RectAnimator(Rect from, Rect to) {
        // Copies of both ends are animated, so later edits to the caller's rects do not move them.
        animator = ValueAnimator.ofObject(new RectEvaluator(), new Rect(from), new Rect(to));
    }

    public static RectAnimator of(Rect from, Rect to) {
        return new RectAnimator(from, to);
    }

    public RectAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public RectAnimator setUpdateListener(UpdateListener listener) {
        // Each call adds one more listener rather than replacing the last one.
        animator.addUpdateListener(a -> listener.onUpdate(this, (Rect) a.getAnimatedValue()));
        return this;
    }

    public void start() {
        animator.start();
    }

    public ValueAnimator getAnimator() {
        return animator;
    }
}
