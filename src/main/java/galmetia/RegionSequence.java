package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import galmetia.resources.TextureRegionExt;

/**
 * Actor that lays out a row of texture regions, such as digits, left to right. Call update() after
 * changing regions or spacing so that size and offsets are recomputed.
 */
public class RegionSequence extends ActorExt {
	private float               align;
	private int                 minimumSize; // minimum amount of chars (will start to shift)
	
	private TextureRegionExt[]  numberRegions;
	/**
	 * The position the caller asked for. update() moves the actor away from it by the alignment,
	 * so it is kept to lay out again from the same anchor.
	 */
	private float               originalX; // for proper arranging of the characters
	private float               originalY;// for proper arranging of the characters
	private TextureRegionExt    region;
	private float               sequenceAlignX;
	private float               sequenceAlignY;
	private float 				sizeScale = 1;
	private float               space; // between the chars
	private TextureRegionExt    spaceIndicator;
	private final Array<Region> regions;
	
	public RegionSequence (int initialCapacity) {
		regions = new Array<RegionSequence.Region>(initialCapacity);
	}
	
	public RegionSequence () {
		this(0);
	}
	
	/**
	 * The default align of the regions. 0 = bottom, 0.5f = center, 1 = top 
	 * @param align The align
	 * @see #setSequenceAlign(float, float)
	 */
	public RegionSequence setDefaultAlign (float align) {
		this.align = align;
		return this;
	}
	
	/**Shortcut for <code>setSequenceAlignY(0.5f)</code>, <code>setDefaultAlign(0.5f)</code>.*/
	public void setToCenterAlignedY () {
		setSequenceAlignY(0.5f);
		setDefaultAlign(0.5f);
	}
	
	/**The default y align of the regions. 0 = bottom, 0.5f = center, 1 = top */
	public float getDefaultAlign () {
		return align;
	}
	
	/**
	 * The x align of the region offset to the position.
	 * 0 = left, 0.5f = center, 1 = right 
	 * @param alignX The align.
	 */
	public RegionSequence setSequenceAlignX (float alignX) {
		this.sequenceAlignX = alignX;
		return this;
	}
	
	public float getSequenceAlignX () {
		return sequenceAlignX;
	}
	
	/**
	 * The y align of the region offset to the position.
	 * 0 = bottom, 0.5f = center, 1 = top 
	 * @param alignY The align.
	 */
	public RegionSequence setSequenceAlignY (float alignY) {
		this.sequenceAlignY = alignY;
		return this;
	}
	
	public float getSequenceAlignY () {
		return sequenceAlignY;
	}
	
	/**Shortcut for <code>setSequenceAlignX</code> and <code>setSequenceAlignY</code>.*/
	public RegionSequence setSequenceAlign (float alignX, float alignY) {
		this.sequenceAlignX = alignX;
		this.sequenceAlignY = alignY;
		return this;
	}
	
	/**
	 * The region that is used to as helper to add textures to drawable.
	 * This region does not get directly added as region to the drawer.<br>
	 * To add a default region instance look at <code>addRegion()</code>.
	 * @param region
	 * @note Be warned that this is a global region used for all {@link #addRegion()} calls.
	 */
	public RegionSequence setDefaultRegion (TextureRegionExt region) {
		this.region = region;
		return this;
	}
	
	public TextureRegion getDefaultRegion () {
		return region;
	}
	
	/**
	 * The minimum size of the of regions this drawable can show.<br>
	 * When using {@link #fill()} spaceIndicator regions are added to the front of the sequence
	 * when the regionsize is lower than the minimum size.
	 * 
	 * @param minimumSize The size in region units.
	 */
	public RegionSequence setMinimumSize (int minimumSize) {
		this.minimumSize = minimumSize;
		return this;
	}
	
	public int getMinimumSize () {
		return minimumSize;
	}
	
	/**
	 * A region that get added when the sequences gets {@link #fill()}'ed with small size.
	 */
	public RegionSequence setSpaceIndicator (TextureRegionExt spaceIndicator) {
		this.spaceIndicator = spaceIndicator;
		return this;
	}
	
	public TextureRegion getSpaceIndicator () {
		return spaceIndicator;
	}
	
