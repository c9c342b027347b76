package galmetia.example;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Opens a desktop window and runs the example app in it.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("galmetia example");
        config.setWindowedMode(360, 640);
        new Lwjgl3Application(new ExampleApp(), config);
    }
}
