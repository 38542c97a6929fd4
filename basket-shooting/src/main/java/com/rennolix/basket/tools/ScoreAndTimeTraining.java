/*
 * Holds and draws the training clock and score. The constructor zeroes both counters and loads the
 * background. It then starts a Timer that runs a ScoreAndTimeTrainingClosure at once and every
 * 1000 ms after that. paint draws the minutes, seconds and points as glyph images over the
 * background, and clear cancels the timer.
 */
package com.rennolix.basket.tools;

import com.rennolix.jbf.JBManager;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreAndTimeTraining {

	private int x;
	private int y;
	private int time;
	public boolean timeStopped;
	/**
	 * Static, so every instance and the static increaseHomePoints share one score, and each new
	 * instance resets it to 0.
	 */
	public static int points;
	Timer timer;
	Image background;

	public ScoreAndTimeTraining() {
		points = 0;
		time = 0;
		timeStopped = false;
		background = ImageHandler.getInstance().getImage("/res/img/timeAndScoreInTraining.png");
		timer = new Timer();
		timer.schedule(new ScoreAndTimeTrainingClosure(this), 0, 1000);

		setLocation(Constants.POINT_TIMEZONE_INGAME_X, Constants.POINT_TIMEZONE_INGAME_Y);
	}

	public static void increaseHomePoints(int value) {
		points += value;

		// Wraps to 0 rather than to the excess: 98 plus 3 gives 101, which becomes 0.
		if (points > 99) {
			points = 0;
		}
	}

	public int getPoints() {
		return points;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void stopTime() {
		timeStopped = true;
	}

	public void startTime() {
		timeStopped = false;
	}

	public void increaseTime() {
		time++;
	}

	public void paint(Graphics g) {

		g.drawImage(background, x, y, 0);

		// Min
		String[] timeMinArray = Utility.int2StringArray(time / 60, 2);
		// With time 125, this loop draws 125 / 60 = 2 minutes and the next one draws 125 % 60 = 5
		// seconds.
		int startPoint2 = x + 5;
		for (int i = 0; i < timeMinArray.length; i++) {
			g.drawImage(JBManager.getInstance().getTextImage(timeMinArray[i], "digital"), startPoint2,
					y + 3, 0);
			// Each glyph moves the drawing position right by its own width.
			startPoint2 += JBManager.getInstance().getTextImage(timeMinArray[i], "digital").getWidth();
		}

		// Sec
		String[] timeSecArray = Utility.int2StringArray(time % 60, 2);
		int startPoint3 = x + 38;
		for (int i = 0; i < timeSecArray.length; i++) {
			g.drawImage(JBManager.getInstance().getTextImage(timeSecArray[i], "digital"), startPoint3,
					y + 3, 0);
			startPoint3 += JBManager.getInstance().getTextImage(timeSecArray[i], "digital").getWidth();
		}

		String[] pointsArray = Utility.int2StringArray(points, 2);
		int startPoint4 = x + 25;
		for (int i = 0; i < pointsArray.length; i++) {
			Image temp = JBManager.getInstance().getTextImage(pointsArray[i], "tombique-tam");
			g.drawImage(temp, startPoint4, y + 26, 0);
			startPoint4 += temp.getWidth();
		}

	}

	public void clear() {
		background = null;
		// Stops the one-second ticks.
		timer.cancel();
		timer = null;
	}

}