	public Array<Region> getRegions () {
		return regions;
	}
	
	/** same as getRegions().size */
	public int getRegionCount () {
		return regions.size;
	}
	
	/** 
	 * Clears the added regions to make place for other ones. The default region does not get removed.
	 */
	public RegionSequence clearRegions () {
		// Only pooled regions go back to the pool; custom Region objects remain owned by the
		// caller.
		for (Region r : regions) {
			if (r instanceof RegionSequence.PooledRegion) Pools.free(r);
		}
		regions.clear();
		return this;
	}
	
	public void setNumberRegions (TextureRegionExt[] numberRegions) {
		this.numberRegions = numberRegions;
	}
	
	public TextureRegionExt[] getNumberRegions () {
		return numberRegions;
	}
	
	/**
	 * Inserts a new region at the given index with the current configuration.
	 * @param index  where to insert the region
	 * @param region the textureregion that is used for the character
	 */
	public RegionSequence insertRegion (int index, TextureRegionExt region) {
		return insertRegion(index, 1, region);
	}

	/** @see #insertRegion(int, int, TextureRegionExt) */
	public RegionSequence insertRegion(int index) {
		return insertRegion(index, 1, this.region);
	}

	/** @see #insertRegion(int, int, TextureRegionExt) */
	public RegionSequence insertRegion(int index, int amount) {
		return insertRegion(index, amount, this.region);
	}
	
	/** 
	 * Inserts a new region at the given index several times with its current configuration.
	 * @param index  where to insert the region
	 * @param amount the amount of the regions that get added
	 * @param region the textureregion that is used for the character
	 */
	public RegionSequence insertRegion (int index, int amount, TextureRegionExt region) {
		Array<Region> regions = this.regions;
		// The gap is split evenly, so two neighbours with space 4 get 2 after the first and 2
		// before the second, 4 in total.
		float space = this.space / 2f;
		for (int i = 0; i < amount; i++) {
			// Each region is inserted at the same index, so amount copies end up next to each
			// other in front of the old element at that index.
			PooledRegion pooledRegion = Pools.obtain(PooledRegion.class);
			pooledRegion.align = align;
			pooledRegion.spaceBefore = space;
			pooledRegion.spaceAfter = space;
			pooledRegion.region = region;
			pooledRegion.sizeScale = sizeScale;
			regions.insert(index, pooledRegion);
		}
		
		return this;
	}
	
	/** 
	 * Inserts a custom region at the given index.
	 * If the region's {@link Region#region} is null, the default region is used.
	 * @param index  where to insert the region
	 * @param region the custom configured region that gets added
	 */
	public RegionSequence insertRegion (int index, Region region) {
		return insertRegion(index, 1, region);
	}
	
	/** 
	 * Inserts a custom region at the given index several times.
	 * @param index  where to insert the region
	 * @param amount the amount of the regions that get added
	 * @param region the custom configured region that gets added
	 */
	public RegionSequence insertRegion (int index, int amount, Region region) {
		// Fills in the default region on the caller's object itself. With amount above 1, the same
		// instance is inserted several times, so later edits to it affect every copy.
		if (region.region == null) 
			region.region = this.region;
			
		Array<Region> regions = this.regions;
		for (int i = 0; i < amount; i++) {
			regions.insert(index, region);
		}
		
		return this;
	}
	
	
	
	/**
	 * Adds a new region with the current configuration.
	 */
	public RegionSequence addRegion () {
		return addRegion(this.region, 1);
	}

	/** @see #addRegion(TextureRegionExt, int) */
	public RegionSequence addRegion(int amount) {
		return addRegion(this.region, amount);
	}

	/** 
	 * Adds a new region with the current configuration.
	 * @param region the textureregion that is used for the character
	 */
	public RegionSequence addRegion (TextureRegionExt region) {
		return addRegion(region, 1);
	}
	
