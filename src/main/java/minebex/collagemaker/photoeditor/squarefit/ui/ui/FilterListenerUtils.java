/*
 * Two static methods that accept a filter listener, a filter and a progress value; as shown,
 * neither body does anything.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import editor.FilterRes;

public final class FilterListenerUtils {

    public static void onFilterProgress(FilterFuncView.FilterListener listener, FilterRes res, int progress) {
    }

    public static void onFilterProgressEnd(FilterFuncView.FilterListener listener, FilterRes res, int progress) {
    }
}
