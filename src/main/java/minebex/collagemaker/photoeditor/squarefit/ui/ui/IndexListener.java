/*
 * Callback receiving a new int index through onIndexChanged.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

public interface IndexListener {
    void onIndexChanged(int index);
}
