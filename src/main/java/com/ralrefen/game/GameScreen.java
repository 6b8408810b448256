/*
 * Runs one level: show builds a fresh Box2D world and Lvl, and render then reads input, steps the
 * physics, applies what the contact listener queued, moves the camera and draws the map, the
 * entities and the HUD. Contacts only set fields (toDestroy, newLives, bounce, hurt), and render
 * consumes them after world.step. Losing a life puts Benny back at the furthest spawn point he has
 * passed and resets the level clock. The game ends when no lives are left, and the level ends when
 * Benny reaches the right edge of the map. hide disposes the world, so show must run again before
 * the next render.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.entities.BaseEntity;
import com.ralrefen.game.entities.BennyEntity;
import com.ralrefen.game.entities.BlockEntity;
import com.ralrefen.game.entities.EnemyEntity;
import com.ralrefen.game.entities.LifeEntity;
import com.ralrefen.game.entities.OxygenEntity;
import com.ralrefen.game.entities.SpikeEntity;
import com.ralrefen.game.entities.WaterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one level. Every show builds the level anew from its number, so Retry and Next start it
 * from the beginning, while lives and score carry over until another screen resets them.
 */
public class GameScreen extends BaseScreen {

    /**
     * Level number handed to Lvl in show; SelectLvlScreen sets it before the screen is shown.
     */
    private int lvl;
    private int livesRemain;
    private int score;
    /**
     * Chooses keyboard control (true) or the touch thirds (false) in render.
     */
    private boolean desktopVersion;

    private Lvl level;
    BennyEntity benny;
    private World world;
    private OrthographicCamera camera;
    private Vector2 spawnZone;
    /**
     * The time the level starts with, kept so that loseLife can restore it; oxygen raises only the
     * running time held by level.
     */
    private int levelTime;
    /**
     * Part of a second not yet taken off the level clock.
     */
    private float secondTimer;
    private float mapWidth;

    // Filled by the contact listener and applied after world.step, since Box2D forbids changing
    // bodies while it steps.
    private List<BaseEntity> toDestroy;
    /**
     * Map-pixel positions where a block released a life; the LifeEntity bodies are created only
     * after world.step.
     */
    private List<Vector2> newLives;
    /**
     * Set by a stomp so that render gives Benny a hop once the step is over.
     */
    private boolean bounce;
    /**
     * Set by an enemy or spike contact; render then takes a life.
     */
    private boolean hurt;

    // Touch controls: the third of the screen held down (0 left, 1 middle, 2 right, -1 none).
    private int touchZone = -1;
    /**
     * Set by a touch in the middle third and cleared every frame, so one tap gives at most one
     * jump attempt.
     */
    private boolean touchJump;

    private Stage hud;
    private Skin skin;
    private Label livesLabel, scoreLabel, timeLabel;

    public GameScreen(MainGame game) {
        super(game);
        this.lvl = Constants.STARTING_LEVEL;
        this.livesRemain = Constants.CHARACTER_LIFES;
        this.score = 0;
        this.desktopVersion = true;
        this.toDestroy = new ArrayList<>();
        this.newLives = new ArrayList<>();

        this.camera = new OrthographicCamera();
        this.camera.setToOrtho(false, 640, 480);

        this.hud = new Stage(new FitViewport(640, 480));
        this.skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        this.livesLabel = new Label("", skin);
        this.scoreLabel = new Label("", skin);
        this.timeLabel = new Label("", skin);
        // One icon and its number in each of three columns along the top of the screen.
        String[] icons = {"benny_life.png", "water.png", "oxygen.png"};
        Label[] labels = {livesLabel, scoreLabel, timeLabel};
        for(int i = 0; i < icons.length; i++){
            // The textures come from the asset manager, so this screen can only be built once
            // loading has finished, as AssetManager.get throws for assets that are not loaded.
            Image icon = new Image(game.getManager().get(icons[i], Texture.class));
            // Columns are 210 pixels apart: the icons sit at x 10, 220 and 430, and each label 40
            // pixels to the right of its icon.
            icon.setPosition(10 + i * 210, 438);
            labels[i].setPosition(50 + i * 210, 445);
            hud.addActor(icon);
            hud.addActor(labels[i]);
        }
    }