	/** 
	 * Adds a new region with the current configuration.
	 * @param amount the amount of the regions that get added
	 * @param region the textureregion that is used for the character
	 */
	public RegionSequence addRegion (TextureRegionExt region, int amount) {
		Array<Region> regions = this.regions;
		float space = this.space / 2f;
		for (int i = 0; i < amount; i++) {
			PooledRegion pooledRegion = Pools.obtain(PooledRegion.class);
			pooledRegion.align = align;
			pooledRegion.spaceBefore = space;
			pooledRegion.spaceAfter = space;
			pooledRegion.region = region;
			pooledRegion.sizeScale = sizeScale;
			regions.add(pooledRegion);
		}
		
		return this;
	}
	
	/** 
	 * Clears all existing regions and sets a new region with the current configuration.
	 */
	public RegionSequence setRegion () {
		return setRegion(this.region, 1);
	}
	
	/** 
	 * Clears all existing regions and sets a new region with the current configuration.
	 * @param amount the amount of the regions that get added
	 */
	public RegionSequence setRegion (int amount) {
		return setRegion(this.region, amount);
	}

	/** 
	 * Clears all existing regions and sets a new region.
	 * @param region the textureregion that is used for the character
	 */
	public RegionSequence setRegion (TextureRegionExt region) {
		return setRegion(region, 1);
	}
	
	/** 
	 * Clears all existing regions and adds new regions several times.
	 */
	public RegionSequence setRegion (TextureRegionExt region, int amount) {
		return clearRegions().addRegion(region, amount);
	}
	
	/** 
	 * Adds a custom region.
	 * @param region the custom configured region that gets added
	 */
	public RegionSequence addRegion (Region region) {
		return addRegion(region, 1);
	}
	
	/** 
	 * Adds a custom region several times at the end.
	 * @param amount the amount of the regions that get added
	 * @param region the custom configured region that gets added
	 */
	public RegionSequence addRegion (Region region, int amount) {
		if (region.region == null) 
			region.region = this.region;
		
		Array<Region> regions = this.regions;
		for (int i = 0; i < amount; i++) {
			regions.add(region);
		}
		
		return this;
	}
	
	
	/** 
	 * Clears all existing regions and sets a custom region.
	 * @param region the custom configured region that gets added
	 */
	public RegionSequence setRegion (Region region) {
		return setRegion(region, 1);
	}
	
	/** 
	 * Clears all existing regions and sets a custom region several times at the end.
	 * @param amount the amount of the regions that get added
	 * @param region the custom configured region that gets added
	 */
	public RegionSequence setRegion (Region region, int amount) {
		return clearRegions().addRegion(region, amount);
	}
	
	/**
	 * Adds regions for every character in the integer.
	 * @param number the number that gets added (i.e. 12345)
	 */
	public RegionSequence addNumber (int number) {
		return addNumber(number, this.numberRegions);
	}
	
	/**
	 * Adds regions for every character in the integer.
	 * @param number the number that gets added (i.e. 12345)
	 */
	public RegionSequence addNumber (int number, TextureRegionExt[] numberRegions) {
		if (number == 0) {
			addRegion(numberRegions[0]);
		}
		else {
			// Only the magnitude is drawn, so no minus sign appears. Math.abs of Integer.MIN_VALUE
			// stays negative, so the loop then adds no digits.
			if (number < 0) number = Math.abs(number);
			int digits = 0;
			
			// Digits come out least significant first: 120 appends 0, 2, 1.
			while (number > 0) {
				int digit = number % 10;
				addRegion(numberRegions[digit]);
				number = number / 10;
				digits++;
			}

			if (regions.size > 1) {
				// Moves the appended digits to the end from last to first, which reverses them
				// into reading order: 0,2,1 becomes 1,2,0. Regions added before the number stay in
				// front.
				int i = regions.size - 1, n = regions.size - digits - 1;
				for (; i > n; i--) {
					regions.add(regions.removeIndex(i));
				}
			}
		}
		
		return this;
	}
	
	/**
	 * Resets all regions and adds regions for every character in the integer.
	 * @param number the number that gets added (i.e. 12345)
	 */
	public RegionSequence setNumber (int number) {
		return setNumber(number, numberRegions);
	}
	
	/**
	 * Resets all regions and adds regions for every character in the integer.
	 * @param number the number that gets added (i.e. 12345)
	 * @param numberRegions the regions that get used as number characters
	 */
	public RegionSequence setNumber (int number, TextureRegionExt[] numberRegions) {
		return clearRegions().addNumber(number, numberRegions);
	}
	
