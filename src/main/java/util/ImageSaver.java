package util;

import android.os.Environment;

/**
 * Writes finished pictures where the gallery finds them.
 */
public class ImageSaver {
    /** Where pictures are saved, as the settings screen shows it. */
    public static final String label = "Saved to " + Environment.DIRECTORY_DCIM + "/SquareFit";
}