    @Override
    public void show() {
        game.menuScreen.getBgMusic().stop();

        // Gravity of 9.8 m/s² downward; true lets resting bodies sleep.
        world = new World(new Vector2(0, -9.8f), true);
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Object one = contact.getFixtureA().getUserData();
                Object other = contact.getFixtureB().getUserData();
                // The normal points from fixture A to fixture B. It is turned round where needed so
                // that it points away from Benny, or away from the first enemy.
                Vector2 normal = new Vector2(contact.getWorldManifold().getNormal());
                // Example: with a wall as A and an enemy as B, the swap makes one the enemy and
                // flips the normal; with Benny as A nothing changes; two enemies are swapped too,
                // but both turn anyway.
                if(other == benny || (one != benny && other instanceof EnemyEntity)){
                    other = one;
                    one = contact.getFixtureB().getUserData();
                    normal.scl(-1);
                }
                // Benny's contacts go to touched. Otherwise an enemy turns only when more than
                // half of the unit normal is horizontal, so landing on the ground does not turn
                // it.
                if(one == benny)
                    touched(other, normal);
                // A sensor contact has no normal of its own, so the enemy walks on through it.
                else if(one instanceof EnemyEntity && Math.abs(normal.x) > 0.5f
                        && !contact.getFixtureA().isSensor() && !contact.getFixtureB().isSensor()){
                    ((EnemyEntity) one).turn();
                    if(other instanceof EnemyEntity)
                        ((EnemyEntity) other).turn();
                }
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });

        // Lvl builds the map and its entities in this world; its first player zone is the starting
        // spawn, so every level needs at least one.
        level = new Lvl(game, world, lvl);
        spawnZone = level.playerZones.get(0);
        benny = new BennyEntity(world, level.playerTexture, spawnZone);
        levelTime = level.getTime();
        secondTimer = 0;
        // Width in pixels is tiles across times tile width; for example, 100 tiles of 32 pixels
        // give 3200.
        mapWidth = level.getRenderer().getMap().getProperties().get("width", Integer.class)
                * level.getRenderer().getMap().getProperties().get("tilewidth", Integer.class);
        // Clearing here drops anything still queued against the old, disposed world.
        toDestroy.clear();
        newLives.clear();
        bounce = false;
        hurt = false;
        touchZone = -1;

        level.getBgMusic().play();

        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Integer division picks the third: on a 640-wide screen x 300 gives 900/640 = 1,
                // the middle; the clamp keeps an x equal to the width in zone 2.
                touchZone = MathUtils.clamp(screenX * 3 / Gdx.graphics.getWidth(), 0, 2);
                touchJump = touchZone == 1;
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Lifting a finger stops the movement.
                touchZone = -1;
                return true;
            }
        });
    }

    /** The rules for Benny touching another entity; the normal points from Benny towards it. */
    private void touched(Object other, Vector2 normal) {
        if(other instanceof WaterEntity){
            score += Constants.SCORE_FOR_WATER;
            playSound("audio/catch_water.mp3");
            toDestroy.add((BaseEntity) other);
        }
        else if(other instanceof OxygenEntity){
            // Oxygen raises the running clock, not levelTime, so losing a life drops the bonus.
            level.setTime(level.getTime() + Constants.TIME_FOR_OXYGEN);
            toDestroy.add((BaseEntity) other);
        }
        else if(other instanceof LifeEntity){
            livesRemain++;
            playSound("audio/life.mp3");
            toDestroy.add((BaseEntity) other);
        }
        else if(other instanceof BlockEntity && normal.epsilonEquals(Constants.CONTACT_UP, 0.1f)){
            BlockEntity block = (BlockEntity) other;
            // hit() is true only once per block, so later bumps play the empty sound. For example,
            // a 32-wide block at x 320 with a 16-wide life texture puts the life at x 328, on the
            // block's top edge.
            if(block.hit()){
                playSound("audio/normal_brick.mp3");
                // The life sits on top of the block, centred on it.
                newLives.add(new Vector2(block.getBounds().x + (block.getBounds().width - level.lifesTexture.getWidth()) / 2,
                        block.getBounds().y + block.getBounds().height));
            }
            else
                playSound("audio/empty_box.mp3");
        }
        else if(other instanceof EnemyEntity){
            // A normal matching CONTACT_DOWN means Benny landed on the enemy and stomps it; any
            // other side hurts him.
            if(normal.epsilonEquals(Constants.CONTACT_DOWN, 0.1f)){
                playSound("audio/hit_to_enemy.mp3");
                toDestroy.add((BaseEntity) other);
                bounce = true;
            }
            else
                hurt = true;
        }
        else if(other instanceof SpikeEntity)
            hurt = true;
    }

    /**
     * The volume comes from the options screen, and the sound must already be loaded in the asset
     * manager.
     */
    private void playSound(String path) {
        game.getManager().get(path, Sound.class).play(game.optionsScreen.getSoundVolumeValue());
    }

    /** True while Benny stands on ground, a platform or a block. */
    private boolean isOnGround() {
        // The contact list also holds pairs whose bounding boxes only overlap, so those that do
        // not touch are skipped.
        for(Contact contact : world.getContactList()){
            if(!contact.isTouching())
                continue;
            Vector2 normal = new Vector2(contact.getWorldManifold().getNormal());
            Fixture other = contact.getFixtureB();
            // As in beginContact, the normal is turned round to point away from Benny, and
            // contacts without him are skipped.
            if(contact.getFixtureB().getUserData() == benny){
                other = contact.getFixtureA();
                normal.scl(-1);
            }
            else if(contact.getFixtureA().getUserData() != benny)
                continue;
            // Only ground, platforms and blocks count, so standing on an enemy, a spike or a
            // pick-up never allows a jump.
            if((other.getFilterData().categoryBits & (MainGame.GROUND_BIT | MainGame.PLATFORM_BIT | MainGame.BLOCK_BIT)) != 0
                    && normal.epsilonEquals(Constants.CONTACT_DOWN, 0.1f))
                return true;
        }
        return false;
    }

    private void move(boolean left, boolean right, boolean jump) {
        Vector2 velocity = benny.getBody().getLinearVelocity();
        // An impulse is added only below PLAYER_SPEED_LIMIT, so holding a key speeds Benny up to
        // about that limit and no further.
        if(left && velocity.x > -Constants.PLAYER_SPEED_LIMIT)
            benny.getBody().applyLinearImpulse(-Constants.PLAYER_SPEED, 0, benny.getBody().getWorldCenter().x, benny.getBody().getWorldCenter().y, true);
        if(right && velocity.x < Constants.PLAYER_SPEED_LIMIT)
            benny.getBody().applyLinearImpulse(Constants.PLAYER_SPEED, 0, benny.getBody().getWorldCenter().x, benny.getBody().getWorldCenter().y, true);
        // A jump asked for in the air is dropped.
        if(jump && isOnGround()){
            benny.getBody().applyLinearImpulse(0, Constants.IMPULSE_JUMP, benny.getBody().getWorldCenter().x, benny.getBody().getWorldCenter().y, true);
            playSound("audio/jump.mp3");
        }
    }

    /** Costs a life. Returns true when none is left and the game is over. */
    private boolean loseLife() {
        livesRemain--;
        playSound("audio/benny_die.mp3");
        // The game-over screen's arrival calls this screen's hide, which disposes the world, so
        // the caller must stop at once.
        if(livesRemain <= 0){
            game.setScreen(game.gameOverScreen);
            return true;
        }
        benny.respawn(spawnZone);
        level.setTime(levelTime);
        secondTimer = 0;
        return false;
    }

    @Override
    public void render(float delta) {
        float[] bgColor = level.getBgColor();
        Gdx.gl.glClearColor(bgColor[0], bgColor[1], bgColor[2], 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Returning right away keeps the disposed world from being stepped.
        if(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)){
            game.setScreen(game.menuScreen);
            return;
        }

        // On desktop, A and D move and W or Space jumps once per press; otherwise the touch thirds
        // do the same.
        if(desktopVersion)
            move(Gdx.input.isKeyPressed(Input.Keys.A), Gdx.input.isKeyPressed(Input.Keys.D),
                    Gdx.input.isKeyJustPressed(Input.Keys.W) || Gdx.input.isKeyJustPressed(Input.Keys.SPACE));
        else
            move(touchZone == 0, touchZone == 2, touchJump);
        touchJump = false;

        // Enemies get their walking speed before the step so that it acts during it.
        for(EnemyEntity enemy : level.enemyList)
            enemy.update();

        // One fixed step of 1/60 s a frame whatever delta is, with 6 velocity and 2 position
        // iterations.
        world.step(1 / 60f, 6, 2);

        // The world is unlocked now, so queued removals and new bodies can be applied.
        for(BaseEntity entity : toDestroy)
            entity.destroy();
        toDestroy.clear();
        for(Vector2 position : newLives)
            level.livesList.add(new LifeEntity(world, level.lifesTexture, position));
        newLives.clear();
        // Zeroing the vertical speed first gives the same hop after a stomp however fast Benny
        // fell.
        if(bounce){
            benny.getBody().setLinearVelocity(benny.getBody().getLinearVelocity().x, 0);
            benny.getBody().applyLinearImpulse(0, Constants.IMPULSE_JUMP / 2, benny.getBody().getWorldCenter().x, benny.getBody().getWorldCenter().y, true);
            bounce = false;
        }

        // Metres turned into map pixels, the units of the zones and the camera. For example, with
        // zones at x 0, 1200 and 2400 and Benny at 1500, the spawn below becomes the zone at 1200.
        Vector2 position = benny.getBody().getPosition().cpy().scl(Constants.PIXELS_IN_METER);
        // The furthest spawn point Benny has passed is where he comes back.
        for(Vector2 zone : level.playerZones)
            if(zone.x > spawnZone.x && position.x >= zone.x)
                spawnZone = zone;

        // The remainder carries over: at 0.017 s a frame the clock drops after 59 frames, and
        // 0.003 s is kept toward the next second.
        secondTimer += delta;
        if(secondTimer >= 1){
            secondTimer -= 1;
            level.setTime(level.getTime() - 1);
        }

        // The camera follows Benny along the map and stops at its ends.
        camera.position.x = MathUtils.clamp(position.x, 320, Math.max(320, mapWidth - 320));
        camera.update();
        level.getRenderer().setView(camera);
        level.getRenderer().render();
        // The map renderer's batch already draws in map pixels with the camera.
        Batch batch = level.getRenderer().getBatch();
        batch.begin();
        // The lists are drawn in this order, each over the ones before, and Benny last, on top;
        // destroyed entities draw nothing.
        for(List<? extends BaseEntity> entities : List.of(level.groundList, level.platformList, level.blockList,
                level.spikeList, level.waterList, level.oxygenList, level.enemyList, level.livesList))
            for(BaseEntity entity : entities)
                entity.draw(batch);
        benny.draw(batch);
        batch.end();

        livesLabel.setText(String.valueOf(livesRemain));
        scoreLabel.setText(String.valueOf(score));
        timeLabel.setText(String.valueOf(level.getTime()));
        hud.act();
        hud.draw();

        // Each of these may leave the screen, which disposes the world, so nothing follows them.
        if(hurt || position.y < 0 || level.getTime() <= 0){
            // The flag is cleared first so that one contact costs one life.
            hurt = false;
            if(loseLife())
                return;
        }
        // Reached when Benny's centre comes within one player width of the map's right edge.
        if(position.x >= mapWidth - Constants.PLAYER_WIDTH)
            game.setScreen(game.lvlCompleteScreen);
    }

    @Override
    public void hide() {
        // Input, music and world belong to this showing, and show makes new ones, so Retry or Next
        // start the level afresh.
        Gdx.input.setInputProcessor(null);
        level.getBgMusic().stop();
        level.detach();
        world.dispose();
    }

    @Override
    public void dispose() {
        // Only the HUD and the skin outlive a showing; the world goes with hide.
        hud.dispose();
        skin.dispose();
    }

    public int getLvl() {
        return lvl;
    }

    /**
     * Read in show, so it takes effect the next time the screen is shown.
     */
    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public void setDesktopVersion(boolean desktopVersion) {
        this.desktopVersion = desktopVersion;
    }

    /**
     * SelectLvlScreen sets this and the score to start a new game.
     */
    public void setLivesRemain(int livesRemain) {
        this.livesRemain = livesRemain;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
