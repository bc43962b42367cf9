package editor;

/**
 * The common base of the resource models (frames, filters, glitches, backgrounds, ...).
 */
public abstract class EffectResource {
}
