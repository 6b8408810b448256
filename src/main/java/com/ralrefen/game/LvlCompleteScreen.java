/*
 * Shows the level-complete page: an image, the score in a large generated font, and Next and Menu
 * buttons. Static widgets are made in the constructor, while layout, the font and the score text
 * are set in show() from game.gameScreen. Next moves gameScreen to another level and returns to
 * it. Menu goes to menuScreen. The jingle is a Sound started in show() and stopped in hide().
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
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

public class LvlCompleteScreen extends BaseScreen {

    private Stage stage;
    private Skin skin;
    private Image congrats;
    private TextButton next;
    private TextButton menu;
    /**
     * This is a Sound, not a Music, so it is started with play(volume) and does not loop here.
     */
    private Sound bgMusic;
    private Label score;
    private int finalScore;
    private BitmapFont font;

    public LvlCompleteScreen(final MainGame game) {
        super(game);
        this.stage = new Stage(new FitViewport(640, 480));
        this.skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        this.congrats = new Image(game.getManager().get("congratulations.png",Texture.class));
        this.next = new TextButton("Next", skin);
        this.menu = new TextButton("Menu", skin);
        this.bgMusic = game.getManager().get("audio/lvl_completed.mp3");
        this.score = new Label("SCORE",skin);

        next.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The sound is stopped before the switch. hide() stops it again during setScreen.
                bgMusic.stop();
                // Levels alternate: 1 goes to 2, and 2 goes back to 1. Any other number goes up by
                // one, for example 3 becomes 4.
                if(game.gameScreen.getLvl()==2){
                    game.gameScreen.setLvl(game.gameScreen.getLvl()-1);
                }else {
                    game.gameScreen.setLvl(game.gameScreen.getLvl()+1);
                }
                game.setScreen(game.gameScreen);
            }
        });

        menu.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                bgMusic.stop();
                game.setScreen(game.menuScreen);
            }
        });

    }

    @Override
    public void show() {
        // A new font is generated on every show, and hide() disposes it, so show() and hide() must
        // alternate.
        SmartFontGenerator fontGen = new SmartFontGenerator();
        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        this.font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 73);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        // The score is read on every show, so it reflects the level just finished.
        setFinalScore(game.gameScreen.getScore());

        this.score.setColor(1.0f,1.0f,1.0f,1.0f);
        this.score.setSize(300,10);
        this.score.setStyle(labelStyle);
        this.score.setText("SCORE: " + getFinalScore());
        // This works out to x = 320 - 150 = 170 and y = 240 + 25 = 265, the same place the
        // game-over screen uses.
        this.score.setPosition(stage.getWidth()/2-(score.getWidth()/2),stage.getHeight()/2+25);
        this.congrats.setPosition(25,stage.getHeight()-congrats.getHeight());

        this.next.setSize(200,50);
        this.next.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y);

        this.menu.setSize(200,50);
        // This works out to y = 150 - 50 - 10 = 90, just below Next.
        this.menu.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y - menu.getHeight() - Constants.BUTTON_SEPARATOR);

        stage.addActor(congrats);
        stage.addActor(next);
        stage.addActor(menu);
        stage.addActor(score);

        Gdx.input.setInputProcessor(stage);
        // Each call starts a new instance of the sound at the options volume, and there is no
        // check for one already playing.
        bgMusic.play(game.optionsScreen.getBgVolumeValue());
        // Puts the window back to 640×480, matching the stage's virtual size.
        Gdx.graphics.setWindowedMode(640,480);
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
        // Disposes the font from show(). Calling hide() twice without a show() in between would
        // dispose the same font again.
        font.dispose();
        bgMusic.stop();
    }

    @Override
    public void dispose() {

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
