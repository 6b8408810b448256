/*
 * Builds one playable level from a Tiled map. It picks the map file, background colour, music and
 * time limit from the level number, and fetches textures from the game's asset manager. It then
 * walks the object layers Player, Ground, Platform, Block, Water, Oxygen, Enemy and Spike, turning
 * each object into a spawn point or an entity in the given Box2D World. The textures must be
 * fetched before those layer loops, because each entity constructor is handed one. The results are
 * exposed through public lists and getters, and detach() disposes the map and renderer.
 */
package com.ralrefen.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.ralrefen.game.entities.BlockEntity;
import com.ralrefen.game.entities.EnemyEntity;
import com.ralrefen.game.entities.GroundEntity;
import com.ralrefen.game.entities.LifeEntity;
import com.ralrefen.game.entities.OxygenEntity;
import com.ralrefen.game.entities.PlatformEntity;
import com.ralrefen.game.entities.SpikeEntity;
import com.ralrefen.game.entities.WaterEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Lvl {


    private OrthogonalTiledMapRenderer renderer;
    private TiledMap map;
    private TmxMapLoader loader;
    /**
     * Holds red, green and blue values in the 0–1 range that libGDX colours use. They are filled
     * by defaultRgbToLibgdxRgb.
     */
    private float bgColor[];
    private Music bgMusic;
    private int lvl;
    
    //Textures
    public Texture playerTexture;
    public Texture lifesTexture;
    public Texture waterTexture;
    public Texture oxygenTexture;
    public Texture groundTexture;
    public Texture enemyTexture;
    public Texture blockTexture;
    public Texture platformTexture;
    public Texture spikeTexture;
    
    //Entity lists
    public List<GroundEntity> groundList;
    public List<BlockEntity> blockList;
    public List<PlatformEntity> platformList;
    public List<SpikeEntity> spikeList;
    public List<WaterEntity> waterList;
    public List<OxygenEntity> oxygenList;
    public List<EnemyEntity> enemyList;
    public List<LifeEntity> livesList;
    /**
     * Holds the x and y of each object in the map's Player layer, in map pixel units, because the
     * renderer scale is 1.
     */
    public List<Vector2> playerZones;

    private Iterator<MapObject> mapObjectIterator;
    private MapObject mapObject;
    
    
    private MainGame game;
    private World world;
    
    /**
     * Holds the time limit, set from the level number in the constructor and changeable through
     * setTime().
     */
    private int time;
    
    public Lvl(MainGame game, World world, int lvl){
        
        this.game = game;
        this.world = world;            
          
        loader = new TmxMapLoader();
        bgColor = new float[3];
        
        playerZones = new ArrayList<>();
        spikeList = new ArrayList<>();
        waterList = new ArrayList<>();
        oxygenList = new ArrayList<>();
        groundList = new ArrayList<>();
        enemyList = new ArrayList<>();
        blockList = new ArrayList<>();
        platformList = new ArrayList<>();
        livesList = new ArrayList<>();

        
        // Level 2 uses its own map and a time of 30. Any number other than 1 or 2 falls back to
        // level 1's map, colour, music and time.
        switch(lvl) {
            case 1:
                map = loader.load("maps/lvl1.tmx");       
                // Passing 0 for each channel gives 0/255 = 0, a black background.
                this.bgColor[0] = this.defaultRgbToLibgdxRgb(0);
                this.bgColor[1] = this.defaultRgbToLibgdxRgb(0);
                this.bgColor[2] = this.defaultRgbToLibgdxRgb(0);
                this.bgMusic = this.game.getManager().get("audio/lvl1.mp3");
                this.time = Constants.LEVEL_TIME;
                break;
            case 2:
                map = loader.load("maps/lvl2.tmx");       
                this.bgColor[0] = this.defaultRgbToLibgdxRgb(0);
                this.bgColor[1] = this.defaultRgbToLibgdxRgb(0);
                this.bgColor[2] = this.defaultRgbToLibgdxRgb(0);
                this.bgMusic = this.game.getManager().get("audio/lvl1.mp3");
                this.time = 30;
                break;
            default:
                map = loader.load("maps/lvl1.tmx");
                this.bgColor[0] = this.defaultRgbToLibgdxRgb(0);
                this.bgColor[1] = this.defaultRgbToLibgdxRgb(0);
                this.bgColor[2] = this.defaultRgbToLibgdxRgb(0);
                this.time = Constants.LEVEL_TIME;
                this.bgMusic = this.game.getManager().get("audio/lvl1.mp3");
                break;
        }
        

        // This must come before the layer loops, because those loops pass these texture fields to
        // the entity constructors.
        loadAllTextures();
        
        // A unit scale of 1 means one map pixel is one world unit when the map is drawn.
        renderer = new OrthogonalTiledMapRenderer(map,1f);
        
        // The track is only set up here, not started.
        bgMusic.setLooping(true);
        bgMusic.setVolume(this.game.optionsScreen.getBgVolumeValue());
     
//******************************************************************************
//    CREATE ALL ENTITIES
//******************************************************************************

        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Player")
                .getObjects()
                .iterator();
        
        // Each layer is walked the same way: every object in it becomes one list element, in the
        // layer's order.
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                // Tiled object properties hold x and y as Float, so the casts unbox them into the
                // spawn vector.
                this.playerZones
                        .add(new Vector2((Float)mapObject.getProperties().get("x"),(Float)mapObject.getProperties().get("y")));
            }
        }
        
        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Ground")
                .getObjects()
                .iterator();
        
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                this.groundList
                        .add(new GroundEntity(world, groundTexture, mapObject));
            }   
        }
        
        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Platform")
                .getObjects()
                .iterator();
        
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                // Platforms and blocks also receive the map renderer, unlike the other entity
                // types.
                this.platformList
                        .add(new PlatformEntity(world, platformTexture, mapObject, renderer));
            }   
        }
        
        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Block")
                .getObjects()
                .iterator();
        
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                this.blockList
                        .add(new BlockEntity(world, blockTexture, mapObject, renderer));
            }   
        }
        
        
        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Water")
                .getObjects()
                .iterator();
        
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                this.waterList
                        .add(new WaterEntity(world, waterTexture, mapObject));
            }   
        }
        
        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Oxygen")
                .getObjects()
                .iterator();
        
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                this.oxygenList
                        .add(new OxygenEntity(world, oxygenTexture, mapObject));
            }   
        }
        
        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Enemy")
                .getObjects()
                .iterator();
        
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                this.enemyList
                        .add(new EnemyEntity(world, enemyTexture, mapObject));
            }   
        }
        
        mapObjectIterator = renderer
                .getMap()
                .getLayers()
                .get("Spike")
                .getObjects()
                .iterator();
        
        if(mapObjectIterator != null){
            while (mapObjectIterator.hasNext()) {
                mapObject = mapObjectIterator.next();
                this.spikeList
                        .add(new SpikeEntity(world, spikeTexture, mapObject));
            }   
        }
    }
    /**
     * Maps a 0–255 channel to 0–1. For example, 255 gives 1.0 and 128 gives about 0.502.
     */
    private Float defaultRgbToLibgdxRgb(int value){
        return 1.0f*value/255;
    }
    
    /** Nulls the entity lists so the GC can clean them up, and disposes the map and renderer. */
    public void detach(){
        
        groundList = null;
        oxygenList = null;
        enemyList = null;
        livesList = null;
        spikeList = null;
        playerZones = null;
        
        // After this, the renderer returned by getRenderer() is disposed and must not be drawn
        // with.
        map.dispose();
        renderer.dispose();
    }
    /**
     * Each get() needs the asset to be loaded in the manager already. Ground, block and platform
     * all share floor.png.
     */
    private void loadAllTextures(){
        playerTexture = game.getManager().get("benny.png");
        groundTexture = game.getManager().get("floor.png");
        spikeTexture = game.getManager().get("spike.png");
        lifesTexture = game.getManager().get("benny_life.png");
        waterTexture = game.getManager().get("water.png");
        oxygenTexture = game.getManager().get("oxygen.png");
        enemyTexture = game.getManager().get("enemy1.png");
        blockTexture = game.getManager().get("floor.png");
        platformTexture = game.getManager().get("floor.png");
    }

    public OrthogonalTiledMapRenderer getRenderer() {
        return renderer;
    }

    public Music getBgMusic() {
        return bgMusic;
    }

    /**
     * Returns the array itself, so a caller that writes to it changes this level's colour.
     */
    public float[] getBgColor() {
        return bgColor;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
