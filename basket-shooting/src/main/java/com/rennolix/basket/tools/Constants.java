/*
 * Holds compile-time constants shared across the game: two delay values, packed RGB colours, the
 * game area size and fixed screen coordinates for drawn elements, with a private constructor so
 * the class is never instantiated.
 */
package com.rennolix.basket.tools;

public class Constants {
    public static final long DELAY_CONSTANT__PROCESSOR = 40;
    public static final long DELAY_CONSTANT__CANVAS = 40;

    public static final int DISTANCE_TOP_GOLGE = 20;

    /**
     * Colours are 0xRRGGBB integers without alpha; for example COLOR__PINK 0xFD00AD has red 0xFD,
     * green 0x00 and blue 0xAD.
     */
    public static final int COLOR__BLACK = 0x000000;
    public static final int COLOR__WHITE = 0xffffff;
    public static final int COLOR__RED = 0xff0000;
    public static final int COLOR__TRANSPARENT = 0xffffff;
    public static final int COLOR__GREEN = 0x00ff00;
    public static final int COLOR__BLUE = 0x0000ff;
    public static final int COLOR__YELLOW = 0xffff00;
    public static final int COLOR__PINK = 0xFD00AD;

    /**
     * The game area is 176 wide by 220 high, and POINT_X_IZDUSUM_SAG equals GAME_WIDTH, placing
     * that point on the right edge.
     */
    public static final int GAME_WIDTH = 176;
    public static final int GAME_HEIGHT = 220;

    public static final int POINT_X_IZDUSUM_SOL = 0;
    public static final int POINT_Y_IZDUSUM_SOL = 123;
    public static final int POINT_X_IZDUSUM_SAG = 176;
    public static final int POINT_Y_IZDUSUM_SAG = 140;

    public static final int POINT_POTA_X = 0;
    /**
     * A Y of -10 lies above the top of the game area.
     */
    public static final int POINT_POTA_Y = -10;
    /**
     * The corners (104,140) and (156,200) bound a rectangle 52 wide and 60 high.
     */
    public static final int POINT_BALL_LIMIT_LEFT_TOP_X = 104;
    public static final int POINT_BALL_LIMIT_LEFT_TOP_Y = 140;
    public static final int POINT_BALL_LIMIT_RIGHT_BOTTOM_X = 156;
    public static final int POINT_BALL_LIMIT_RIGHT_BOTTOM_Y = 200;

    public static final int POINT_TIMEZONE_INGAME_X = 100;
    public static final int POINT_TIMEZONE_INGAME_Y = 0;

    public static final int POINT_DANCER_X = 108;
    public static final int POINT_DANCER_Y = 60;

    public static final int POINT_HANDSIGN_X = 2;
    public static final int POINT_HANDSIGN_Y = 182;

    private Constants() {

    }

}
