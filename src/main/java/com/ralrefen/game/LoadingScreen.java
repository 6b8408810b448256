package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * First screen. It lets the asset manager load a little each frame and shows how far it got, then
 * hands over to MainGame.finishLoading once everything queued in create() is ready.
 */
public class LoadingScreen extends BaseScreen {

    private Stage stage;
    private Skin skin;
    private Label loading;

    public LoadingScreen(MainGame game) {
        super(game);
        // The skin is read from its own files, not through the manager, which has nothing yet.
        this.stage = new Stage(new FitViewport(640, 480));
        this.skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        this.loading = new Label("Loading...", skin);
        this.loading.setPosition(280, 230);
        stage.addActor(loading);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() returns true once every queued asset is loaded. finishLoading then shows the
        // menu, so this screen is not rendered again.
        if(game.getManager().update()){
            game.finishLoading();
            return;
        }

        loading.setText("Loading... " + (int)(game.getManager().getProgress() * 100) + "%");
        stage.act();
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
    }
}
