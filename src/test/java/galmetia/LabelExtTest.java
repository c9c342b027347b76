/*
 * Checks LabelExt on libGDX's default font: that font scales multiply the font's own scale per
 * axis, that packing trims the height to the tallest glyph unless custom packing is off, and how
 * drawing fades the background and shifts the text when descent is left out.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LabelExtTest {
    @BeforeClass
    public static void host() {
        Headless.screen(720, 1280);
    }

    /**
     * Height of the tallest glyph in the text at the font's Y scale, which is the height LabelExt
     * packs to; every character must have a glyph in the font.
     */
    private static float tallestGlyph(BitmapFont font, String text) {
        float height = 0;
        for (char c : text.toCharArray())
            height = Math.max(height, font.getData().getGlyph(c).height * font.getData().scaleY);
        return height;
    }

    @Test
    public void fontScaleIsRelativeToTheFontsOwnScale() {
        BitmapFont plain = new BitmapFont();
        // The width at the font's plain scale of 1 is the reference for the checks below.
        float plainWidth = new LabelExt("Score 120", new Label.LabelStyle(plain, null)).getWidth();

        BitmapFont doubled = new BitmapFont();
        doubled.getData().setScale(2);
        LabelExt label = new LabelExt("Score 120", new Label.LabelStyle(doubled, null));
        label.setFontScale(0.5f);
        label.pack();
        // The getter reports the 0.5 given, not its product with the font's 2.
        assertEquals(0.5f, label.getFontScaleY(), 0);
        // 0.5 on a font at scale 2 draws at an effective 1, so the width matches the plain font.
        assertEquals(plainWidth, label.getWidth(), 0.5f);
        assertEquals(tallestGlyph(doubled, "Score 120") * 0.5f, label.getHeight(), 1e-4);

        label.setStyle(new Label.LabelStyle(plain, null));
        label.pack();
        // The 0.5 stays across a style change, so on the plain font the width halves.
        assertEquals(plainWidth / 2, label.getWidth(), 0.5f);

        // One axis at a time: Label gets font scale times factor there, the other axis stays.
        label.setStyle(new Label.LabelStyle(doubled, null));
        label.pack();
        float height = label.getHeight();
        float prefHeight = label.getPrefHeight();
        label.setFontScaleX(1.5f);
        label.pack();
        assertEquals(1.5f, label.getFontScaleX(), 0);
        assertEquals(0.5f, label.getFontScaleY(), 0);
        // 1.5 times the font's 2 is 3 on X, so the width triples while height and preferred height
        // stay.
        assertEquals(plainWidth * 3, label.getWidth(), 1);
        assertEquals(height, label.getHeight(), 0);
        assertEquals(prefHeight, label.getPrefHeight(), 1e-4);

        label.setFontScaleY(0.25f);
        label.pack();
        assertEquals(1.5f, label.getFontScaleX(), 0);
        assertEquals(0.25f, label.getFontScaleY(), 0);
        assertEquals(plainWidth * 3, label.getWidth(), 1);
        // Y going from 0.5 to 0.25 halves the height.
        assertEquals(height / 2, label.getHeight(), 1e-4);
    }

    @Test
    public void heightIsTrimmedToTheTallestGlyphUnlessCustomPackingIsOff() {
        BitmapFont font = new BitmapFont();
        LabelExt label = new LabelExt("ace", new Label.LabelStyle(font, null));
        // The constructor already sizes the label, so no pack is needed before this read.
        float low = label.getHeight();
        assertEquals(tallestGlyph(font, "ace"), low, 1e-4);
        label.setText("Ace");
        label.pack();
        assertTrue(label.getHeight() > low);
        label.setText("");
        label.pack();
        assertEquals(0, label.getHeight(), 0);

        label.setText("ace");
        label.setCustomPackingEnabled(false);
        label.pack();
        // With custom packing off, Label's own height is taller than the trimmed one.
        assertTrue(label.getHeight() > low);
    }

    @Test
    public void drawsTheBackgroundFadedAndTheTextWithOrWithoutDescent() {
        BitmapFont font = new BitmapFont();
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        style.background = mock(Drawable.class);
        LabelExt label = new LabelExt("Best", style);
        label.setPosition(10, 20);
        label.setFontScale(2);
        label.getColor().a = 0.8f;
        Batch batch = mock(Batch.class);
        List<Float> textY = new ArrayList<>();
        // Records the y of the first vertex of each text draw; the vertices come as x, y, colour,
        // u, v.
        doAnswer(invocation -> textY.add(((float[]) invocation.getArgument(1))[1]))
                .when(batch).draw(any(Texture.class), any(float[].class), anyInt(), anyInt());

        label.draw(batch, 0.5f);
        // White font colour with alpha 0.8 times parent alpha 0.5 gives 0.4.
        verify(batch).setColor(1, 1, 1, 0.4f);
        verify(style.background).draw(batch, 10, 20, label.getWidth(), label.getHeight());

        label.setIncludeDescent(false);
        label.draw(batch, 1);
        assertEquals(2, textY.size());
        // Each label draw issues one vertex draw here; leaving out descent shifts the text by the
        // descent at font scale 2, rounded up.
        assertEquals(MathUtils.ceil(font.getDescent() * 2), textY.get(1) - textY.get(0), 1e-4);
    }
}
