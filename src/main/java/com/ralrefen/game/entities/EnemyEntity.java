package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.MainGame;

/** Walks at a steady speed and turns round when it bumps into something side-on. */
public class EnemyEntity extends BaseEntity {

    private static final float SPEED = 0.5f;

    private float direction = -1;

    public EnemyEntity(World world, Texture texture, MapObject mapObject) {
        super(world, texture, bounds(mapObject), BodyDef.BodyType.DynamicBody, MainGame.ENEMY_BIT);
    }

    /** Sets the walking speed again each frame, so a bump or a landing does not slow it down. */
    public void update() {
        if(!isDestroyed())
            body.setLinearVelocity(direction * SPEED, body.getLinearVelocity().y);
    }

    public void turn() {
        direction = -direction;
    }
}
