/*
 * Keeps a sprite at a Ball's x, with y taken from one of two lines chosen by whether the ball
 * moves right. attachBall must run before move, and clear releases the ball.
 */
package com.rennolix.basket.inGame;

import com.rennolix.basket.tools.Constants;
import com.rennolix.basket.tools.ImageHandler;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Golge extends Sprite {

	Ball ball;
	private int x;
	private int y;
	private int initialX;
	private int initialY;

	public Golge(LayerManager layermanager, int x, int y) {
		super(ImageHandler.getInstance().getImage("/res/img/golge.png"));
		layermanager.insert(this, 0);
		this.setPosition(x, y);
	}

	public void attachBall(Ball ball) {
		this.ball = ball;
		initialX = ball.getX();
		initialY = ball.getY()+Constants.DISTANCE_TOP_GOLGE;
	}

	public void move() {
		x = ball.getX();
		if (ball.velocityX > 0) {
			// In the right-moving case, ball x = GAME_WIDTH gives y = POINT_Y_IZDUSUM_SAG and ball
			// x = POINT_POTA_X gives POINT_Y_IZDUSUM_SOL, both reduced by the ball height less 15.
			y = -1 * (((Constants.GAME_WIDTH - ball.getX())
					* (Constants.POINT_Y_IZDUSUM_SAG - Constants.POINT_Y_IZDUSUM_SOL) / (Constants.GAME_WIDTH - Constants.POINT_POTA_X))
					- Constants.POINT_Y_IZDUSUM_SAG
					+ (ball.getHeight() - 15));

		} else {
			y = -1 * (((initialX - ball.getX())
					* (initialY - Constants.POINT_Y_IZDUSUM_SOL) / (initialX - Constants.POINT_X_IZDUSUM_SOL)) - initialY);
		}

		this.setPosition(x, y);
	}

	public void clear() {
		ball = null;
	}

}
