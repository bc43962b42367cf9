/*
 * Describes one effect of a chosen kind and produces processed bitmaps from it. createFilter maps
 * the effect type to a new filter; for the Shader type it builds that filter from the source text
 * found through shaderPath. applyEffect caches the latest source and runs the filter on a
 * background thread through processSource, handing the result to a callback. EffectBuilder sets
 * instances up fluently, and it is the only place that records the default intensity. The source
 * and result fields are shared between the caller's thread and the worker runs.
 */
package editor;

import android.content.Context;
import android.graphics.Bitmap;

import a3.SketchFilter;
import effect.GlitchFilter;
import effect.MotionBlurFilter;
import effect.ZoomBlurFilter;
import filter.BulgeDistortionFilter;
import filter.EmbossFilter;
import filter.FilterItem;
import filter.PixelationFilter;
import filter.SmoothToonFilter;
import filter.SwirlFilter;
import render.FilterProcessor;
import render.ShaderResolver;
import util.AsyncRunner;
import z2.GlitchCamFilter;

public class GlitchRes extends EffectResource {
    private String shaderPath;
    /**
     * Reported by isDoubleDirection. It stays false unless the builder or the setter changes it.
     */
    private boolean reversed;
    private Bitmap preview;
    private Bitmap result;
    private EffectType type;
    private float radius;
    /**
     * When positive, this replaces the intensity in background runs. It is 0 by default, which
     * leaves the intensity in charge.
     */
    private float strength;
    private Bitmap source;
    /**
     * Starts at 1.0. createFilter passes it to every filter it builds.
     */
    private float intensity;
    /**
     * Only EffectBuilder.withIntensity changes this after construction, so setIntensity alone
     * leaves it holding the starting value.
     */
    private float defaultIntensity;

    public interface EffectCallback {
        void onResult(Bitmap bitmap);
    }

    public static class EffectBuilder {
        private GlitchRes resource = new GlitchRes();

        /**
         * Repeats the Shader type and the false reversed flag that the GlitchRes constructor
         * already sets. A builder with no further calls therefore yields a Shader effect.
         */
        public EffectBuilder() {
            this.resource.setType(EffectType.Shader);
            this.resource.setReversed(false);
        }

        public GlitchRes build() {
            return this.resource;
        }

        /**
         * Sets both the current and the default intensity. setIntensity changes only the current
         * one.
         */
        public EffectBuilder withIntensity(float intensity) {
            this.resource.setIntensity(intensity);
            this.resource.defaultIntensity = intensity;
            return this;
        }

        public EffectBuilder withReversed(boolean reversed) {
            this.resource.setReversed(reversed);
            return this;
        }

        public EffectBuilder withType(EffectType effectType) {
            this.resource.setType(effectType);
            return this;
        }

        public EffectBuilder withStrength(float strength) {
            this.resource.setStrength(strength);
            return this;
        }

        public EffectBuilder withName(String name) {
            this.resource.setName(name);
            return this;
        }

        public EffectBuilder withShaderPath(String shaderPath) {
            this.resource.setShaderPath(shaderPath);
            return this;
        }
    }

    /**
     * GaussianBlur has no case in createFilter. It gets a null filter, and processing hands back
     * the source bitmap itself.
     */
    public enum EffectType {
        Shader,
        Emboss,
        Pixel,
        SmoothToon,
        Swirl,
        ZoomBlur,
        MotionBlur,
        GaussianBlur,
        GlitchCam,
        Sketch,
        ColorSketch,
        BulgeDistortion
    }

    public GlitchRes() {
        this.intensity = 1.0f;
        this.defaultIntensity = 1.0f;
        this.type = EffectType.Shader;
    }

    private void deliverResult(EffectCallback effectCallback, Bitmap result) {
        effectCallback.onResult(result);
    }

