package com.ralrefen.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.Constants;
import com.ralrefen.game.MainGame;

/**
 * What every entity shares: one Box2D body with one box fixture over a rectangle given in map
 * pixels, and its texture drawn over that rectangle. The fixture carries the entity as user data,
 * so a contact tells which entities touched.
 */
public abstract class BaseEntity {

    protected Texture texture;
    protected Body body;
    protected Fixture fixture;
    protected Rectangle bounds;

    public BaseEntity(World world, Texture texture, Rectangle bounds, BodyDef.BodyType type, short categoryBit) {
        this.texture = texture;
        this.bounds = bounds;

        // Box2D works in metres and centres the body, the map in pixels from the bottom-left corner.
        BodyDef def = new BodyDef();
        def.type = type;
        def.fixedRotation = true;
        def.position.set((bounds.x + bounds.width / 2) / Constants.PIXELS_IN_METER,
                (bounds.y + bounds.height / 2) / Constants.PIXELS_IN_METER);
        this.body = world.createBody(def);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(bounds.width / 2 / Constants.PIXELS_IN_METER, bounds.height / 2 / Constants.PIXELS_IN_METER);
        this.fixture = body.createFixture(shape, 1);
        shape.dispose();

        this.fixture.setUserData(this);
        Filter filter = new Filter();
        filter.categoryBits = categoryBit;
        this.fixture.setFilterData(filter);
    }

    /** Every object Lvl hands over is a rectangle in its map layer. */
    protected static Rectangle bounds(MapObject mapObject) {
        return ((RectangleMapObject) mapObject).getRectangle();
    }

    /**
     * Takes the entity out of play: with DESTROYED_BIT and an empty mask nothing collides with it
     * any more. It must not be called inside a contact callback, while the world is stepping.
     */
    public void destroy() {
        Filter filter = new Filter();
        filter.categoryBits = MainGame.DESTROYED_BIT;
        filter.maskBits = 0;
        fixture.setFilterData(filter);
        body.setActive(false);
    }

    public boolean isDestroyed() {
        return fixture.getFilterData().categoryBits == MainGame.DESTROYED_BIT;
    }

    public void draw(Batch batch) {
        if(!isDestroyed())
            batch.draw(texture, body.getPosition().x * Constants.PIXELS_IN_METER - bounds.width / 2,
                    body.getPosition().y * Constants.PIXELS_IN_METER - bounds.height / 2, bounds.width, bounds.height);
    }

    public Body getBody() {
        return body;
    }

    public Rectangle getBounds() {
        return bounds;
    }
}
