/*
 * Keeps one static list of frame entries for the whole process, filled once by loadFrames. It
 * holds an empty first item followed by thirty frames, and each frame's image paths all point into
 * one numbered asset folder. getFrames returns whatever the list holds, which is an empty list
 * until loadFrames runs.
 */
package editor;

import java.util.ArrayList;
import java.util.List;

public class ResourceCleaner {
    private static List<FrameItem> frames = new ArrayList();

    private static void addFrame(int i) {
        FrameItem frameItem = new FrameItem();
        String folder = "file:///android_asset/frame/F_" + i + "/";
        frameItem.setIcon(folder + "icon.png");
        frameItem.setName("F-" + i);
        frameItem.setLeftTop(folder + "l_t.png");
        frameItem.setLeftBottom(folder + "l_b.png");
        frameItem.setRightTop(folder + "r_t.png");
        frameItem.setRightBottom(folder + "r_b.png");
        frameItem.setTopCenter(folder + "t_c.png");
        frameItem.setBottomCenter(folder + "b_c.png");
        frameItem.setTopFrame(folder + "t_f.png");
        frameItem.setBottomFrame(folder + "b_f.png");
        frames.add(frameItem);
    }

    public static List<FrameItem> getFrames() {
        return frames;
    }

    public static void loadFrames() {
        // The size check makes every call after the first one that fills the list do nothing.
        if (frames == null || frames.size() <= 0) {
            // A new list object replaces the old one. A caller still holding the empty list from
            // an earlier getFrames keeps that empty object.
            frames = new ArrayList();
            // First entry is the empty "no frame" item
            frames.add(new FrameItem());
            addFrame(1);
            addFrame(2);
            addFrame(3);
            addFrame(4);
            addFrame(5);
            addFrame(6);
            addFrame(7);
            addFrame(8);
            addFrame(9);
            addFrame(10);
            addFrame(11);
            addFrame(12);
            addFrame(13);
            addFrame(14);
            addFrame(15);
            addFrame(16);
            addFrame(17);
            addFrame(18);
            addFrame(19);
            addFrame(20);
            addFrame(21);
            addFrame(22);
            addFrame(23);
            addFrame(24);
            addFrame(25);
            addFrame(26);
            addFrame(27);
            addFrame(28);
            addFrame(29);
            addFrame(30);
        }
    }
}
