package com.rennolix.basket.tools;

public class Constants {

	public static final long DELAY_CONSTANT__PROCESSOR = 40;
	public static final long DELAY_CONSTANT__CANVAS = 40;

	public static final int DISTANCE_TOP_GOLGE = 20;

	public static final int COLOR__BLACK = 0x000000;
	public static final int COLOR__WHITE = 0xFFFFFF;
	public static final int COLOR__RED = 0xFF0000;
	public static final int COLOR__TRANSPARENT = 0xFFFFFF;
	public static final int COLOR__GREEN = 0x00FF00;
	public static final int COLOR__BLUE = 0x0000FF;
	public static final int COLOR__YELLOW = 0xFFFF00;

	// screen dimensions
	public static final int GAME_WIDTH = 240;
	public static final int GAME_HEIGHT = 320;


	public static final int POINT_X_IZDUSUM_SOL = 0;
	public static final int POINT_Y_IZDUSUM_SOL = 180;
	public static final int POINT_X_IZDUSUM_SAG = 240;
	public static final int POINT_Y_IZDUSUM_SAG = 204;

	public static final int POINT_POTA_X = 0;
	public static final int POINT_POTA_Y = 20;

	public static final int POINT_BALL_LIMIT_LEFT_TOP_X = 117;
	public static final int POINT_BALL_LIMIT_LEFT_TOP_Y = 203;
	public static final int POINT_BALL_LIMIT_RIGHT_BOTTOM_X = 220;
	public static final int POINT_BALL_LIMIT_RIGHT_BOTTOM_Y = 300;

	public static final int POINT_TIMEZONE_INGAME_X = 165;
	public static final int POINT_TIMEZONE_INGAME_Y = 5;

	public static final int POINT_DANCER_X = 170;
	public static final int POINT_DANCER_Y = 90;

	public static final int POINT_HANDSIGN_X = 90;
	public static final int POINT_HANDSIGN_Y = 0;

	private Constants() {

	}

}
