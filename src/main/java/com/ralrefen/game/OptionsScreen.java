/*
 * Holds settings shared across screens: background and sound volumes on a 0 to 1 scale, and a
 * desktop flag passed to GameScreen. The constructor builds the widgets once. show() creates the
 * font, lays out the rows, attaches listeners and adds actors, and hide() frees the font again.
 * Sliders write their value into the stored fields and a percentage label. The M key, here and in
 * MenuScreen, goes through muteUnmuteAll(), after which the caller pushes the background value to
 * the menu's music.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrefen.game.fonts.SmartFontGenerator;

public class OptionsScreen extends BaseScreen {

    private Stage stage;
    private TextButton apply;
    private TextButton cancel;
    private Image title;
    private Skin skin;
    private Slider bgVol, soundVol;
    /**
     * Volumes as fractions, from 0 for silent to 1 for full; MenuScreen reads the background value
     * through its getter.
     */
    private float bgVolumeValue, soundVolumeValue;
    private Label bgLabel, bgLabelValue, soundLabel, soundLabelValue, versionLabel, controlInfo;
    private CheckBox version;
    private BitmapFont font;

    public OptionsScreen(MainGame game) {
        super(game);

        stage = new Stage(new FitViewport(640,480));
        skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        title = new Image(game.getManager().get("options.png", Texture.class));
        apply = new TextButton("Go to menu", skin);
        bgLabel = new Label("Background music", skin);
        soundLabel = new Label("Sound effects", skin);
        bgLabelValue = new Label("100%", skin);
        soundLabelValue = new Label("100%", skin);
        // Both sliders run from 0 to 1 in steps of 0.1, the scale of the stored values, which start
        // at 1 and go back to 1 on unmute.
        bgVol = new Slider(0, 1, 0.1f, false, skin);
        soundVol = new Slider(0, 1, 0.1f, false, skin);
        version = new CheckBox("", skin);
        versionLabel = new Label("Desktop version ", skin);
        controlInfo = new Label("Controls: \nA: move to left, D: move to right\nW or Spacebar: for jump and Esc: for go to menu.", skin);

        // Both start at full volume, and the next two lines bring the sliders into line with them.
        bgVolumeValue = 1;
        soundVolumeValue = 1;

        // Slider.setValue clamps to the slider's range, so 100 becomes its maximum of 1. No
        // listener is attached yet, so nothing else is updated.
        bgVol.setValue(100);
        soundVol.setValue(100);

        // Starts checked; GameScreen is only told about the flag when the box changes.
        version.setChecked(true);



    }

    @Override
    public void show() {

        // A new font is generated on every show() and disposed in hide(), so it exists only while
        // this screen is visible.
        SmartFontGenerator fontGen = new SmartFontGenerator();

        FileHandle defaultFont = Gdx.files.internal("fonts/BERNHC.ttf");

        this.font = fontGen.createFont(defaultFont, "Bernard MT Condensed", 73);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        apply.setSize(200, 50);
        apply.setPosition(Constants.INITIAL_BUTTON_POS_X, Constants.INITIAL_BUTTON_POS_Y);

        bgLabel.setSize(100,10);
        // Rows are placed relative to apply's y: background volume 175 above, sound 125 above, the
        // version box 75 above and the control text 75 below.
        bgLabel.setPosition(50, apply.getY() + 175);

        bgVol.setSize(200,10);
        bgVol.setPosition(250, apply.getY() + 175);

        bgLabelValue.setSize(50,10);
        // Value labels sit 250 to the right of their slider, at x = 500.
        bgLabelValue.setPosition(bgVol.getX() + 250, apply.getY() + 175);

        soundLabel.setSize(100,10);
        soundLabel.setPosition(50, apply.getY() + 125);

        soundVol.setSize(200,10);
        soundVol.setScaleY(1.5f);
        soundVol.setPosition(250, apply.getY() + 125);

        soundLabelValue.setSize(50,10);
        soundLabelValue.setPosition(soundVol.getX() + 250, apply.getY() + 125);

        title.setPosition(0, stage.getHeight() - title.getHeight());

        bgVol.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                bgVolumeValue = bgVol.getValue();
                // %.0f rounds away float error in the step values, so a slider value of 0.3f shows
                // as "30%".
                bgLabelValue.setText(String.format("%.0f", bgVolumeValue * 100) + "%");
            }
        });

        soundVol.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                soundVolumeValue = soundVol.getValue();
                soundLabelValue.setText(String.format("%.0f", soundVolumeValue * 100) + "%");
            }
        });

        apply.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Nothing further is saved on leaving, because the listeners keep the stored
                // values current on every change.
                game.setScreen(game.menuScreen);
            }
        });

        versionLabel.setSize(20,20);
        versionLabel.setPosition(50, apply.getY() + 75);

        version.setSize(20,20);
        version.setPosition(250, apply.getY() + 75);

        version.addCaptureListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Passes the checkbox state straight to GameScreen as the desktop flag.
                if(getVersion().isChecked())
                    game.gameScreen.setDesktopVersion(true);
                else
                    game.gameScreen.setDesktopVersion(false);

            }
        });

        controlInfo.setSize(200,50);
        controlInfo.setPosition(50, apply.getY() - 75);

        stage.addActor(apply);
        stage.addActor(title);
        stage.addActor(bgVol);
        stage.addActor(soundVol);
        stage.addActor(bgLabel);
        stage.addActor(soundLabel);
        stage.addActor(bgLabelValue);
        stage.addActor(soundLabelValue);
        stage.addActor(versionLabel);
        stage.addActor(version);
        stage.addActor(controlInfo);

        Gdx.input.setInputProcessor(stage);
    }


    @Override
    public void hide() {
        // Input is detached so the hidden stage gets no clicks, and the font from show() is freed;
        // the next show() makes a new one.
        Gdx.input.setInputProcessor(null);
        font.dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0,0,0,0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if(Gdx.input.isKeyJustPressed(Input.Keys.M)){
            muteUnmuteAll();

            // The menu's music keeps playing behind this screen, so it gets the new background
            // volume here.
            game.menuScreen.getBgMusic().setVolume(getBgVolumeValue());
        }

        stage.act();
        stage.draw();
    }

    /**
     * The toggle depends on the background volume alone. Any nonzero value mutes both channels to
     * 0, and only 0 restores both to 1. With background at 0 and sound at 0.5, pressing M sets
     * both to 1.
     */
    public void muteUnmuteAll(){
        if(getBgVolumeValue() != 0){
            this.setBgVolumeValue(0);
            this.setSoundVolumeValue(0);
            this.bgVolumeValue = 0;
            this.soundVolumeValue = 0;
            // Labels are set by hand because the slider's listener is only added in show().
            this.bgLabelValue.setText("0%");
            // setValue keeps the slider handles in line with the stored values; once show() has
            // attached the listeners, they write the same label text again.
            this.bgVol.setValue(this.bgVolumeValue);
            this.soundLabelValue.setText("0%");
            this.soundVol.setValue(this.soundVolumeValue);
        }
        else{
            this.setBgVolumeValue(1);
            this.setSoundVolumeValue(1);
            this.bgVolumeValue = 1;
            this.soundVolumeValue = 1;
            this.bgLabelValue.setText("100%");
            this.bgVol.setValue(this.bgVolumeValue);
            this.soundLabelValue.setText("100%");
            this.soundVol.setValue(this.soundVolumeValue);
        }
    }
    /**
     * Read by MenuScreen when it is shown and after each mute toggle, to set its music volume.
     */
    public float getBgVolumeValue() {
        return bgVolumeValue;
    }

    public void setBgVolumeValue(float bgVolumeValue) {
        this.bgVolumeValue = bgVolumeValue;
    }

    /**
     * Sound-effect volume from 0 to 1; this class only stores it and hands it out.
     */
    public float getSoundVolumeValue() {
        return soundVolumeValue;
    }

    public void setSoundVolumeValue(float soundVolumeValue) {
        this.soundVolumeValue = soundVolumeValue;
    }

    /**
     * Called by the version listener, which reads the box's checked state.
     */
    public CheckBox getVersion() {
        return version;
    }

    public void setVersion(CheckBox version) {
        this.version = version;
    }
}
