/*
 * Builds the glitch list once, in the constructor, in the order it is shown. Each entry starts as
 * an EffectBuilder, gets its name, is built into a GlitchRes, then gets a preview bitmap read from
 * the asset folder and its lock flag. getItems hands out that same list.
 */
package editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import util.BitmapLoader;

/**
 * The glitch list: the "none" entry first, then one entry per effect type that createFilter
 * builds (GaussianBlur has no filter there, so it is not listed). Previews come from
 * assets/glitch/.
 */
public class GlitchManager {
    private static final String ASSET_DIR = "file:///android_asset/glitch/";
    private final List<GlitchRes> items = new ArrayList<>();

    public GlitchManager(Context context) {
        add(context, "None", "none", new GlitchRes.EffectBuilder(), false);
        // Scatter is built from a shader file path rather than an effect type.
        add(context, "Scatter", "scatter", new GlitchRes.EffectBuilder()
                .withShaderPath(ASSET_DIR + "glitch_scatter.data"), false);
        add(context, "Emboss", "emboss", type(GlitchRes.EffectType.Emboss), false);
        add(context, "Pixel", "pixel", type(GlitchRes.EffectType.Pixel), false);
        add(context, "Toon", "toon", type(GlitchRes.EffectType.SmoothToon), false);
        // Swirl and bulge also turn the other way, below zero.
        add(context, "Swirl", "swirl", type(GlitchRes.EffectType.Swirl)
                .withReversed(true).withIntensity(0.5f), false);
        add(context, "Zoom", "zoom", type(GlitchRes.EffectType.ZoomBlur), false);
        add(context, "Motion", "motion", type(GlitchRes.EffectType.MotionBlur), false);
        add(context, "Bulge", "bulge", type(GlitchRes.EffectType.BulgeDistortion)
                .withReversed(true).withIntensity(0.5f), false);
        // The last three entries pass locked as true; all the others pass false.
        add(context, "Glitch", "glitch_cam", type(GlitchRes.EffectType.GlitchCam), true);
        add(context, "Sketch", "sketch", type(GlitchRes.EffectType.Sketch), true);
        add(context, "Color Sketch", "color_sketch", type(GlitchRes.EffectType.ColorSketch), true);
    }

    /**
     * A fresh builder on each call, so no two entries share settings.
     */
    private static GlitchRes.EffectBuilder type(GlitchRes.EffectType effectType) {
        return new GlitchRes.EffectBuilder().withType(effectType);
    }

    private void add(Context context, String name, String icon, GlitchRes.EffectBuilder builder,
                     boolean locked) {
        // The name is set last, after the type, reversal and intensity each builder already
        // carries.
        GlitchRes res = builder.withName(name).build();
        // The preview path is the asset folder plus the icon name plus ".png": "swirl" gives
        // glitch/swirl.png under the asset URL.
        res.setPreviewBitmap(BitmapLoader.load(context, ASSET_DIR + icon + ".png"));
        res.setLocked(locked);
        items.add(res);
    }

    /**
     * The list itself, not a copy.
     */
    public List<GlitchRes> getItems() {
        return items;
    }
}
