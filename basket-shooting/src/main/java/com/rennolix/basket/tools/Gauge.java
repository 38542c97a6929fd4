/*
 * Draws a horizontal bar whose filled part shows a value from 0 to 100, either in one colour or as
 * a colour gradient. While visible with fluctuation on, a timer task bounces the value up and down
 * and paint() reads it on every frame. setVisible(true) starts a fresh bounce from 0,
 * setVisible(false) stops it, and clear() shuts the timer down.
 */
package com.rennolix.basket.tools;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class Gauge {

    public static final int DEFAULT_COLOR1 = 0xffff00;
    public static final int DEFAULT_COLOR2 = 0xff0000;
    /**
     * Milliseconds between bounce steps, so a full sweep from 0 to 100 takes about one second.
     */
    private static final int FLACTUATION_DELAY = 10;
    private int width;
    private int height;
    private int x;
    private int y;
    private int color1 = DEFAULT_COLOR1;
    private int color2 = DEFAULT_COLOR2;
    private boolean gradient = true;
    private boolean visible = true;
    private int value = 0;
    private boolean flactuate;

    /**
     * Moves value by one on each tick and turns around at the limits: 99 goes to 100, then 99, and
     * 1 goes to 0, then 1.
     */
    private static class FlactuationTimerTask extends TimerTask {

        private int value;
        private boolean isIncreasing;

        private FlactuationTimerTask() {
            value = 0;
            isIncreasing = true;
        }

        public int getValue() {
            return value;
        }

        public void run() {
            if (value >= 100) {
                isIncreasing = false;
            }
            if (value <= 0) {
                isIncreasing = true;
            }
            if (isIncreasing) {
                value++;
            } else {
                value--;
            }
        }
    }
    /**
     * One timer lives as long as the gauge, and a new task is scheduled on it each time the gauge
     * is shown.
     */
    private Timer flactuationTimer;
    private FlactuationTimerTask flactuationTimerTask;

    public Gauge() {


        flactuate = true;
        flactuationTimer = new Timer();
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A single colour turns the gradient off. The two-colour overload turns it back on.
     */
    public void setColor(int color) {
        this.color1 = color;
        this.gradient = false;
    }

    public void setColor(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
        this.gradient = true;
    }

    public void setFlactuation(boolean flactuate) {
        this.flactuate = flactuate;
    }

    public boolean getFlactuation() {
        return flactuate;
    }

    /**
     * While fluctuation is on and a task exists, paint() overwrites this value with the task's
     * value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getValue() {
        return value;
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so showing the gauge replaces the task with
     * a new one starting from 0. After clear() the timer is null and this branch would fail.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            if (flactuationTimerTask != null) {
                flactuationTimerTask.cancel();
            }
            flactuationTimerTask = new FlactuationTimerTask();
            flactuationTimer.scheduleAtFixedRate(flactuationTimerTask, 0, FLACTUATION_DELAY);
        } else if (flactuationTimerTask != null) {
            flactuationTimerTask.cancel();
        }
    }

    public boolean getVisible() {
        return this.visible;
    }

    /**
     * The background is painted black first, so the unfilled part of the bar shows black.
     */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.setColor(0, 0, 0);
        g.fillRect(x, y, width, height);
        if (flactuate && flactuationTimerTask != null) {
            value = flactuationTimerTask.getValue();
        }
        if (gradient) {
            // Fills width*value/100 columns, one vertical line each, starting from the last filled
            // column and moving left.
            for (int i = (width * value / 100 - 1); i >= 0; i--) {
                // prop runs from width at column 0 down to 0 at the last column, so the gradient
                // goes from color1 on the left to color2 on the right across the full width. At
                // width 101, column 0 is pure color1 and column 100 is pure color2.
                int prop = width * (width - 1 - i) / (width - 1);
                int red = (((color1 >> 16) & 0xff) * prop + ((color2 >> 16) & 0xff) * (width - prop)) / width;
                int green = (((color1 >> 8) & 0xff) * prop + ((color2 >> 8) & 0xff) * (width - prop)) / width;
                int blue = (((color1) & 0xff) * prop + ((color2) & 0xff) * (width - prop)) / width;
                int color = red << 16 | green << 8 | blue;
                g.setColor(color);
                g.setStrokeStyle(Graphics.SOLID);
                g.drawLine(x + i, y, x + i, y + height - 1);
            }
        } else {
            g.setColor(this.color1);
            g.fillRect(x, y, width * value / 100, height);
        }
    }

    /**
     * Cancelling the Timer ends its background thread, so the gauge should not be shown again
     * after this.
     */
    public void clear() {
        if (this.flactuationTimer != null) {
            flactuationTimer.cancel();
            flactuationTimer = null;
        }
        if (flactuationTimerTask != null) {
            flactuationTimerTask.cancel();
            flactuationTimerTask = null;
        }
    }
}
