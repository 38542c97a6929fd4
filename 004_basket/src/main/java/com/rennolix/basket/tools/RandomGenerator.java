package com.rennolix.basket.tools;

import com.rennolix.basket.inGame.Ball;

import java.util.Random;

public class RandomGenerator {

	private static final RandomGenerator instance=new RandomGenerator();
	
	private RandomGenerator(){
	}

	public static RandomGenerator getInstance(){
		return instance;
	}
	
	public void generateBallPlace(Ball _ball) {
		Random rand = new Random();
		
		int left_xLimit=Constants.POINT_BALL_LIMIT_LEFT_TOP_X;
		int right_xLimit=Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_X;
		int left_yLimit=Constants.POINT_BALL_LIMIT_LEFT_TOP_Y;
		int right_yLimit=Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_Y;
		
		int x = rand.nextInt((right_xLimit - left_xLimit) + 1) + left_xLimit;
		int y = rand.nextInt((right_yLimit - left_yLimit) + 1) + left_yLimit;

		// Bu aşamada top, basketAlanı içerisinde rastgele bir konuma atanıyor.
		_ball.setPosition(x, y);
	}
	
	public int generateRandomBetween(int left_limit, int right_limit) {
		Random rand = new Random();

		int x = rand.nextInt((right_limit - left_limit) + 1) + left_limit;
		return x;
	}
}
