package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.ralrefen.game.desktop.DesktopLauncher;
import org.lwjgl.glfw.GLFW;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game from DesktopLauncher on a thread of its own, once, and again after a test has
 * ended it. Every step runs on the game's thread between two frames, as input does.
 */
class GameHarness {

    static MainGame game;
    private static Thread thread;

    static MainGame start() throws Exception {
        if(thread == null || !thread.isAlive()){
            Gdx.app = null;
            thread = new Thread(() -> DesktopLauncher.main(new String[0]));
            thread.start();
            while(Gdx.app == null)
                Thread.sleep(50);
            game = call(() -> (MainGame) Gdx.app.getApplicationListener());
            long end = System.currentTimeMillis() + 60000;
            while(call(game::getScreen) != game.menuScreen){
                if(System.currentTimeMillis() > end)
                    throw new AssertionError("the menu did not show");
                Thread.sleep(50);
            }
        }
        return game;
    }

    static boolean isRunning() throws InterruptedException {
        thread.join(10000);
        return thread.isAlive();
    }

    static <T> T call(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(step.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    static void run(Runnable step) throws Exception {
        call(() -> { step.run(); return null; });
    }

    /** Reads a private field of the game's, read on the game's thread. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return call(() -> (T) field.get(owner));
    }

    static void frames(int count) throws Exception {
        for(int i = 0; i < count; i++)
            run(() -> { });
    }

    /** Clicks at a point of the 640x480 stage, whose y runs up where the screen's runs down. */
    static void click(float x, float y) throws Exception {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown((int) x, 480 - (int) y, 0, 0);
            input.touchUp((int) x, 480 - (int) y, 0, 0);
        });
    }

    /** Presses or releases a key as GLFW reports it to the backend's input. */
    static void key(int glfwKey, boolean down) throws Exception {
        run(() -> {
            try {
                Method callback = Gdx.input.getClass().getDeclaredMethod("keyCallback", long.class, int.class, int.class, int.class, int.class);
                callback.setAccessible(true);
                callback.invoke(Gdx.input, 0L, glfwKey, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        frames(1);
    }

    static void press(int glfwKey) throws Exception {
        key(glfwKey, true);
        key(glfwKey, false);
    }
}
