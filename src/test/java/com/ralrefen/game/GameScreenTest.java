/*
 * Drives a level through the shared harness. Each test starts a new game at level 1 or 2 from the
 * level select, then uses respawn to put Benny where a rule applies. It lets some frames pass and
 * reads score, lives, time and entity state back on the game's thread. The screen is taken from
 * game.gameScreen once per test, and that same object must come back whenever play resumes. This
 * checks that retry and next level reuse it. Private state, such as the level and the lives left,
 * is read by reflection through field.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.ralrefen.game.entities.BaseEntity;
import com.ralrefen.game.entities.EnemyEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.ralrefen.game.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/** Playing a level: Benny is put where a rule applies and the game runs on from there. */
class GameScreenTest {

    MainGame game;
    GameScreen screen;

    @BeforeEach
    void toMenu() throws Exception {
        // The game keeps running from one test to the next, and start only launches a new one if
        // the earlier thread has ended, so each test first goes back to the menu.
        game = start();
        screen = game.gameScreen;
        run(() -> game.setScreen(game.menuScreen));
    }

    /** Starts a new game at the level, through the level select. */
    private void play(int lvl) throws Exception {
        run(() -> game.setScreen(game.selectLvlScreen));
        // Level 1's button sits at y 175 and any other level uses the one at 115, in stage units
        // counted from the bottom, which click turns into window coordinates.
        click(300, lvl == 1 ? 175 : 115);
        assertSame(screen, call(game::getScreen));
    }

    /** Puts Benny at rest with his bottom-left corner on a point of the map, in pixels. */
    private void put(float x, float y) throws Exception {
        run(() -> screen.benny.respawn(new Vector2(x, y)));
    }

    private Lvl level() throws Exception {
        return field(screen, "level");
    }

    private int lives() throws Exception {
        return field(screen, "livesRemain");
    }

    private Vector2 benny() throws Exception {
        // The position is copied so later world steps cannot change the value the test holds; it
        // is in metres, which is why enemy positions below are scaled by PIXELS_IN_METER to get
        // pixels.
        return call(() -> screen.benny.getBody().getPosition().cpy());
    }

    @Test
    void keysRunAndJumpAndEscGoesToTheMenu() throws Exception {
        play(1);
        // Ten frames let Benny settle on the ground before the start point is taken.
        frames(10);
        Vector2 start = benny();
        key(GLFW.GLFW_KEY_D, true);
        frames(20);
        key(GLFW.GLFW_KEY_D, false);
        // Twenty frames with D held must carry him more than 0.2 m to the right.
        assertTrue(benny().x > start.x + 0.2f);
        press(GLFW.GLFW_KEY_SPACE);
        frames(10);
        assertTrue(benny().y > start.y + 0.3f);
        press(GLFW.GLFW_KEY_ESCAPE);
        assertSame(game.menuScreen, call(game::getScreen));
    }

    @Test
    void waterScoresAndIsGone() throws Exception {
        play(1);
        BaseEntity water = level().waterList.get(0);
        put(water.getBounds().x, water.getBounds().y);
        // Standing on the drop's corner overlaps it at once; three more frames after it is
        // destroyed must add nothing, so water scores only once.
        frames(3);
        assertEquals(Constants.SCORE_FOR_WATER, screen.getScore());
        assertTrue(call(water::isDestroyed));
        frames(3);
        assertEquals(Constants.SCORE_FOR_WATER, screen.getScore());
    }

    @Test
    void oxygenAddsTime() throws Exception {
        play(2);
        int time = level().getTime();
        BaseEntity oxygen = level().oxygenList.get(0);
        put(oxygen.getBounds().x, oxygen.getBounds().y);
        frames(3);
        // One second may tick off the timer during the frames, hence time - 1.
        assertTrue(level().getTime() >= time - 1 + Constants.TIME_FOR_OXYGEN);
        assertTrue(call(oxygen::isDestroyed));
    }

    @Test
    void aBlockHitFromBelowGivesOneLifeOnlyOnce() throws Exception {
        play(1);
        Rectangle block = level().blockList.get(0).getBounds();
        for(int hit = 0; hit < 2; hit++){
            // Benny is put under the block at y 64 and pushed up at 3 m/s; forty frames let him
            // rise, hit it and come back down, and the second pass must not add a second life.
            put(block.x, 64);
            run(() -> screen.benny.getBody().setLinearVelocity(0, 3));
            frames(40);
            assertEquals(1, level().livesList.size());
        }
        Rectangle life = level().livesList.get(0).getBounds();
        // The life appears sitting on the block's top edge.
        assertEquals(block.y + block.height, life.y);
        put(life.x, life.y);
        frames(3);
        assertEquals(Constants.CHARACTER_LIFES + 1, lives());
    }

    @Test
    void landingOnAnEnemyKillsItAndTouchingItCostsALife() throws Exception {
        play(1);
        EnemyEntity enemy = level().enemyList.get(0);
        Vector2 at = call(() -> enemy.getBody().getPosition().cpy().scl(Constants.PIXELS_IN_METER));
        // Placed 16 pixels left of and 24 above the enemy's body position, Benny drops onto it
        // within twenty frames, and landing on it costs no life.
        put(at.x - 16, at.y + 24);
        frames(20);
        assertTrue(call(enemy::isDestroyed));
        assertEquals(Constants.CHARACTER_LIFES, lives());

        EnemyEntity other = level().enemyList.get(1);
        Vector2 beside = call(() -> other.getBody().getPosition().cpy().scl(Constants.PIXELS_IN_METER));
        // 47 pixels left of and 16 below the second enemy's position puts him beside it rather
        // than above, so the touch costs a life and the enemy survives.
        put(beside.x - 47, beside.y - 16);
        frames(3);
        assertFalse(call(other::isDestroyed));
        assertEquals(Constants.CHARACTER_LIFES - 1, lives());
    }

