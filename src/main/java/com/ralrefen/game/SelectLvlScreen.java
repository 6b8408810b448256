/*
 * Builds one text button per level under a title image. Clicking a button resets the shared
 * GameScreen's level, score and lives and shows it. The stage receives input only between show and
 * hide.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * One button per level. Each starts a new game at its level, with no score and all lives.
 */
public class SelectLvlScreen extends BaseScreen {

    /**
     * Number of buttons; levels 1 to LEVELS are offered.
     */
    private static final int LEVELS = 2;

    private Stage stage;
    private Skin skin;
    private Image title;

    public SelectLvlScreen(final MainGame game) {
        super(game);
        this.stage = new Stage(new FitViewport(640, 480));
        this.skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        this.title = new Image(game.getManager().get("selectLvl.png", Texture.class));

        // Puts the title's top edge at the top of the 480-unit stage.
        title.setPosition(0, stage.getHeight() - title.getHeight());
        stage.addActor(title);

        for(int i = 1; i <= LEVELS; i++){
            // A copy for each button, because the listener needs a final value holding its own
            // level.
            final int lvl = i;
            TextButton button = new TextButton("Level " + lvl, skin);
            button.addCaptureListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // GameScreen reads the level in show, so it must be set before setScreen.
                    game.gameScreen.setLvl(lvl);
                    game.gameScreen.setScore(0);
                    game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                    game.setScreen(game.gameScreen);
                }
            });
            // The size is set before positioning because the spacing below uses the 50-unit
            // height: level 2 sits 50 + BUTTON_SEPARATOR below level 1.
            button.setSize(200, 50);
            // Buttons stack downward from the first one, BUTTON_SEPARATOR apart.
            button.setPosition(Constants.INITIAL_BUTTON_POS_X,
                    Constants.INITIAL_BUTTON_POS_Y - (i - 1) * (button.getHeight() + Constants.BUTTON_SEPARATOR));
            stage.addActor(button);
        }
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
