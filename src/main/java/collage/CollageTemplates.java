package collage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The templates, defined in code. Each is a run of bands: '-' stacks rows, '|' puts columns side
 * by side, and each digit (1 to 4) is how many cells share that band. Photos fill the bands in
 * order, band by band, so the first photo is always top left.
 */
public final class CollageTemplates {
    private static final String[] TEMPLATES = {
            "-1",
            "-2", "|2",
            "-3", "|3", "|12", "-12", "|21", "-21",
            "-22", "-4", "|4", "|13", "-13", "|31", "-31", "-121", "|121",
            "-23", "|23", "-32", "|32", "|122", "-122", "|221", "-221", "-212", "|212",
            "-33", "|33", "-123", "|123", "-321", "|321", "-132", "|132",
            "-34", "|34", "-43", "|43", "-223", "|223", "-322", "|322", "-232", "|232",
            "-44", "|44", "-233", "|233", "-332", "|332", "-323", "|323",
            "-333", "-234", "|234", "-432", "|432", "-343", "|343",
    };
    // Cells across a band split it into twelfths (12 is the least common multiple of 1 to 4).
    private static final int PARTS = 12;

    private CollageTemplates() {
    }

    /** The templates with exactly count cells. */
    public static List<CollageLayout> forCount(int count) {
        List<CollageLayout> layouts = new ArrayList<>();
        for (String template : TEMPLATES) {
            int cells = 0;
            for (int i = 1; i < template.length(); i++) {
                cells += template.charAt(i) - '0';
            }
            if (cells == count) {
                layouts.add(build(template, cells));
            }
        }
        return layouts;
    }

    private static CollageLayout build(String template, int count) {
        int bands = template.length() - 1;
        // The lines across the bands: every place where some band has a cell edge.
        int[] lineAt = new int[PARTS + 1];
        for (int b = 1; b <= bands; b++) {
            int n = template.charAt(b) - '0';
            for (int j = 0; j <= n; j++) {
                lineAt[j * PARTS / n] = 1;
            }
        }
        int lines = 0;
        float[] across = new float[PARTS + 1];
        for (int k = 0; k <= PARTS; k++) {
            if (lineAt[k] > 0) {
                across[lines] = k / (float) PARTS;
                lineAt[k] = lines++;
            }
        }
        across = Arrays.copyOf(across, lines);
        float[] along = new float[bands + 1];
        for (int b = 0; b <= bands; b++) {
            along[b] = b / (float) bands;
        }
        boolean rows = template.charAt(0) == '-';
        int[] cells = new int[count * 4];
        int i = 0;
        for (int b = 0; b < bands; b++) {
            int n = template.charAt(b + 1) - '0';
            for (int j = 0; j < n; j++, i += 4) {
                int from = lineAt[j * PARTS / n];
                int to = lineAt[(j + 1) * PARTS / n];
                cells[i] = rows ? b : from;
                cells[i + 1] = rows ? from : b;
                cells[i + 2] = rows ? b + 1 : to;
                cells[i + 3] = rows ? to : b + 1;
            }
        }
        return rows ? new CollageLayout(across, along, cells) : new CollageLayout(along, across, cells);
    }
}
