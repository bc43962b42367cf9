package chain;

/**
 * The default for FilterChain.Callback.onComplete: nothing more to do once the bitmap is handed on.
 */
public final class FilterChainUtils {

    public static void onComplete(FilterChain.Callback callback) {
    }
}
