/*
 * Connects FilterChain's callback to the editor. Each bitmap the chain delivers goes to
 * MakerEditorView.forwardBitmap, which shows it in the image view. Completion is passed on to
 * FilterChainUtils.onComplete.
 */
package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import android.graphics.Bitmap;

import chain.FilterChain;
import chain.FilterChainUtils;

public final class EditorBitmapCallback implements FilterChain.Callback {

    public final MakerEditorView editor;

    public EditorBitmapCallback(MakerEditorView editor) {
        this.editor = editor;
    }

    @Override
    public final void onBitmapReady(Bitmap value) {
        MakerEditorView.forwardBitmap(editor, value);
    }

    @Override
    public void onComplete() {
        FilterChainUtils.onComplete(this);
    }
}
