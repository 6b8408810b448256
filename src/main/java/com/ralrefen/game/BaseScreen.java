package com.ralrefen.game;

import com.badlogic.gdx.Screen;

/**
 * What every screen shares: the game it belongs to, reached through super(game), and empty
 * Screen methods for those a screen does not need.
 */
public abstract class BaseScreen implements Screen {

    protected MainGame game;

    public BaseScreen(MainGame game) {
        this.game = game;
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
