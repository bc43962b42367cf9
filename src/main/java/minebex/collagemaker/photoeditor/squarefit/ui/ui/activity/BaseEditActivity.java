package minebex.collagemaker.photoeditor.squarefit.ui.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

/**
 * Base of the three editors: the save flow, which ends on the share screen, and the exit flow.
 */
public abstract class BaseEditActivity extends BaseActivity {
    /** The extra that carries the saved file's path to the share screen. */
    public static final String KEY_SHARE_FILE_PATH = "key_share_file_path";
    private Dialog savingDialog;

    /** The screen that shows and shares the saved picture. */
    protected abstract Class getShareActivityClass();

    /** Shows the saving progress; the editor then writes the picture on a worker. */
    protected void onSaveStart() {
        if (savingDialog == null) {
            savingDialog = new Dialog(this);
            savingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            savingDialog.setContentView(R.layout.abc_dialog_saving_no_ad);
            savingDialog.setCancelable(false);
        }
        savingDialog.show();
    }

    /**
     * Ends a save with the written file's path, or null when it failed. It may be called from the
     * saver's thread; the rest runs on the main thread.
     */
    protected void onSaveFinished(String path) {
        runOnUiThread(() -> {
            if (savingDialog != null) {
                savingDialog.dismiss();
            }
            if (path == null) {
                Toast.makeText(this, R.string.save_image_error_tip, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, getShareActivityClass()).putExtra(KEY_SHARE_FILE_PATH, path));
            }
        });
    }

    /** Leaves the editor. */
    protected void onExitEditor() {
        finish();
    }

    /**
     * Told FUNC_PANEL_SHOWN or FUNC_PANEL_HIDDEN when the editor opens or closes a function panel.
     * The base keeps nothing for it.
     */
    protected void onFuncPanelStateChanged(int state) {
    }
}
