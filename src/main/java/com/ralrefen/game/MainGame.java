/*
 * Sets up and drives the game. create() builds one AssetManager, queues the texture, sound and
 * music files the screens ask for, and shows a LoadingScreen first. finishLoading() then builds
 * the other screens and switches to the menu. Screens reach the shared manager, and each other,
 * through this object's public fields, so a screen field stays null until finishLoading() has run.
 */
package com.ralrefen.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

public class MainGame extends Game{

    /**
     * The one asset store for the game; screens fetch loaded assets from it by the same path
     * strings queued in create().
     */
    public AssetManager manager;

    public GameScreen gameScreen;
    public GameOverScreen gameOverScreen;
    public MenuScreen menuScreen;
    public OptionsScreen optionsScreen;
    public LoadingScreen loadingScreen;
    public CreditsScreen creditsScreen;
    public LvlCompleteScreen lvlCompleteScreen;
    public SelectLvlScreen selectLvlScreen;
    public StoryScreen storyScreen;

    /**
     * Each collision flag is a distinct power of two, so flags can be joined with | into a mask
     * and tested with &; for example, BENNY_BIT | ENEMY_BIT is 130.
     */
    public static final short DEFAULT_BIT = 1;
    public static final short BENNY_BIT = 2;
    public static final short WATER_BIT = 4;
    public static final short OXYGEN_BIT = 8;
    public static final short PLATFORM_BIT = 16;
    public static final short GROUND_BIT = 32;
    public static final short BLOCK_BIT = 64;
    public static final short ENEMY_BIT = 128;
    public static final short DESTROYED_BIT = 256;
    public static final short LIFE_BIT = 512;
    public static final short SPIKE_BIT = 1024;


    @Override
    public void create () {

        // load() only queues a file and reads nothing yet, so none of these assets can be fetched
        // when create() returns.
        manager = new AssetManager();

        //Load images
        manager.load("benny.png", Texture.class);
        manager.load("enemy1.png", Texture.class);
        manager.load("spike.png", Texture.class);
        manager.load("floor.png", Texture.class);
        manager.load("menubg.png", Texture.class);
        manager.load("playBtn.png", Texture.class);

        //Load sounds
        manager.load("audio/background.mp3", Music.class);
        manager.load("audio/hit_to_enemy.mp3", Sound.class);
        manager.load("audio/benny_die.mp3", Sound.class);
        manager.load("audio/life.mp3", Sound.class);
        manager.load("audio/gameover.mp3", Music.class);
        manager.load("audio/jump.mp3", Sound.class);
        manager.load("audio/normal_brick.mp3", Sound.class);
        manager.load("audio/empty_box.mp3", Sound.class);
        manager.load("audio/lvl1.mp3", Music.class);
        manager.load("audio/lvl_completed.mp3", Sound.class);

        //Screen images
        manager.load("gameover.png", Texture.class);
        manager.load("congratulations.png", Texture.class);
        manager.load("menu.png", Texture.class);
        manager.load("selectLvl.png", Texture.class);
        manager.load("options.png", Texture.class);
        manager.load("credits.png", Texture.class);

        //Hud images
        manager.load("benny_life.png", Texture.class);
        manager.load("water.png", Texture.class);
        manager.load("oxygen.png", Texture.class);

        //TILE SETS
        manager.load("maps/tileset.png", Texture.class);

        //Stars
        manager.load("star1.png", Texture.class);
        manager.load("star2.png", Texture.class);
        manager.load("star3.png", Texture.class);

        //Fixed songs
        manager.load("audio/bgmenu.mp3", Music.class);

        manager.load("audio/catch_water.mp3", Sound.class);


        // Only the loading screen is built here because MenuScreen and OptionsScreen call
        // manager.get() in their constructors, which fails on assets that are still only queued.
        loadingScreen = new LoadingScreen(this);
        //setScreen sets already created screen, typically first screen of an application
        setScreen(loadingScreen);

    }




    public AssetManager getManager() {
        return manager;
    }


    /**
     * Must run after every queued asset has loaded. All screens are built before
     * setScreen(menuScreen) because MenuScreen.show() reads optionsScreen's volume and the menu's
     * render reads gameScreen.
     */
    public void finishLoading() {
        optionsScreen = new OptionsScreen(this);
        menuScreen = new MenuScreen(this);
        gameScreen = new GameScreen(this);
        gameOverScreen = new GameOverScreen(this);
        creditsScreen = new CreditsScreen(this);
        lvlCompleteScreen = new LvlCompleteScreen(this);
        selectLvlScreen = new SelectLvlScreen(this);
        storyScreen = new StoryScreen(this);


        //setScreen sets already created screen, typically first screen of an application
        setScreen(menuScreen);
    }
}
