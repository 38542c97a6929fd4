/*
 * Runs a background thread that steps a Ball's animation frames forward or backward according to
 * the sign of its horizontal velocity, and sleeps for a shorter time the faster the ball moves.
 * Call start() to launch the loop. kill() makes it stop after its current sleep, and
 * waitForClose() then blocks until the thread ends. Because waitForClose() joins the thread
 * created by start(), it needs start() to have been called first.
 */
package com.rennolix.basket.tools;

import com.rennolix.basket.inGame.Ball;

public class BallAnimationHandler implements Runnable {
    private Thread t;
    private volatile boolean isRunning, isPaused;
    private long threadDelay = 100;
    Ball ball;

    public BallAnimationHandler(Ball ball) {
        isRunning = true;
        isPaused = false;
        this.ball = ball;
    }

    public void run() {
        Ball ball = this.ball; // kill() lets go of the field while the loop may still be running
        while (isRunning) {
            if (!isPaused) {
                // The faster the ball, the shorter the delay: a velocityX of -7 gives 60 ms and
                // 1.5 gives 100 ms. At |velocityX| of 0.2 or less, no branch matches, so the delay
                // from the last pass is kept.
                if (Math.abs(ball.velocityX) >= 6) {
                    threadDelay = 60;
                } else if (Math.abs(ball.velocityX) < 6 && Math.abs(ball.velocityX) >= 2) {
                    threadDelay = 80;
                } else if (Math.abs(ball.velocityX) < 2 && Math.abs(ball.velocityX) >= 1) {
                    threadDelay = 100;
                } else if (Math.abs(ball.velocityX) < 1 && Math.abs(ball.velocityX) > 0.2) {
                    threadDelay = 140;
                }
                // Between -0.2 and 0.2 the frame is left as it is, so a nearly stopped ball stops
                // animating.
                if (ball.velocityX > 0.2) {
                    ball.nextFrame();
                } else if (ball.velocityX < -0.2) {
                    ball.prevFrame();
                }
            }
            try {
                Thread.sleep(threadDelay);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

    }

    public void start() {
        t = new Thread(this);
        t.start();
    }

    /**
     * The flag is volatile, so the loop sees it on its next check. The sleep is not interrupted,
     * so it can take up to one delay (60 to 140 ms) to stop.
     */
    public void kill() {
        this.isRunning = false;
        this.ball = null;
    }

    public void pause() {
        this.isPaused = true;
    }

    /**
     * Blocks until run() returns, so it only returns after kill() has been called.
     */
    public void waitForClose() {
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
