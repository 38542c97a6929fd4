package com.rennolix.basket.tools;

import com.rennolix.basket.inGame.Ball;

import java.util.Random;

public class RandomGenerator {

	private static final RandomGenerator instance = new RandomGenerator();

	private RandomGenerator() {
	}

	public static RandomGenerator getInstance() {
		return instance;
	}

	/**
	 * Places the ball at a random point inside the ball limit rectangle
	 * (limits inclusive).
	 * 
	 * @param ball
	 */
	public void generateBallPlace(Ball ball) {
		Random rand = new Random();
		int startX = Constants.POINT_BALL_LIMIT_LEFT_TOP_X;
		int endX = Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_X;
		int startY = Constants.POINT_BALL_LIMIT_LEFT_TOP_Y;
		int endY = Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_Y;
		// nextInt excludes its bound, so adding 1 keeps both limits reachable: start 10, end 20
		// gives nextInt(11) = 0..10, shifted to 10..20.
		int x = rand.nextInt(endX - startX + 1) + startX;
		int y = rand.nextInt(endY - startY + 1) + startY;

		ball.setPosition(x, y);
	}

	/**
	 * 
	 * @param start
	 * @param end
	 * @return start ve end degerleri dahil bir deger dondurur
	 */
	public int generateRandomBetween(int start, int end) {
		Random rand = new Random();
		// Both ends are inclusive; end below start makes the bound non-positive, which nextInt
		// rejects.
		return rand.nextInt(end - start + 1) + start;
	}

}