    /**
     * Runs on a background thread. createFilter has already set the intensity, and it is set
     * again below to the strength or the intensity. With no filter, the result is the source
     * object itself. Only the run for the current source keeps its result. The callback always
     * fires on the main thread, with this run's own result.
     */
    private void processSource(Context context, Bitmap source, EffectCallback callback) {
        // Each call to createFilter builds a new filter object, so separate runs never share
        // filter state.
        FilterItem filter = createFilter(context);
        Bitmap result;
        if (filter != null) {
            // A non-positive strength falls back to the intensity
            float level = this.strength;
            if (level <= 0.0f) {
                level = getIntensity();
            }
            // For example, strength 0.4 with intensity 1.0 sets 0.4, while strength 0 sets 1.0.
            filter.setIntensity(level);
            result = FilterProcessor.apply(source, filter);
        } else {
            result = source;
        }
        if (source == this.source) {
            this.result = result;
        }
        if (callback != null) {
            AsyncRunner.runOnMainThread(() -> {
                GlitchRes.this.deliverResult(callback, result);
            });
        }
    }

    public void clearBitmaps() {
        this.result = null;
        this.source = null;
    }

    public void applyEffect(Context context, Bitmap source, EffectCallback callback) {
        Bitmap previous = this.source;
        this.source = source;
        // This is a reference comparison: an equal but different bitmap object still counts as new
        // and triggers a run.
        if (previous != source || this.result == null) {
            // Cleared before the run starts, so a result made from the previous source is never
            // reused. Until this run finishes, another call with the same source starts a second
            // run.
            this.result = null;
            AsyncRunner.execute(() -> {
                GlitchRes.this.processSource(context, source, callback);
            });
        } else if (callback != null) {
            // Answers synchronously on the calling thread with the cached bitmap. The other path
            // calls back later, on the main thread.
            callback.onResult(this.result);
        }
    }

    public Bitmap getPreviewBitmap() {
        return this.preview;
    }

    public float getDefaultIntensity() {
        return this.defaultIntensity;
    }

    public float getIntensity() {
        return this.intensity;
    }

    /**
     * Builds a fresh filter on each call and sets it to the current intensity. It returns null for
     * a type with no mapping.
     */
    public FilterItem createFilter(Context context) {
        FilterItem filter;
        // Shader is handled before the switch because it is the only type whose filter needs
        // shader source text from shaderPath.
        if (this.type == EffectType.Shader) {
            filter = new GlitchFilter(resolveShaderSource(context));
        } else {
            switch (this.type) {
                case Emboss:
                    filter = new EmbossFilter();
                    break;
                case SmoothToon:
                    filter = new SmoothToonFilter();
                    break;
                case Pixel:
                    filter = new PixelationFilter();
                    break;
                case Swirl:
                    filter = new SwirlFilter();
                    break;
                case ZoomBlur:
                    filter = new ZoomBlurFilter();
                    break;
                case MotionBlur:
                    filter = new MotionBlurFilter();
                    break;
                case GlitchCam:
                    filter = new GlitchCamFilter();
                    break;
                case Sketch:
                    // Sketch and ColorSketch share SketchFilter, told apart by the boolean first
                    // argument. They are the only filters here that receive the context directly.
                    filter = new SketchFilter(true, context);
                    break;
                case ColorSketch:
                    filter = new SketchFilter(false, context);
                    break;
                case BulgeDistortion:
                    filter = new BulgeDistortionFilter();
                    break;
                // Reached by GaussianBlur, the one enum value without a case. Shader never reaches
                // here, because it is handled above.
                default:
                    filter = null;
                    break;
            }
        }
        if (filter != null) {
            filter.setIntensity(getIntensity());
        }
        return filter;
    }

    public float getStrength() {
        return this.strength;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * Passes shaderPath and the context to ShaderResolver. It runs each time a Shader filter is
     * built.
     */
    public String resolveShaderSource(Context context) {
        return ShaderResolver.resolve(context, getShaderPath());
    }

    public String getShaderPath() {
        return this.shaderPath;
    }

    /**
     * A reversible effect also runs below zero, so its seek bar goes from -1 to 1.
     */
    public boolean isDoubleDirection() {
        return this.reversed;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        this.preview = bitmap;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setType(EffectType effectType) {
        this.type = effectType;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShaderPath(String shaderPath) {
        this.shaderPath = shaderPath;
    }
}
