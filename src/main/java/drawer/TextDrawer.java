package drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * One text of the text editor: its words, font, colour and shadow. It renders itself into a bitmap
 * that fits the text, which goes on the sticker layer.
 */
public class TextDrawer {
    public static final int SHADOW_COLOR = 0xAA000000;
    /** A text box of fixed size; texts made in the editor fit their words and have none. */
    public RectF fixedFrame;
    public float fixedWidth;
    public float fixedHeight;
    private final float textSize;
    private String text = "";
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor = Color.WHITE;
    /** Shadow strength, 0 (none) to 100. */
    private int shadow;
    private int fontIndex;

    public TextDrawer(float textSize) {
        this.textSize = textSize;
    }

    public boolean isFixedSize() {
        return fixedFrame != null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getShadow() {
        return shadow;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    /** The shadow's blur radius in pixels; the shadow is offset down and right by half of it. */
    public float getShadowRadius() {
        return shadow / 100f * textSize / 4;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    /** The text in lines centred on each other, with room for the shadow, or null for a blank text. */
    public Bitmap createBitmap() {
        if (text.trim().isEmpty()) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        float radius = getShadowRadius();
        if (radius > 0) {
            paint.setShadowLayer(radius, radius / 2, radius / 2, SHADOW_COLOR);
        }
        String[] lines = text.split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float pad = radius * 2 + textSize / 8;
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width + pad * 2),
                (int) Math.ceil(lineHeight * lines.length + pad * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            float left = pad + (width - paint.measureText(lines[i])) / 2;
            canvas.drawText(lines[i], left, pad - fm.ascent + i * lineHeight, paint);
        }
        return bitmap;
    }
}