    @Test
    void spikesFallingAndTimeOutCostALifeAndBennyComesBackAtTheFurthestSpawnPassed() throws Exception {
        play(1);
        Vector2 midway = level().playerZones.get(1);
        // Going 100 pixels past the second spawn point marks it as passed.
        put(midway.x + 100, midway.y);
        frames(3);
        Rectangle spike = level().spikeList.get(2).getBounds();
        // Two pixels above the third spike, so he falls straight onto it.
        put(spike.x, spike.y + spike.height + 2);
        frames(10);
        assertEquals(Constants.CHARACTER_LIFES - 1, lives());
        // He comes back at that spawn point: its x plus 16 pixels, in metres, must match his body
        // x within 0.05 m.
        assertEquals((midway.x + 16) / Constants.PIXELS_IN_METER, benny().x, 0.05f);

        // Into the hole after the first stretch of ground.
        put(21 * 32, 64);
        // Sixty frames give the fall time to run its course and cost a second life.
        frames(60);
        assertEquals(Constants.CHARACTER_LIFES - 2, lives());

        Lvl level = level();
        // With two lives and one second left, running out of time must cost one life, restart the
        // timer at level 1's 180 seconds less at most one, and leave the game on this screen.
        run(() -> { screen.setLivesRemain(2); level.setTime(1); });
        frames(90);
        assertEquals(1, lives());
        assertTrue(level().getTime() >= 179);
        assertSame(screen, call(game::getScreen));
    }

    @Test
    void losingTheLastLifeEndsTheGameThenRetryOrMenu() throws Exception {
        play(2);
        Rectangle spike = level().spikeList.get(0).getBounds();
        // Dropping onto the same spike once for each starting life uses them all.
        for(int life = Constants.CHARACTER_LIFES; life > 0; life--){
            put(spike.x, spike.y + spike.height + 2);
            frames(10);
        }
        assertSame(game.gameOverScreen, call(game::getScreen));

        // A score set before retrying lets the retry be seen to reset it to zero.
        run(() -> screen.setScore(300));
        click(300, 175);
        assertSame(screen, call(game::getScreen));
        assertEquals(2, screen.getLvl());
        assertEquals(Constants.CHARACTER_LIFES, lives());
        assertEquals(0, screen.getScore());

        // Lives are lowered again and the game-over screen shown directly, so the menu button at
        // 115 can be checked to set the level back to 1 and the lives to full.
        run(() -> { screen.setLivesRemain(1); game.setScreen(game.gameOverScreen); });
        click(300, 115);
        assertSame(game.menuScreen, call(game::getScreen));
        assertEquals(1, screen.getLvl());
        assertEquals(Constants.CHARACTER_LIFES, lives());
    }

    @Test
    void theRightEndCompletesTheLevelAndNextAlternatesOneAndTwo() throws Exception {
        play(1);
        for(int next : new int[]{2, 1}){
            // The map's width property counts 32-pixel tiles, so this is its width in pixels.
            float mapWidth = level().getRenderer().getMap().getProperties().get("width", Integer.class) * 32f;
            // 40 pixels short of the right edge, at ground height.
            put(mapWidth - 40, 64);
            frames(5);
            assertSame(game.lvlCompleteScreen, call(game::getScreen));
            // Next, at y 175, must load level 2 after 1 and level 1 after 2.
            click(300, 175);
            assertSame(screen, call(game::getScreen));
            assertEquals(next, screen.getLvl());
        }
    }

    @Test
    void uncheckingDesktopVersionSwitchesToTouchControls() throws Exception {
        run(() -> game.setScreen(game.optionsScreen));
        // This click toggles the desktop-version checkbox off; the same click further down turns
        // it back on.
        click(260, 235);
        play(1);
        frames(10);
        Vector2 start = benny();
        // Held down on the right third of the window.
        run(() -> Gdx.input.getInputProcessor().touchDown(600, 300, 0, 0));
        frames(20);
        run(() -> Gdx.input.getInputProcessor().touchUp(600, 300, 0, 0));
        assertTrue(benny().x > start.x + 0.2f);
        key(GLFW.GLFW_KEY_A, true);
        frames(20);
        key(GLFW.GLFW_KEY_A, false);
        // With touch controls, holding A must not move him back: he stays right of where he
        // started.
        assertTrue(benny().x > start.x + 0.2f);

        run(() -> game.setScreen(game.optionsScreen));
        click(260, 235);
        play(1);
        frames(10);
        start = benny();
        run(() -> Gdx.input.getInputProcessor().touchDown(600, 300, 0, 0));
        frames(20);
        run(() -> Gdx.input.getInputProcessor().touchUp(600, 300, 0, 0));
        // Once the desktop version is back on, the same touch leaves Benny where he was.
        assertEquals(start.x, benny().x, 0.01f);
    }
}
