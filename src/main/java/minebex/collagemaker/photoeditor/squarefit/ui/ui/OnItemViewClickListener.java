/*
 * Callback reporting a tapped item's position together with its item view.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.view.View;

public interface OnItemViewClickListener {
    void onItemViewClick(int position, View itemView);
}
