/*
 * Fixed game tunables in one holder that cannot be instantiated: loop delays, clock ranges,
 * colours packed as 0x00RRGGBB, the 240 by 320 game area and screen anchor points.
 */
package com.rennolix.basket.tools;

public class Constants {

    public static final long TOTAL_LEVEL_NO = 5;
    public static final long DELAY_CONSTANT__PROCESSOR = 40;
    public static final long DELAY_CONSTANT__CANVAS = 40;
    public static final long DELAY_CONSTANT__COM_CANVAS = 40;
    public static final int DISTANCE_TOP_GOLGE = 20;
    /**
     * In both clock pairs the start is larger than the end: long runs from 500 to 300 and short
     * from 16 to 5.
     */
    public static final int TIME_LONG_REMAINING_START = 500;
    public static final int TIME_LONG_REMAINING_END = 300;
    public static final int TIME_SHORT_REMAINING_START = 16;
    public static final int TIME_SHORT_REMAINING_END = 5;
    public static final int COLOR__BLACK = 0x00000000;
    public static final int COLOR__WHITE = 0x00FFFFFF;
    public static final int COLOR__RED = 0x00FF0000;
    /**
     * Holds the same value as COLOR__WHITE.
     */
    public static final int COLOR__TRANSPARENT = 0x00FFFFFF;
    public static final int COLOR__BLUE = 0x000000FF;
    public static final int COLOR__YELLOW = 0x00FFFF00;
    public static final int GAME_WIDTH = 240;
    public static final int GAME_HEIGHT = 320;
    public static final int POINT_X_IZDUSUM_SOL = 0;
    public static final int POINT_Y_IZDUSUM_SOL = 180;
    public static final int POINT_X_IZDUSUM_SAG = 240;
    public static final int POINT_Y_IZDUSUM_SAG = 204;
    public static final int POINT_POTA_X = 0;
    public static final int POINT_POTA_Y = 20;
    /**
     * These corner pairs bound the boxes that RandomGenerator places a ball in, inclusive at both
     * ends. Shoot type 0 uses x 147 to 220 and y 183 to 231; any other type uses x 126 to 220 and
     * y 261 to 300.
     */
    public static final int POINT_2PTS_SINIR_SOL_UST_X = 147;
    public static final int POINT_2PTS_SINIR_SOL_UST_Y = 183;
    public static final int POINT_2PTS_SINIR_SAG_ALT_X = 220;
    public static final int POINT_2PTS_SINIR_SAG_ALT_Y = 231;
    public static final int POINT_3PTS_SINIR_SOL_UST_X = 126;
    public static final int POINT_3PTS_SINIR_SOL_UST_Y = 261;
    public static final int POINT_3PTS_SINIR_SAG_ALT_X = 220;
    public static final int POINT_3PTS_SINIR_SAG_ALT_Y = 300;
    public static final int POINT_SCOREBOARD_INGAME_X = 161;
    public static final int POINT_SCOREBOARD_INGAME_Y = 9;
    public static final int POINT_TIMEZONE_INGAME_X = 7;
    public static final int POINT_TIMEZONE_INGAME_Y = 274;
    /**
     * Top-left corner where ShotChoiceScreen places its zone.
     */
    public static final int SHOT_CHOICE_ZONE_X = 50;
    public static final int SHOT_CHOICE_ZONE_Y = 150;
    /**
     * Default position a new Gauge takes until setLocation is called.
     */
    public static final int POINT_GAUGE_X = 17;
    public static final int POINT_GAUGE_Y = 312;
    public static final int POINT_TIMEANDSCORE_COMMENTARY_X = 68;
    public static final int POINT_TIMEANDSCORE_COMMENTARY_Y = 80;
    public static final int COMMENTARY_WIDTH = 120;
    public static final int COMMENTARY_HEIGHT = 200;
    public static final int COMMENTARY_MAX_LINES = 3;
    public static final int POINT_COMMENTARY_SLIDING_TEXTS_X = 70;
    public static final int POINT_COMMENTARY_SLIDING_TEXTS_Y = 153;

    private Constants() {
    }
}
