/*
 * Static helpers that take a glitch listener, last glitch and progress. Both bodies are empty, so
 * calls have no effect.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import editor.GlitchRes;

public final class GlitchDispatch {

    public static void notifyProgressChanged(GlitchPanel.OnGlitchListener listener, GlitchRes lastUsedGlitchRes, int progress) {
    }

    public static void notifyStopTracking(GlitchPanel.OnGlitchListener listener, GlitchRes lastUsedGlitchRes, int progress) {
    }

}
