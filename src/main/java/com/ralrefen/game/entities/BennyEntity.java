package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.Constants;
import com.ralrefen.game.MainGame;

/** The player. GameScreen moves him with impulses and puts him back at a spawn point. */
public class BennyEntity extends BaseEntity {

    /** With this density Constants.IMPULSE_JUMP lifts Benny about three tiles. */
    private static final float DENSITY = 0.52f;

    public BennyEntity(World world, Texture texture, Vector2 spawn) {
        super(world, texture, new Rectangle(spawn.x, spawn.y, Constants.PLAYER_WIDTH, Constants.PLAYER_HEIGHT),
                BodyDef.BodyType.DynamicBody, MainGame.BENNY_BIT);
        fixture.setDensity(DENSITY);
        body.resetMassData();
    }

    /** Puts Benny at rest on a spawn point, given like the map's Player objects. */
    public void respawn(Vector2 spawn) {
        body.setTransform((spawn.x + bounds.width / 2) / Constants.PIXELS_IN_METER,
                (spawn.y + bounds.height / 2) / Constants.PIXELS_IN_METER, 0);
        body.setLinearVelocity(0, 0);
    }
}