	/**
	 * Adds <code>spaceIndicator</code> regions to the amount of 
	 * <code>minimumSize</code> minus <code>regions.size</code> to the front.
	 * This is useful when the time is only 5 seconds but displayed as 00:00:05.
	 * This method should be called after add all desired regions. 
	 */
	public RegionSequence fill () {
		// Pads at the front only. With minimumSize 3 and one digit, two indicators are inserted at
		// index 0.
		if (spaceIndicator != null && this.regions.size < minimumSize) {
			int sizeLeft = minimumSize - regions.size;
			TextureRegionExt spaceIndicator = this.spaceIndicator;
			insertRegion(0, sizeLeft, spaceIndicator);
		}
		return this;
	}
	
	/**Space between the regions.*/
	public RegionSequence setSpace (float space) {
		this.space = space;
		return this;
	}
	
	/**Space between the regions.*/
	public float getSpace () {
		return space;
	}
	
	/**Scales all regions according to their original size.*/
	public RegionSequence setSizeScale (float scale) {
		this.sizeScale = scale;
		return this;
	}
	
	/**Scales all regions according to their original size.*/
	public float getSizeScale () {
		return sizeScale;
	}
	
	/**
	 * The x, y and bounds overrides record the requested anchor. update() calls super.setPosition
	 * so that the anchor is not overwritten.
	 */
	@Override
	public void setX (float x) {
		super.setX(x);
		originalX = x;
	}
	
	@Override
	public void setY (float y) {
		super.setY(y);
		originalY = y;
	}
	
	@Override
	public void setPosition (float x, float y) {
		super.setPosition(x, y);
		originalX = x;
		originalY = y;
	}
	
	@Override
	public void setBounds (float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		this.originalX = x;
		this.originalY = y;
	}
	
	@Override
	public void moveBy (float x, float y) {
		super.moveBy(x, y);
		originalX += x;
		originalY += y;
	}
	
	/**
	 * Every region must have a non-null region, or update throws.
	 */
	public RegionSequence update () {
		// update the whole drawable
		
		float width = 0, height = 0, lastSpace = 0;
		final Array<Region> regions = this.regions;
		
		for (Region region : regions) {
			final TextureRegionExt tRegion = region.region;
			float regionWidth = tRegion.getWidth() * region.sizeScale;
			float regionHeight = tRegion.getHeight() * region.sizeScale;
			
			region.drawWidth = regionWidth;
			region.drawHeight = regionHeight;
			// Each region starts after the running width plus its own leading gap.
			region.xTranslate = region.spaceBefore + width;
			
			if (regionHeight > height) height = regionHeight;
			
			lastSpace = region.spaceAfter;
			width += regionWidth + lastSpace + region.spaceBefore; 
		}
		
		// The trailing gap of the last region is not part of the width. Regions 10 and 20 wide
		// with gaps of 2 each side give 2+10+2+2+20 = 36.
		width = width - lastSpace;
		
		// Each region's anchor line sits at sequenceAlignY of the tallest height, and the region
		// is offset below it by its own align fraction.
		final float alignedHeight = height * sequenceAlignY;
		// With no regions, both stay 0: the actor keeps its y and gets no height.
		float minY = regions.size > 0 ? Float.MAX_VALUE : 0;
		float maxTop = regions.size > 0 ? -Float.MAX_VALUE : 0;
		
		for (Region region : regions) {
			final float regionHeight = region.drawHeight;
			// set the y translation and calculate the total actor height meanwhile
			final float y = alignedHeight - region.align * regionHeight;
			final float top = y + regionHeight;
			region.yTranslate = y;
			
			if (y < minY) minY = y;
			if (top > maxTop) maxTop = top;
		}
		
		// minY is subtracted so the lowest region sits at the actor's y, and x is shifted by
		// sequenceAlignX times the width.
		super.setPosition(originalX - sequenceAlignX * width, originalY - minY);
		setSize(width, maxTop - minY);
		
		return this;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		
		if (regions.size > 0) {
			Color bcolor = getColor();
			final float x = getX();
			final float y = getY();
			
			for (Region region : regions) {
				
				final Color rColor = region.color;
				if (rColor != null)
					batch.setColor(rColor.r, rColor.g, rColor.b, rColor.a * parentAlpha);
				else 
					batch.setColor(bcolor.r, bcolor.g, bcolor.b, bcolor.a * parentAlpha);
				
				final TextureRegionExt tRegion = region.region; 
				
				float drawX = x + region.xTranslate;
				float drawY = y + region.yTranslate;
				float drawWidth = region.drawWidth;
				float drawHeight = region.drawHeight;
				// Truncating to int snaps regions to whole units. Casting truncates toward zero,
				// which differs from flooring for negative coordinates.
				if (tRegion.isUsingIntMetrics()) {
					drawX = (int) drawX;
					drawY = (int) drawY;
					drawWidth = (int) drawWidth;
					drawHeight = (int) drawHeight;
				}

				batch.draw(tRegion, drawX, drawY, drawWidth, drawHeight);

			}
		}
	}
	
