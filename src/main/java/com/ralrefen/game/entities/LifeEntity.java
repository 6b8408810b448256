package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.MainGame;

/** The life pick-up a block gives out. It has no map object: the game places it on the block. */
public class LifeEntity extends BaseEntity {

    public LifeEntity(World world, Texture texture, Vector2 position) {
        super(world, texture, new Rectangle(position.x, position.y, texture.getWidth(), texture.getHeight()),
                BodyDef.BodyType.StaticBody, MainGame.LIFE_BIT);
        fixture.setSensor(true);
    }
}
