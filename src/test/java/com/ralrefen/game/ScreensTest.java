/*
 * Each test starts from the menu of the one running game and clicks at points of the 640x480 stage
 * where buttons sit. It then reads the screen shown, the volumes and the label texts back on the
 * game's thread. The volume settings are read from optionsScreen and the level number from
 * gameScreen. This lets a change made on one screen be checked while another is showing.
 */
package com.ralrefen.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.ralrefen.game.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/** The menu and the screens around the game, driven by clicks and keys as a player would. */
class ScreensTest {

    MainGame game;

    @BeforeEach
    void toMenu() throws Exception {
        game = start();
        run(() -> game.setScreen(game.menuScreen));
    }

    @Test
    void startLoadsEveryAssetAndShowsTheMenu() throws Exception {
        // Once the menu shows, the asset manager must be done and hold nothing still queued.
        assertTrue(call(() -> game.getManager().isFinished()));
        assertEquals(0, (int) call(() -> game.getManager().getQueuedAssets()));
        assertSame(game.menuScreen, call(game::getScreen));
    }

    @Test
    void optionsSliderSetsTheVolumeAndTheMenuMusicTakesIt() throws Exception {
        // Options is the menu button at y 115.
        click(300, 115);
        assertSame(game.optionsScreen, call(game::getScreen));
        // The knob's centre travels over the slider's 200 units less its 16-unit knob.
        click(250 + 8 + 0.3f * 184, 330);
        assertEquals(0.3f, game.optionsScreen.getBgVolumeValue(), 0.001f);
        assertEquals("30%", label("bgLabelValue"));
        // The sound slider sits 50 units below the music slider and is clicked at the same offset
        // along it.
        click(250 + 8 + 0.5f * 184, 280);
        assertEquals(0.5f, game.optionsScreen.getSoundVolumeValue(), 0.001f);
        assertEquals("50%", label("soundLabelValue"));

        // Back, at y 175, returns to the menu, whose music must now play at the chosen 0.3.
        click(300, 175);
        assertSame(game.menuScreen, call(game::getScreen));
        assertEquals(0.3f, call(() -> game.getManager().get("audio/bgmenu.mp3", Music.class).getVolume()), 0.001f);
    }

    @Test
    void mMutesAndUnmutesOnMenuOptionsAndCredits() throws Exception {
        for(BaseScreen screen : new BaseScreen[]{game.menuScreen, game.optionsScreen, game.creditsScreen}){
            run(() -> game.setScreen(screen));
            // Starting from 0.4, the first M must set both volumes to 0 and the second bring both
            // to full, on each of the three screens.
            run(() -> game.optionsScreen.setBgVolumeValue(0.4f));
            press(GLFW.GLFW_KEY_M);
            assertEquals(0, game.optionsScreen.getBgVolumeValue());
            assertEquals(0, game.optionsScreen.getSoundVolumeValue());
            assertEquals("0%", label("bgLabelValue"));
            press(GLFW.GLFW_KEY_M);
            assertTrue(game.optionsScreen.getBgVolumeValue() >= 1);
            assertTrue(game.optionsScreen.getSoundVolumeValue() >= 1);
            assertEquals("100%", label("bgLabelValue"));
        }
    }

    @Test
    void creditsAndBack() throws Exception {
        // Credits is the lowest menu button, at y 55, and its back button sits at 175.
        click(300, 55);
        assertSame(game.creditsScreen, call(game::getScreen));
        click(300, 175);
        assertSame(game.menuScreen, call(game::getScreen));
    }

    @Test
    void upAndDownStepTheLevel() throws Exception {
        int lvl = game.gameScreen.getLvl();
        // Up and down on the menu step the level by one each way.
        press(GLFW.GLFW_KEY_UP);
        assertEquals(lvl + 1, game.gameScreen.getLvl());
        press(GLFW.GLFW_KEY_DOWN);
        assertEquals(lvl, game.gameScreen.getLvl());
    }

    @Test
    void playGoesThroughStoryAndLevelSelectToANewGame() throws Exception {
        // Score and lives are changed first so the new game can be seen to reset them.
        run(() -> { game.gameScreen.setScore(500); game.gameScreen.setLivesRemain(1); });
        click(300, 175);
        assertSame(game.storyScreen, call(game::getScreen));
        // The story screen's button at (320, 125) leads on to the level select.
        click(320, 125);
        assertSame(game.selectLvlScreen, call(game::getScreen));
        click(300, 115);
        assertSame(game.gameScreen, call(game::getScreen));
        assertEquals(2, game.gameScreen.getLvl());
        // Level 2's 30-second timer may have lost up to a second by the time it is read.
        assertEquals(30, GameHarness.<Lvl>field(game.gameScreen, "level").getTime(), 1);
        assertEquals(3, (int) field(game.gameScreen, "livesRemain"));
        assertEquals(0, game.gameScreen.getScore());
    }

    @Test
    void exitEndsTheProgram() throws Exception {
        // The exit button sits near the top-right corner of the stage.
        click(605, 457);
        // isRunning waits up to ten seconds for the game's thread to end.
        assertFalse(isRunning());
    }

    /** The text an options label shows. */
    private String label(String name) throws Exception {
        return GameHarness.<Label>field(game.optionsScreen, name).getText().toString();
    }
}
