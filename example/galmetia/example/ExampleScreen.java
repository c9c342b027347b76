/*
 * onShow builds every actor from the regions of the Assets passed to the constructor and adds each
 * to this screen, placing them by the screen's width and by Space.height values. The Play button
 * is the only actor given a step; the dots loop through their own Playback, and the number and
 * label stay where they are placed.
 */
package galmetia.example;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import galmetia.ActorAlign;
import galmetia.FrameAnimation;
import galmetia.LabelExt;
import galmetia.RegionSequence;
import galmetia.ScreenManager;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.SpriteAnimationActor;
import galmetia.resources.TextureRegionExt;
import galmetia.steps.scene.XToStep;

/**
 * Puts the framework's actors on the stage: the background, a Play button moving in, looping
 * dots, a number and a label.
 */
public class ExampleScreen extends ScreenManager.Screen {
    private final Assets assets;

    public ExampleScreen(Assets assets) {
        this.assets = assets;
    }

    @Override
    protected void onShow(Object data) {
        SpriteActor background = new SpriteActor();
        background.setRegion(assets.backgroundRegion);
        addActor(background);

        SpriteActor play = new SpriteActor();
        play.setRegion(assets.playRegion);
        // Starting at minus its width puts the button just off the left edge; XToStep then slides
        // its x to the centre over 1.5 seconds, easing out, so on a 360 wide screen a 100 wide
        // button goes from -100 to 130.
        play.setPosition(-play.getWidth(), Space.height(40));
        play.addStep(XToStep.obtain((getWidth() - play.getWidth()) / 2, 1.5f, Interpolation.pow2Out));
        addActor(play);

        SpriteAnimationActor dots = new SpriteAnimationActor();
        // Four frames of 0.25 seconds make one pass of the dots last one second.
        dots.setAnimation(new FrameAnimation.Builder<TextureRegionExt>().defaultFrameDuration(0.25f)
                .frames(new TextureRegionExt[] {assets.dot0Region, assets.dot1Region, assets.dot2Region, assets.dot3Region})
                .build());
        dots.getPlayback().addLoop();
        // act(0) picks the first frame and sizes the actor to it; centring before this would use a
        // width of 0.
        dots.act(0);
        dots.setX(getWidth() / 2, Align.center);
        dots.setY(Space.height(30), Align.center);
        addActor(dots);

        RegionSequence score = new RegionSequence();
        score.setNumberRegions(new TextureRegionExt[] {assets._0Region, assets._1Region, assets._2Region,
                assets._3Region, assets._4Region, assets._5Region, assets._6Region, assets._7Region,
                assets._8Region, assets._9Region});
        score.setSpace(4).setSequenceAlignX(0.5f);
        score.setPosition(getWidth() / 2, Space.height(65));
        score.setNumber(120).update();
        addActor(score);

        LabelExt label = new LabelExt("galmetia", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        label.setFontScale(2);
        label.pack();
        ActorAlign.alignToCenterX(this, label);
        label.setY(Space.height(80));
        addActor(label);
    }
}
