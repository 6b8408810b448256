/*
 * Holds the game's shared tuning values as static constants: a physics scale and player movement
 * figures, menu button layout, animation frame timing, level rules such as lives, time and score
 * rewards, and unit vectors for the four contact sides. DEFAULT_FRAME_DURATION works out to 1/60 ×
 * 10, about 0.167.
 */
package com.ralrefen.game;

import com.badlogic.gdx.math.Vector2;

public class Constants {
    
    //Physics world
    public static final float PIXELS_IN_METER = 100f;
    
    public static final float IMPULSE_JUMP = 0.25f;
    
    public static final float DEBUG_RENDER_AJUST_VALUE = 0.158f;
    public static final float PLAYER_SPEED = 0.01f;
    public static final float PLAYER_HEIGHT = 32.0f;
    public static final float PLAYER_WIDTH = 32.0f;
    public static final float PLAYER_SPEED_LIMIT = 2.0f;
    public static final float BUTTON_SEPARATOR = 10f;
    /**
     * The end screens put their first 200×50 button at (200, 150). The second button goes at y =
     * 150 - 50 - 10 = 90, leaving a BUTTON_SEPARATOR gap.
     */
    public static final float INITIAL_BUTTON_POS_Y = 150f;
    public static final float INITIAL_BUTTON_POS_X= 200f;
    
    //Animator
    public static final float DEFAULT_FRAME_DURATION = 1/60f * 10; 
    
    //LogicConstants
    public static final int CHARACTER_LIFES = 3;
    public static final int LEVEL_TIME = 180;
    public static final int STARTING_LEVEL = 1;
    public static final int SCORE_FOR_WATER = 100;
    public static final int TIME_FOR_OXYGEN = 15;
    
    //Collision constants
    public static final Vector2 CONTACT_UP = new Vector2(0, 1.0f);
    public static final Vector2 CONTACT_DOWN = new Vector2(0, -1.0f);
    public static final Vector2 CONTACT_LEFT = new Vector2(-1.0f, 0);
    public static final Vector2 CONTACT_RIGHT = new Vector2(1.0f, 0);
}
