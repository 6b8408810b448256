/*
 * Shows a credits page with a title image pinned to the top, a text label in a generated font, and
 * a Back button that returns to game.menuScreen. Everything is built once in the constructor and
 * held by one Stage. show() hands input to that stage and starts the background track at the
 * options volume, and hide() takes input away and stops the track. Each frame clears the screen,
 * lets M toggle muting through optionsScreen, and then acts and draws the stage.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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

public class CreditsScreen extends BaseScreen {

    private Stage stage;
    private TextButton back;
    private Image title;
    private Skin skin;
    private Label creditsLabel;
    private Music bgMusic;

    public CreditsScreen(final MainGame game) {
        super(game);
        // FitViewport keeps a 640×480 virtual space, so stage.getWidth() and getHeight() below
        // return 640 and 480 whatever the window size.
        this.stage = new Stage(new FitViewport(640, 480));
        this.skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        this.back = new TextButton("Back", skin);
        this.title = new Image(game.getManager().get("credits.png",Texture.class));
        this.creditsLabel = new Label("Credits", skin);
        // This is the same track that level 1 in Lvl uses.
        this.bgMusic = game.getManager().get("audio/lvl1.mp3");

        SmartFontGenerator fontGen = new SmartFontGenerator();
        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");
        // The generated font is used only by creditsLabel's style, built just below.
        BitmapFont font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 22);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
      
        // A capture listener sees the change event before the button's own listeners do. The
        // switch calls this screen's hide(), which stops the music.
        back.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
               game.setScreen(game.menuScreen);
            }
        });
 
        // Puts the image's top edge at the top of the 480-high stage.
        title.setPosition(0, stage.getHeight() - title.getHeight());

        creditsLabel.setColor(1.0f,1.0f,1.0f,1.0f);
        creditsLabel.setSize(300,10);
        creditsLabel.setStyle(labelStyle);
        creditsLabel.setText(" Thank to my family for their support, to my girlfriend Clara for\n always being by my side and all who believed in me.\n\n\n Created by: Pau Serra Vidal");
        // With the width fixed at 300, x = 640/2 - 300 = 20 and y = 480 - 200 = 280. This places
        // the label's left edge 20 units in, not its centre.
        creditsLabel.setPosition(stage.getWidth()/2 - creditsLabel.getWidth() , stage.getHeight() - 200);

        this.back.setSize(200, 50);
        this.back.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y);

        stage.addActor(back);
        stage.addActor(title);
        stage.addActor(creditsLabel);

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());
        // The play call is skipped when the track is already running, so it is not restarted.
        if(!bgMusic.isPlaying()){bgMusic.play();}
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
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
        // muteUnmuteAll only changes the stored options value, so the volume is read again and
        // applied to this track straight away.
        if(Gdx.input.isKeyJustPressed(Input.Keys.M)){game.optionsScreen.muteUnmuteAll(); bgMusic.setVolume(game.optionsScreen.getBgVolumeValue());}
        stage.act();
        stage.draw();
    }
}
