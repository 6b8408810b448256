/*
 * Shows the game-over page: an image, the final score in a large generated font, and Retry and
 * Menu buttons. Static widgets are made in the constructor, but layout, the font and the score
 * text are done in show(), so each visit shows the latest game.gameScreen score. Retry resets
 * lives and score and goes back to gameScreen. Menu resets level and lives and goes to menuScreen.
 * hide() takes away input, disposes the font made in show() and stops the game-over track.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.fonts.SmartFontGenerator;

public class GameOverScreen extends BaseScreen {

    private Stage stage;
    private Skin skin;
    private Image gameover;
    private TextButton retry;
    private TextButton menu;
    private Music bgMusic;
    private Label score;
    /**
     * This is a copy of the game screen's score taken when the screen is shown.
     */
    private  int finalScore;
    private BitmapFont font;

    public GameOverScreen(final MainGame game) {
        super(game);
        this.stage = new Stage(new FitViewport(640, 480));
        this.skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        this.gameover = new Image(game.getManager().get("gameover.png",Texture.class));
        this.retry = new TextButton("Retry", skin);
        this.menu = new TextButton("Menu", skin);
        this.bgMusic = game.getManager().get("audio/gameover.mp3");
        this.score = new Label("SCORE",skin);

        // Retry leaves the level number alone, so the same level is played again, with full lives
        // and a score of 0.
        retry.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                game.gameScreen.setScore(0);
                game.setScreen(game.gameScreen);
            }
        });

        menu.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The score is not reset here.
                game.gameScreen.setLvl(Constants.STARTING_LEVEL);
                game.gameScreen.setLivesRemain(Constants.CHARACTER_LIFES);
                game.setScreen(game.menuScreen);
            }
        });

    }

    @Override
    public void show() {
        // Runs on every show, so a new font is generated each time this screen is entered, and
        // hide() disposes it.
        SmartFontGenerator fontGen = new SmartFontGenerator();
        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        this.font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 73);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        // The score is read on every show, so the label matches the run that just ended.
        setFinalScore(game.gameScreen.getScore());

        this.gameover.setPosition(25,stage.getHeight()-gameover.getHeight());

        this.score.setColor(1.0f,1.0f,1.0f,1.0f);
        this.score.setSize(300,10);
        this.score.setStyle(labelStyle);
        this.score.setText("SCORE: " + getFinalScore());
        // With the width set to 300, x = 320 - 150 = 170 and y = 240 + 25 = 265, which centres the
        // label horizontally above the middle of the stage.
        this.score.setPosition(stage.getWidth()/2-(score.getWidth()/2),stage.getHeight()/2+25);

        this.retry.setSize(200,50);
        this.retry.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y);

        this.menu.setSize(200,50);
        // This works out to y = 150 - 50 - 10 = 90, just below Retry.
        this.menu.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y - menu.getHeight() - Constants.BUTTON_SEPARATOR);

        stage.addActor(gameover);
        stage.addActor(retry);
        stage.addActor(menu);
        stage.addActor(score);

        Gdx.input.setInputProcessor(stage);
        bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        // The play call is skipped when the track is already running, so the track is not
        // restarted.
        if(!bgMusic.isPlaying()){bgMusic.play();}
        // Puts the window back to 640×480, matching the stage's virtual size.
        Gdx.graphics.setWindowedMode(640,480);
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
        // Disposes the font created in show(), so show() and hide() must alternate. A second
        // hide() without a show() would dispose the same font twice.
        font.dispose();
        bgMusic.stop();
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

    public int getFinalScore() {
        return finalScore;
    }

    public void setFinalScore(int finalScore) {
        this.finalScore = finalScore;
    }
}
