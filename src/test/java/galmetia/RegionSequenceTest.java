/*
 * Checks how RegionSequence lays texture regions out in a row. A number is turned into digit
 * regions, and loose regions can sit in front of it. The sequence applies spacing, a size scale,
 * horizontal and vertical alignment, padding up to a minimum count, and a colour per region. One
 * "Game" atlas is loaded at the 360x640 resolution before every test. Each test then builds a
 * fresh sequence whose digit regions are indexed by digit value.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import org.junit.BeforeClass;
import org.junit.Test;

import galmetia.resources.AtlasResource;
import galmetia.resources.Resolution;
import galmetia.resources.TextureRegionExt;

public class RegionSequenceTest {
    /**
     * Index i holds the region for digit i, which is how setNumberRegions maps each digit of a
     * number to a picture.
     */
    private static final TextureRegionExt[] digits = new TextureRegionExt[10];
    private static TextureRegionExt dot;

    @BeforeClass
    public static void load() {
        Headless.screen(360, 640);
        AtlasResource atlas = new AtlasResource("Game", Resolution.resolve());
        for (int i = 0; i < 10; i++)
            digits[i] = atlas.find(Integer.toString(i));
        // Used both as a loose region in front of numbers and as the padding indicator.
        dot = atlas.find("Dot0");
    }

    /**
     * Builds a new sequence per test so that spacing, scale and alignment settings do not carry
     * over between tests.
     */
    private static RegionSequence sequence() {
        RegionSequence sequence = new RegionSequence();
        sequence.setNumberRegions(digits);
        return sequence;
    }

    @Test
    public void aNumberIsLaidOutInReadingOrderWithItsSpacingAndScale() {
        RegionSequence sequence = sequence();
        // Space 4 between regions, every region drawn at twice its size, and the x position taken
        // as the sequence's horizontal centre.
        sequence.setSpace(4).setSizeScale(2).setSequenceAlignX(0.5f);
        sequence.setPosition(100, 50);
        sequence.setNumber(120).update();

        // The number 120 becomes three regions in reading order: 1, 2, 0.
        assertEquals(3, sequence.getRegionCount());
        for (int i = 0; i < 3; i++)
            assertSame(digits[new int[] {1, 2, 0}[i]], sequence.getRegions().get(i).getRegion());
        // The second region starts after the first one's scaled width plus the space of 4, so the
        // first scaled digit here is 58 wide.
        assertEquals(62, sequence.getRegions().get(1).getTranslateX(), 0);
        assertEquals(178, sequence.getWidth(), 0);
        assertEquals(80, sequence.getHeight(), 0);
        // Half-width alignment pulls the left edge back from 100: 100 - 178 * 0.5 = 11. The y
        // position is left at 50.
        assertEquals(11, sequence.getX(), 0);
        assertEquals(50, sequence.getY(), 0);

        Batch batch = mock(Batch.class);
        sequence.draw(batch, 1);
        // Digit 2 is drawn at the sequence x plus its offset, 11 + 62 = 73, with its scaled size
        // of 56x80.
        verify(batch).draw(digits[2], 73, 50, 56, 80);
    }

    @Test
    public void numbersKeepRegionsInFrontAndFillPadsToTheMinimumSize() {
        RegionSequence sequence = sequence();
        // The dot added by setRegion stays in front of the digits of -45, so the asserts find dot,
        // 4 and 5 at indexes 0 to 2.
        sequence.setRegion(dot).addNumber(-45);
        assertSame(dot, sequence.getRegions().get(0).getRegion());
        assertSame(digits[4], sequence.getRegions().get(1).getRegion());
        assertSame(digits[5], sequence.getRegions().get(2).getRegion());

        // setNumber swaps only the digits and keeps the dot in front. fill then pads with the
        // indicator until there are 3 regions, putting the padding dot between the front dot and
        // the single digit 0.
        sequence.setNumber(0).setMinimumSize(3).setSpaceIndicator(dot).fill();
        assertEquals(3, sequence.getRegionCount());
        assertSame(dot, sequence.getRegions().get(1).getRegion());
        assertSame(digits[0], sequence.getRegions().get(2).getRegion());
    }

    @Test
    public void regionsAreAlignedVerticallyAndDrawnInTheirColourSnappedWhenAsked() {
        RegionSequence sequence = sequence();
        // Centring on y lines regions up on their vertical middles. The taller digit sets the
        // height of 44, and the 24-high snapped dot is lifted by (44 - 24) / 2 = 20.
        sequence.setToCenterAlignedY();
        // The dot at half scale, with its last argument set, which gives the whole-number
        // placement checked in the draw below.
        TextureRegionExt snapped = new TextureRegionExt(dot, 0.5f, true);
        sequence.addRegion(digits[1]).addRegion(new RegionSequence.Region().setRegion(snapped).setColor(Color.RED));
        // A fractional position, so that the snapped draw below lands on whole numbers.
        sequence.setPosition(10.7f, 0.6f);
        sequence.update();
        assertEquals(0, sequence.getRegions().get(0).getTranslateY(), 0);
        assertEquals(20, sequence.getRegions().get(1).getTranslateY(), 0);
        assertEquals(44, sequence.getHeight(), 0);

        Batch batch = mock(Batch.class);
        sequence.getColor().a = 0.5f;
        sequence.draw(batch, 0.5f);
        // A region without its own colour is drawn in the sequence colour, with alpha 0.5 times
        // parentAlpha 0.5, which is 0.25.
        verify(batch).setColor(1, 1, 1, 0.25f);
        // A region with its own colour uses it in place of the sequence's colour, times
        // parentAlpha only: red with alpha 1 * 0.5.
        verify(batch).setColor(1, 0, 0, 0.5f);
        verify(batch).draw(snapped, 38, 20, 24, 24);
    }
}
