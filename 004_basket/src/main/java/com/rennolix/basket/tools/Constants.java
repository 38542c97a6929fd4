package com.rennolix.basket.tools;

public class Constants {

	private Constants() {
	}

	public static final long DELAY_CONSTANT__PROCESSOR = 40L;
	
	public static final long DELAY_CONSTANT__CANVAS = 40L;
	
	public static final int DISTANCE_TOP_GOLGE=20;

	public static final int COLOR__BLACK = 0x000000;

	public static final int COLOR__WHITE = 0xFFFFFF;

	public static final int COLOR__RED = 0xFF0000;

	public static final int COLOR__TRANSPARENT = 0xFFFFFF;

	public static final int COLOR__GREEN = 0x00FF00;

	public static final int COLOR__BLUE = 0x0000FF;

	public static final int COLOR__YELLOW = 0xFFFF00;

	public static final int COLOR__PINK = 0xFD00AD;

	public static final int GAME_WIDTH=128;
	public static final int GAME_HEIGHT=160;

	public static final int POINT_X_IZDUSUM_SOL=0;
	public static final int POINT_Y_IZDUSUM_SOL=90;
	public static final int POINT_X_IZDUSUM_SAG=128;
	public static final int POINT_Y_IZDUSUM_SAG=102;
	public static final int POINT_POTA_X = -15;
	public static final int POINT_POTA_Y = -10;
	
	public static final int POINT_BALL_LIMIT_LEFT_TOP_X=70;
	public static final int POINT_BALL_LIMIT_LEFT_TOP_Y=99;
	public static final int POINT_BALL_LIMIT_RIGHT_BOTTOM_X=108;
	public static final int POINT_BALL_LIMIT_RIGHT_BOTTOM_Y=140;
	
	public static final int POINT_TIMEZONE_INGAME_X=58;
	public static final int POINT_TIMEZONE_INGAME_Y=0;
	
	public static final int POINT_DANCER_X=63;
	public static final int POINT_DANCER_Y=45;
	
	public static final int POINT_HANDSIGN_X=0;
	public static final int POINT_HANDSIGN_Y=135;

}
