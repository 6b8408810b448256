package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.MainGame;

public class PlatformEntity extends BaseEntity {

    /** The renderer Lvl hands over is not needed: GameScreen draws every entity with its batch. */
    public PlatformEntity(World world, Texture texture, MapObject mapObject, OrthogonalTiledMapRenderer renderer) {
        super(world, texture, bounds(mapObject), BodyDef.BodyType.StaticBody, MainGame.PLATFORM_BIT);
    }
}
