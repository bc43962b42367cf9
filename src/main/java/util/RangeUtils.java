package util;

/**
 * Maps slider progress onto a filter's value range.
 */
public class RangeUtils {

    /**
     * Linear over 0..100: progress 0 gives from, 100 gives to (from may be the larger bound).
     */
    public static float mapProgress(int progress, float from, float to) {
        return from + (to - from) * progress / 100f;
    }
}
