/*
 * Shows a fixed text and a Play image button that moves on to the level select, where the game is
 * started. The stage gets input in show and loses it in hide, so the button reacts only while this
 * screen is shown.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Tells the story before the level select. The menu music is left playing, as the menu leaves it
 * on the way here.
 */
public class StoryScreen extends BaseScreen {

    private Stage stage;
    private Skin skin;
    private Label story;
    private ImageButton play;

    public StoryScreen(final MainGame game) {
        super(game);
        this.stage = new Stage(new FitViewport(640, 480));
        this.skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        this.story = new Label("Benny has to cross a dry land to get home.\n\n"
                + "Collect the water drops for score and the oxygen for more time.\n"
                + "Avoid the enemies and the spikes, or jump on an enemy to beat it.\n"
                + "Reach the end of each level before the time runs out.\n\n"
                + "The controls are on the options screen.", skin);
        // The button texture must already be loaded in the asset manager when this screen is
        // built.
        this.play = new ImageButton(new TextureRegionDrawable(game.getManager().get("playBtn.png", Texture.class)));

        play.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(game.selectLvlScreen);
            }
        });

        // Bottom-left corners in the stage's 640x480 units; the text grows upward from y 250, and
        // the button sits below it.
        story.setPosition(50, 250);
        play.setPosition(220, 100);

        stage.addActor(story);
        stage.addActor(play);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
    }
}
