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

	public Golge(LayerManager layermanager, int _x, int _y) {
		super(ImageHandler.getInstance().getImage("/res/img/golge.png"));
		layermanager.insert(this, 0);
		this.setPosition(_x, _y);
	}

	public void attachBall(Ball _ball) {
		this.ball = _ball;
		initialX = ball.getX();
		initialY = ball.getY() + Constants.DISTANCE_TOP_GOLGE;
	}

	public void move() {
		x = ball.getX();
		// The shadow follows the ball along the projected floor line
		if (ball.velocityX > 0)
			y =-1 * ((Constants.POINT_X_IZDUSUM_SAG - ball.getX()) * 12 / (128 - 0) - Constants.POINT_Y_IZDUSUM_SAG + (ball.getHeight() - 15));
		else
			y =-1  * ((initialX - ball.getX()) * (initialY - Constants.POINT_Y_IZDUSUM_SOL) / (initialX - 0) - initialY );

		setPosition(x, y);
	}

	public void clear() {
		this.ball = null;
	}

}
