package com.rennolix.basket.tools;

import java.util.TimerTask;

/**
 * Ticks the training clock up once a second while it runs.
 */
public class ScoreAndTimeTrainingClosure extends TimerTask {

	private ScoreAndTimeTraining scoreAndTime;

	public ScoreAndTimeTrainingClosure(ScoreAndTimeTraining scoreAndTime) {
		this.scoreAndTime = scoreAndTime;
	}

	public void run() {
		if (!scoreAndTime.timeStopped) {
			scoreAndTime.increaseTime();
		}
	}
}
