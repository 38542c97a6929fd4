/*
 * Keeps the in-game countdown clock and score, and draws them over a background image as glyph
 * images. The constructor resets the shared score, zeroes the clock and starts a Timer thread that
 * takes one second off each second while the clock runs. The clock counts down only after setTime
 * gives it a start value, and stopTime and startTime pause and resume it. The score is static, so
 * Pota adds to it through increaseHomePoints without holding an instance, and each new instance
 * resets it. clear cancels the timer and drops the image.
 */
package com.rennolix.basket.tools;

import com.rennolix.jbf.JBManager;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreAndTimeGame {
    
    private int x, y;
    private int time;
    public boolean timeStopped;
    /**
     * Static and shared by every instance; the constructor sets it back to 0.
     */
    public static int points;
    Timer timer;
    Image background;
    private int levelPoints;


    public ScoreAndTimeGame() {
        points = 0;
        time = 0;
        timeStopped = false;
        background = ImageHandler.getInstance().getImage("/res/img/timeAndScoreInGame.png");
        timer = new Timer();
        // Runs on the Timer's own thread, first at once and then every 1000 ms, apart from the
        // thread that paints.
        timer.schedule(new TimerTask() {

            public void run() {
                if (!timeStopped) {
                    decreaseTime();
                }

            }
        }, 0, 1000);
        setLocation(Constants.POINT_TIMEZONE_INGAME_X, Constants.POINT_TIMEZONE_INGAME_Y);
    }

    public static void increaseHomePoints(int amount) {
        points += amount;
        // The score wraps to 0 instead of growing past two digits: 98 plus 2 gives 100, which
        // becomes 0.
        if (points > 99) {
            points = 0;
        }
    }

    public static void setPoints(int points) {
        ScoreAndTimeGame.points = points;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPoints() {
        return points;
    }

    public int getLevelPoints() {
        return levelPoints;
    }

    public void setLevelPoints(int levelPoints) {
        this.levelPoints = levelPoints;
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

    /**
     * Stops at 0, so the clock never goes negative however long the timer keeps firing.
     */
    final void decreaseTime() {
        if (time > 0) {
            time--;
        }
    }

    public void paint(Graphics g) {
        g.drawImage(background, x, y, Graphics.TOP | Graphics.LEFT);

        // The time in seconds is split into minutes and seconds, so 125 gives 2 and 5. Each part
        // becomes glyph images laid left to right, each advanced by the previous glyph's width.
        String[] timeMinArray = Utility.int2StringArray(time / 60, 2);
        int startPoint2 = x + 5;
        for (int i = 0; i < timeMinArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(timeMinArray[i], "digital"), startPoint2, y + 3, Graphics.TOP | Graphics.LEFT);
            startPoint2 += JBManager.getInstance().getTextImage(timeMinArray[i], "digital").getWidth();
        }

        String[] timeSecArray = Utility.int2StringArray(time % 60, 2);
        int startPoint3 = x + 38;
        for (int i = 0; i < timeSecArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(timeSecArray[i], "digital"), startPoint3, y + 3, Graphics.TOP | Graphics.LEFT);
            startPoint3 += JBManager.getInstance().getTextImage(timeSecArray[i], "digital").getWidth();
        }
        String[] pointsArray = Utility.int2StringArray(points, 2);
        int startPoint4 = x + 7;
        for (int i = 0; i < pointsArray.length; i++) {
            Image temp = JBManager.getInstance().getTextImage(pointsArray[i], "tombique-tam");
            g.drawImage(temp, startPoint4, y + 26, Graphics.TOP | Graphics.LEFT);
            startPoint4 += temp.getWidth();
        }
        String[] levelPointsArray = Utility.int2StringArray(levelPoints, 2);
        int startPoint5 = x + 40;
        for (int i = 0; i < levelPointsArray.length; i++) {
            Image temp = JBManager.getInstance().getTextImage(levelPointsArray[i], "tombique-tam");
            g.drawImage(temp, startPoint5, y + 26, Graphics.TOP | Graphics.LEFT);
            startPoint5 += temp.getWidth();
        }
    }

    public void clear() {
        background = null;
        timer.cancel();
        timer = null;
    }
}
