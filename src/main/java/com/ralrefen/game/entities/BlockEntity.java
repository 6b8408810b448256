package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.MainGame;

/** A block holds one life, given out the first time Benny hits it from below. */
public class BlockEntity extends BaseEntity {

    private boolean empty;

    /** The renderer Lvl hands over is not needed: GameScreen draws every entity with its batch. */
    public BlockEntity(World world, Texture texture, MapObject mapObject, OrthogonalTiledMapRenderer renderer) {
        super(world, texture, bounds(mapObject), BodyDef.BodyType.StaticBody, MainGame.BLOCK_BIT);
    }

    /** Returns true for the first hit only, while the block still holds its life. */
    public boolean hit() {
        boolean full = !empty;
        empty = true;
        return full;
    }
}
