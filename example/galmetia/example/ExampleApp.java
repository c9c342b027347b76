package galmetia.example;

import galmetia.Backend;
import galmetia.BaseApp;

/**
 * The example app: every service is its Universal, and one screen shows the framework's actors.
 */
public class ExampleApp extends BaseApp {
    private Assets assets;

    public ExampleApp() {
        super(new Backend());
    }

    @Override
    public void create() {
        super.create();
        assets = new Assets(resolution);
        screenManager.registerScreen(new ExampleScreen(assets));
        screenManager.changeTo(ExampleScreen.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        assets.dispose();
    }
}
