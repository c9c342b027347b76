/*
 * Loads two texture atlases and two sounds when a subclass is built, and exposes named regions
 * from them as public final fields for drawing code to read. Every field is set by an initializer.
 * Java runs these after the BaseAssets constructor returns from super(resolution), and in the
 * order they are written. So each atlas field must stay above the regions that call find on it.
 */
package galmetia.resources;

public abstract class RAssets extends BaseAssets {
    /**
     * This must come before the Game regions below. A region declared above this line would call
     * find on a still-null field and throw a NullPointerException.
     */
    protected final AtlasResource GameAtlas = loadAtlas("Game");
    /**
     * These are the digit glyphs 0 through 9, each looked up by the digit itself. The leading
     * underscore is needed because a Java identifier cannot begin with a digit.
     */
    public final TextureRegionExt _0Region = GameAtlas.find("0");
    public final TextureRegionExt _1Region = GameAtlas.find("1");
    public final TextureRegionExt _2Region = GameAtlas.find("2");
    public final TextureRegionExt _3Region = GameAtlas.find("3");
    public final TextureRegionExt _4Region = GameAtlas.find("4");
    public final TextureRegionExt _5Region = GameAtlas.find("5");
    public final TextureRegionExt _6Region = GameAtlas.find("6");
    public final TextureRegionExt _7Region = GameAtlas.find("7");
    public final TextureRegionExt _8Region = GameAtlas.find("8");
    public final TextureRegionExt _9Region = GameAtlas.find("9");
    public final TextureRegionExt backgroundRegion = GameAtlas.find("Background");
    public final TextureRegionExt continueRegion = GameAtlas.find("Continue");
    public final TextureRegionExt dot0Region = GameAtlas.find("Dot0");
    public final TextureRegionExt dot1Region = GameAtlas.find("Dot1");
    public final TextureRegionExt dot2Region = GameAtlas.find("Dot2");
    public final TextureRegionExt dot3Region = GameAtlas.find("Dot3");
    public final TextureRegionExt pauseBoxRegion = GameAtlas.find("PauseBox");
    public final TextureRegionExt pauseButtonRegion = GameAtlas.find("PauseButton");
    public final TextureRegionExt pausedRegion = GameAtlas.find("Paused");
    public final TextureRegionExt scoreBoxRegion = GameAtlas.find("ScoreBox");
    public final TextureRegionExt slideRegion = GameAtlas.find("Slide");
    /**
     * The second atlas is loaded only after every Game region above has been found, and the same
     * ordering rule holds for the Menu regions that follow.
     */
    protected final AtlasResource MenuAtlas = loadAtlas("Menu");
    public final TextureRegionExt bestRegion = MenuAtlas.find("Best");
    public final TextureRegionExt leaderboardRegion = MenuAtlas.find("Leaderboard");
    public final TextureRegionExt leaderboardBoxRegion = MenuAtlas.find("LeaderboardBox");
    public final TextureRegionExt musicBoxRegion = MenuAtlas.find("MusicBox");
    public final TextureRegionExt musicOffRegion = MenuAtlas.find("MusicOff");
    public final TextureRegionExt musicOnRegion = MenuAtlas.find("MusicOn");
    public final TextureRegionExt playRegion = MenuAtlas.find("Play");
    public final TextureRegionExt scoreRegion = MenuAtlas.find("Score");
    public final SoundResource badSound = loadSound("bad");
    public final SoundResource goodSound = loadSound("good");

    /**
     * The BaseAssets constructor finishes before any loadAtlas or loadSound call in the
     * initializers runs.
     */
    public RAssets(Resolution resolution) {
        super(resolution);
    }
}
