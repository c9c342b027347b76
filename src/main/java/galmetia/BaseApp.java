/*
 * Wires a libGDX application together. The constructor fixes the service interfaces from a
 * Backend, and create builds the batch, stage, resolution and ScreenManager and routes input to
 * the stage. Each render clears the screen and advances the stage by a smoothed delta. The
 * resetDelta flag is shared by pause, resume and render, so the first frame after a start, pause
 * or resume restarts the DeltaTime averaging instead of feeding it the long gap. The accessor
 * methods return null until create has run.
 */
package galmetia;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import galmetia.resources.Resolution;
import galmetia.thirdparty.AnalyticsInterface;
import galmetia.thirdparty.GamesInterface;
import galmetia.thirdparty.InAppPurchasesInterface;
import galmetia.thirdparty.InterstitialInterface;
import galmetia.thirdparty.ShareInterface;

/* To create the actual app class, extend this class */
public abstract class BaseApp implements ApplicationListener {

    public final DeltaTime deltaTime;
    public final InterstitialInterface interstitial;
    public final AnalyticsInterface analytics;
    public final GamesInterface games;
    public final ShareInterface share;
    public final InAppPurchasesInterface inAppPurchases;

    protected PolygonSpriteBatch batch;
    protected Resolution resolution;
    protected Stage stage;
    protected ScreenManager screenManager;

    protected boolean resetDelta;

    protected BaseApp(Backend backend) {
        deltaTime = new DeltaTime();
        resetDelta = true;

        interstitial = (backend.interstitial == null) ? new InterstitialInterface.Universal() : backend.interstitial;
        analytics = (backend.analytics == null) ? new AnalyticsInterface.Universal() : backend.analytics;
        games = (backend.games == null) ? new GamesInterface.Universal() : backend.games;
        share = (backend.share == null) ? new ShareInterface.Universal() : backend.share;
        inAppPurchases =
                (backend.inAppPurchases == null) ? new InAppPurchasesInterface.Universal() : backend.inAppPurchases;
    }

    @Override
    public void create() {
        try {
            // Looks up a class named Config in the subclass's own package and traces its simple
            // name. If no such class exists, the exception is only printed and startup continues.
            Log.trace(Class.forName(getClass().getPackage().getName() + ".Config").getSimpleName());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        Gdx.input.setCatchBackKey(true);

        batch = new PolygonSpriteBatch(3000);
        // The viewport's world size is the window size at creation; it keeps that size afterwards,
        // and resize stretches it over the new window.
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
        resolution = Resolution.resolve();
        screenManager = new ScreenManager(stage);

        Gdx.input.setInputProcessor(stage);

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // Only on iOS does startup begin the game services sign-in, and it passes a null
            // argument.
            games.signIn(null);
        }

        screenManager.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        analytics.startSession();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (resetDelta) {
            resetDelta = false;
            deltaTime.reset();
        }

        deltaTime.update();
        stage.act(deltaTime.get());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        resetDelta = true;
    }

    @Override
    public void resume() {
        resetDelta = true;
    }

    @Override
    public void dispose() {
        // The session is ended before the stage and then the batch are disposed; the stage draws
        // through the batch, so the batch goes last.
        analytics.endSession();
        stage.dispose();
        batch.dispose();
    }

    public PolygonSpriteBatch batch() {
        return batch;
    }

    public Stage stage() {
        return stage;
    }

    public Resolution resolution() {
        return resolution;
    }

    public ScreenManager screenManager() {
        return screenManager;
    }
}
