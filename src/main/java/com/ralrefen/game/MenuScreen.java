/*
 * Builds the main menu as a scene2d stage in a 640x480 fitted world: background and title images,
 * three stacked buttons and a small exit button. Button listeners switch to the story, options and
 * credits screens held on MainGame. Each time the menu is shown, its looping music takes its
 * volume from OptionsScreen. While it is visible, M toggles mute and Up and Down step the game
 * screen's level.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class MenuScreen extends BaseScreen {
    private Stage stage;
    private TextButton play;
    private TextButton options;
    private TextButton credits;
    private TextButton exit;
    private Image menuTitle;
    private Image optionsImg;
    private Image menuBg;
    private Skin skin;
    private Music bgMusic;

    public MenuScreen(final MainGame game) {
        super(game);

        bgMusic = game.getManager().get("audio/bgmenu.mp3");

        stage = new Stage(new FitViewport(640,480));
        skin = new Skin(Gdx.files.internal("skin/uiskin.json"));

        play = new TextButton("Play", skin);
        options = new TextButton("Options", skin);
        credits = new TextButton("Credits", skin);
        exit = new TextButton("Exit", skin);

        //Load textures and pass them into the scene2d's Images
        menuTitle = new Image(game.getManager().get("menu.png", Texture.class));
        optionsImg = new Image(game.getManager().get("options.png", Texture.class));
        menuBg = new Image(game.getManager().get("menubg.png", Texture.class));


        // The target screen is read from game at click time, not now, so storyScreen can be built
        // after this menu.
        play.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(game.storyScreen);
            }
        });

        options.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(game.optionsScreen);
            }
        });

        credits.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only the credits path stops the music; the story and options paths leave it
                // playing.
                bgMusic.stop();
                game.setScreen(game.creditsScreen);
            }
        });

        exit.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.exit();
            }
        });

        menuBg.setPosition(0,0);
        // The y offset uses the title's height from its texture, because setSize(600, 200) only
        // runs on the next line.
        menuTitle.setPosition(0, stage.getHeight() - menuTitle.getHeight() - 75);
        menuTitle.setSize(600, 200);
        menuTitle.setColor(Color.WHITE);

        play.setSize(200, 50);
        play.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y);

        options.setSize(200, 50);
        // Buttons stack downward from the start position, one 50-pixel height plus one separator
        // per row, so credits sits two rows below play.
        options.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y - play.getHeight() - Constants.BUTTON_SEPARATOR);

        credits.setSize(200, 50);
        credits.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y - play.getHeight() * 2 - Constants.BUTTON_SEPARATOR * 2);

        exit.setSize(50, 25);
        // With the 640x480 world and a 50x25 button, this puts exit at (580, 445), 10 pixels in
        // from the top-right corner.
        exit.setPosition(stage.getWidth() - exit.getWidth() - 10, stage.getHeight() - exit.getHeight() - 10);

        // Actors draw in the order they are added, so the background goes first and stays behind
        // the rest.
        stage.addActor(menuBg);
        stage.addActor(menuTitle);

        stage.addActor(play);
        stage.addActor(options);
        stage.addActor(credits);
        stage.addActor(exit);

        bgMusic.setVolume(1);
        bgMusic.setLooping(true);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);

        // The stored options volume replaces the 1 set in the constructor, and the isPlaying check
        // keeps a return from options from restarting the track.
        bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        if(!bgMusic.isPlaying())
            bgMusic.play();

        Gdx.graphics.setWindowedMode(640, 480);

    }


    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
        bgMusic.dispose();
    }

    @Override
    public void render(float delta) {


        //Now we must clear the viewport, because without we'll have graphics artifacts
        Gdx.gl.glClearColor(0,0,0,0);

        //Add a color buffer bit, because all of the raw data is stored inside a buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if(Gdx.input.isKeyJustPressed(Input.Keys.M)){
            game.optionsScreen.muteUnmuteAll();
            // muteUnmuteAll() only changes stored values, so the new background value is applied
            // to the playing music here.
            bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        }

        // Up and Down move the game screen's level by one; this method applies no range check.
        if(Gdx.input.isKeyJustPressed(Input.Keys.UP))
            game.gameScreen.setLvl(game.gameScreen.getLvl() + 1);

        if(Gdx.input.isKeyJustPressed(Input.Keys.DOWN))
            game.gameScreen.setLvl(game.gameScreen.getLvl() - 1);

        stage.act();

        stage.draw();
    }

    public Music getBgMusic() {
        return bgMusic;
    }

    public void setBgMusic(Music bgMusic) {
        this.bgMusic = bgMusic;
    }

}
