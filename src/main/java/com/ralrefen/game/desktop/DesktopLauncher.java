package com.ralrefen.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralrefen.game.MainGame;

public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        // The size every screen's FitViewport and setWindowedMode use.
        config.setWindowedMode(640, 480);
        // The physics advance one fixed step a frame, so the frame rate sets the game's speed.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new MainGame(), config);
    }
}
