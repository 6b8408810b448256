/*
 * A static pick-up over a map rectangle; when Benny touches it, GameScreen adds SCORE_FOR_WATER to
 * the score and removes it.
 */
package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.MainGame;

public class WaterEntity extends BaseEntity {

    public WaterEntity(World world, Texture texture, MapObject mapObject) {
        super(world, texture, bounds(mapObject), BodyDef.BodyType.StaticBody, MainGame.WATER_BIT);
        // Benny passes through and picks it up.
        fixture.setSensor(true);
    }
}
