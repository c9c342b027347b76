/*
 * Extends Label so that its font scale is relative to the font's own data scale, its height can be
 * trimmed to the tallest glyph, and the text can be drawn with or without the font descent. The
 * scale setters store the relative factors and pass Label the product with the font scale. pack
 * replaces the height when custom packing is on, and draw paints the background and the cached
 * text using these settings.
 */
package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import galmetia.steps.Step;

/**
 * To use custom bitmap fonts, use this class instead of scene2d.ui Label.
 */
@SuppressWarnings("unused")
public class LabelExt extends Label implements ScenegraphExt.Interface {

    /**
     * One static scratch color is shared by every draw to avoid allocation, so draws must not run
     * concurrently.
     */
    private static final Color tmpColor = new Color();

    private boolean includeDescent;
    private boolean customPacking;
    private float fontScaleX;
    private float fontScaleY;

    public LabelExt(CharSequence text, LabelStyle style) {
        // The fields below are assigned only after super returns, so setStyle is called again
        // afterward to apply the font scale with factors of 1.
        super(null, style);
        includeDescent = true;
        customPacking = true;
        fontScaleX = 1f;
        fontScaleY = 1f;
        setStyle(style);
        setText(text);

        setAlignment(Align.bottom);
        pack(); /* This also sets the bitmap cache by calling super.pack() */
    }

    public void setCustomPackingEnabled(boolean customPacking) {
        this.customPacking = customPacking;
    }

    public boolean isCustomPackingEnabled() {
        return customPacking;
    }

    public void setIncludeDescent(boolean includeDescent) {
        this.includeDescent = includeDescent;
    }

    public boolean isDescentIncluded() {
        return includeDescent;
    }

    @Override
    public void setStyle(LabelStyle style) {
        super.setStyle(style);
        // Multiplying by the stored factors keeps the relative scale across style changes. For
        // example, a font scale of 2 with a factor of 0.5 gives Label an effective scale of 1.
        super.setFontScale(style.font.getData().scaleX * fontScaleX, style.font.getData().scaleY * fontScaleY);
    }

    @Override
    public void setFontScaleX(float fontScaleX) {
        // Label receives the products of both axes at once, since its one-axis setters call the
        // overridden setFontScale(x, y); the field keeps the relative factor that getFontScaleX
        // returns.
        super.setFontScale(getStyle().font.getData().scaleX * fontScaleX, getStyle().font.getData().scaleY * this.fontScaleY);
        this.fontScaleX = fontScaleX;
    }

    @Override
    public void setFontScaleY(float fontScaleY) {
        super.setFontScale(getStyle().font.getData().scaleX * this.fontScaleX, getStyle().font.getData().scaleY * fontScaleY);
        this.fontScaleY = fontScaleY;
    }

    @Override
    public void setFontScale(float fontScaleX, float fontScaleY) {
        super.setFontScale(getStyle().font.getData().scaleX * fontScaleX, getStyle().font.getData().scaleY * fontScaleY);
        this.fontScaleX = fontScaleX;
        this.fontScaleY = fontScaleY;
    }

    @Override
    public void setFontScale(float fontScale) {
        super.setFontScale(getStyle().font.getData().scaleX * fontScale, getStyle().font.getData().scaleY * fontScale);
        this.fontScaleX = fontScale;
        this.fontScaleY = fontScale;
    }

    @Override
    public float getFontScaleX() {
        return fontScaleX;
    }

    @Override
    public float getFontScaleY() {
        return fontScaleY;
    }

    @Override
    public void addStep(Step step) {
        ScenegraphExt.addStep(this, step);
    }

    @Override
    public void setX(float x, int alignment) {
        ScenegraphExt.setX(this, x, alignment);
    }

    @Override
    public void setY(float y, int alignment) {
        ScenegraphExt.setY(this, y, alignment);
    }

    @Override
    public boolean overlaps(Actor other) {
        return ScenegraphExt.overlaps(this, other);
    }

    @Override
    public boolean overlaps(float x, float y, float width, float height) {
        return ScenegraphExt.overlaps(this, x, y, width, height);
    }

    @Override
    public void pack() {
        super.pack();
        // Runs after Label's pack, so only the height is replaced and the width stays at Label's
        // preferred width.
        if (customPacking) calculateTrueHeight();
    }

    /* Sets the height to the tallest glyph of the current text */
    private void calculateTrueHeight() {
        // The height is the glyph height times the data scaleY times the relative factor. For
        // example, a tallest glyph of 20 with a data scale of 2 and a factor of 0.5 gives 20.
        // Characters without a glyph are skipped, and empty text gives a height of 0.
        BitmapFont.BitmapFontData data = getStyle().font.getData();

        float height = 0f;

        CharSequence text = getText();
        for(int i = 0, n = text.length(); i < n; i++) {
            BitmapFont.Glyph glyph = data.getGlyph(text.charAt(i));
            if(glyph != null)
                height = Math.max(height, glyph.height * data.scaleY);
        }

        setHeight(getFontScaleY() * height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();

        LabelStyle style = getStyle();
        Color color = tmpColor.set(getColor());
        // The background uses the actor color with its alpha multiplied by the parent alpha; the
        // text additionally multiplies in the style's fontColor.
        color.a *= parentAlpha;

        if(style.background != null) {
            batch.setColor(color.r, color.g, color.b, color.a);
            style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }

        if(style.fontColor != null)
            color.mul(style.fontColor);
        BitmapFontCache cache = getBitmapFontCache();
        // With includeDescent off, the text is offset by the font descent times the relative
        // factor, rounded up to a whole unit.
        float y = getY() + (includeDescent ? 0f : MathUtils.ceil(style.font.getDescent() * getFontScaleY()));
        cache.tint(color);
        cache.setPosition(getX(), y);
        cache.draw(batch);
    }
}
