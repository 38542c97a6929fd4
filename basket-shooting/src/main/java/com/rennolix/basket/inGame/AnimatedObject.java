/*
 * Plays a sprite animation on a Timer. dance swaps in the dance strip, cut into frameCount frames
 * of equal width, and schedules a repeating task. The task moves one frame every delay
 * milliseconds until frameCount × loopCount steps have passed, then restores the standing image.
 * The step counter is shared by the caller's thread and the timer thread, so both sides touch it
 * only while holding the object's lock.
 */
package com.rennolix.basket.inGame;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * A figure that stands on its first image and, when it dances, plays the
 * frames of its second image a given number of times.
 */
public class AnimatedObject extends Sprite {

    private Image standImage;
    private Image danceImage;
    private int frameCount;
    private int delay;
    /**
     * A new count set here takes effect on the next call to dance, including a call made while a
     * dance is running.
     */
    private int loopCount = 1;
    private int stepsLeft;
    private Timer timer = new Timer();

    public AnimatedObject(LayerManager layerManager, Image standImage, Image danceImage, int frameCount, int delay, int x, int y) {
        super(standImage);
        this.standImage = standImage;
        this.danceImage = danceImage;
        this.frameCount = frameCount;
        this.delay = delay;
        layerManager.append(this);
        setPosition(x, y);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public synchronized void dance() {
        // A call made while dancing only restarts the count, so no second task is scheduled; for
        // example, 4 frames and 2 loops give 8 steps again.
        if (stepsLeft > 0) {
            stepsLeft = frameCount * loopCount;
            return;
        }
        stepsLeft = frameCount * loopCount;
        // Frame width is the strip width divided by frameCount, so the strip width should be a
        // multiple of frameCount.
        setImage(danceImage, danceImage.getWidth() / frameCount, danceImage.getHeight());
        timer.schedule(new TimerTask() {

            public void run() {
                synchronized (AnimatedObject.this) {
                    // The counter drops before the check: with 4 frames and 1 loop, three ticks
                    // advance frames and the fourth tick restores the standing image.
                    stepsLeft--;
                    if (stepsLeft > 0) {
                        nextFrame();
                    } else {
                        setImage(standImage, standImage.getWidth(), standImage.getHeight());
                        cancel();
                    }
                }
            }
        }, delay, delay);
    }

    public void clear() {
        // A cancelled Timer cannot schedule again, so dance must not be called after clear.
        timer.cancel();
    }
}