	/**
	 * reset restores the same defaults a new Region has, so a region from the pool starts out with
	 * no leftover state.
	 */
	public static class PooledRegion extends Region implements Pool.Poolable {
		@Override
		public void reset () {
			region = null;
			align = 0;
			spaceBefore = 0;
			spaceAfter = 0;
			color = null;
			xTranslate = 0;
			yTranslate = 0;
			sizeScale = 1;
			drawWidth = 0;
			drawHeight = 0;
		}
	}
	
	public static class Region {
		protected float         align;
		protected float         spaceAfter;
		protected float         spaceBefore;
		protected float         xTranslate;
		protected float         yTranslate;
		protected Color         color;
		protected float         sizeScale = 1;
		protected float         drawWidth;
		protected float         drawHeight;
		protected TextureRegionExt   region;
		
		/** The x translation relative to the Actor */
		public float getTranslateX () {
			return xTranslate;
		}
		
		public float getTranslateY () {
			return yTranslate;
		}
		
		/** The draw width relative to the Actor */
		public float getDrawWidth () {
			return drawWidth;
		}
		
		/** The draw height relative to the Actor */
		public float getDrawHeight () {
			return drawHeight;
		}
		
		/** the Region instance will grow (or shrink) with that scale on both x and y */
		public Region setSizeScale (float sizeScale) {
			this.sizeScale = sizeScale;
			return this;
		}
		
		/** the Region instance will grow (or shrink) with that scale on both x and y */
		public float getSizeScale () {
			return sizeScale;
		}
		
		/** sets the color for the individual region. if none is specified, the drawer's color is used */
		public Region setColor (Color color) {
			this.color = color;
			return this;
		}
		
		/** returns the color which gets applied to the individual region. may be `null`. */
		public Color getColor () {
			return color;
		}
		
		/** @param space the spacing after this region (on the right) */
		public Region setSpaceAfter (float space) {
			this.spaceAfter = space;
			return this;
		}
		
		/** @param space the spacing before this region (on the left) */
		public Region setSpaceBefore (float space) {
			this.spaceBefore = space;
			return this;
		}
		
		/** @param space the spacing between the regions (on the left and on the right) */
		public Region setSpace (float space) {
			this.spaceBefore = space;
			this.spaceAfter = space;
			return this;
		}
		
		/** @return the gap before this region */
		public float getSpaceBefore () {
			return spaceBefore;
		}
		
		/** @return the gap after this region */
		public float getSpaceAfter () {
			return spaceAfter;
		}
		
		/**
		 * The y align (vertically) from this individual region.
		 *
		 * @see RegionSequence#setSequenceAlignY(float)
		 */
		public Region setAlign (float align) {
			this.align = align;
			return this;
		}
		
		/** returns the alignment of this region */
		public float getAlign () {
			return align;
		}
		
		/**
		 * The TextureRegionExt this region draws.
		 *
		 * @note it has to be not null
		 */
		public Region setRegion (TextureRegionExt region) {
			this.region = region;
			return this;
		}
		
		/** returns the TextureRegionExt which gets set to the Region. */
		public TextureRegionExt getRegion () {
			return region;
		}
	}
}
