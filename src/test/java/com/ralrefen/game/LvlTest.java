/*
 * Builds each level straight from Lvl on a fresh Box2D world, on the game's thread, and checks its
 * time, spawn points and entity lists against its map. Level 7 stands for any number besides 1 and
 * 2, and it must load just as level 1 does.
 */
package com.ralrefen.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.ralrefen.game.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

class LvlTest {

    @Test
    void levelsOneAndTwoHaveTheirOwnMapsAndTimesAndAnyOtherFallsBackToOne() throws Exception {
        MainGame game = start();
        // level, time, spawn points: level 1 has two of them, level 2 one.
        int[][] expected = {{1, 180, 2}, {2, 30, 1}, {7, 180, 2}};
        for(int[] level : expected){
            // A world of its own for each level makes the body count belong to that level alone.
            World world = call(() -> new World(new Vector2(0, -9.8f), true));
            Lvl lvl = call(() -> new Lvl(game, world, level[0]));
            assertEquals(level[1], lvl.getTime());
            assertEquals(level[2], lvl.playerZones.size());
            for(List<?> entities : List.of(lvl.groundList, lvl.platformList, lvl.blockList, lvl.spikeList,
                    lvl.waterList, lvl.oxygenList, lvl.enemyList))
                assertFalse(entities.isEmpty());
            // One body for each object the map's layers hold.
            assertEquals(lvl.groundList.size() + lvl.platformList.size() + lvl.blockList.size() + lvl.spikeList.size()
                    + lvl.waterList.size() + lvl.oxygenList.size() + lvl.enemyList.size(), world.getBodyCount());
            // The level is detached before the world holding its bodies is disposed, both on the
            // game's thread.
            run(() -> { lvl.detach(); world.dispose(); });
        }
    }
}
