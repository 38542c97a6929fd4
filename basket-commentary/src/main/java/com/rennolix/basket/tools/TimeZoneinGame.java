/*
 * Paints the in-game clock panel over a background image: the short time as digit images, and the
 * long time as minutes and seconds. The constructor starts a Timer whose task calls the decrease
 * methods on a background thread, which is why the times and flags are volatile and the setters
 * and decrements are synchronized. Only the short time reaching zero stops the clocks, and when it
 * does it stops both. kill cancels the timer.
 */
package com.rennolix.basket.tools;

import com.rennolix.jbf.JBManager;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Shows the short time and the long time during the game.
 * 
 * 
 */
public class TimeZoneinGame {

    private Image timeZone;
    private int x, y;
    /**
     * Static, so every instance and the timer task share one pair of values; the setters load
     * them.
     */
    public static volatile int shortTime, longTime;
    /**
     * Held per instance and read by TimeZoneTimerTask. Nothing in this class clears them, so once
     * set the clocks stay stopped.
     */
    volatile boolean shortStopped = false, longStopped = false;

    Timer timer;

    public TimeZoneinGame() {
        timeZone = ImageHandler.getInstance().getImage("/res/img/timeZone_inGame.png");

        timer = new Timer();
        timer.schedule(new TimeZoneTimerTask(this), 0, 1000); //runs once per second

        setLocation(Constants.POINT_TIMEZONE_INGAME_X,Constants.POINT_TIMEZONE_INGAME_Y);
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public synchronized void decreaseShortTime() {
        if (shortTime > 0) { //shortTime un sifir sinir degeri
            shortTime--;
        } else { //ikiside stop oluyor
            shortStopped = true;
            longStopped = true;
        }
    }

    /**
     * Stops at zero without touching the stop flags, unlike decreaseShortTime.
     */
    public synchronized void decreaseLongTime() {
        if (longTime > 0) {
            longTime--;
        }
    }

    public int getWidth() {
        return timeZone.getWidth();
    }

    public int getHeight() {
        return timeZone.getHeight();
    }

    public int getLongTime() {
        return longTime;
    }

    public int getShortTime() {
        return shortTime;
    }

    public synchronized void setLongTime(int longTime) {
        TimeZoneinGame.longTime = longTime;
    }

    public synchronized void setShortTime(int shortTime) {
        TimeZoneinGame.shortTime = shortTime;
    }

    public void stopShortTime() {
        shortStopped = true;

    }

    public void stopLongTime() {
        longStopped = true;
    }

    public void paint(Graphics g) {
        g.drawImage(timeZone, x, y, 0);


        //short time
        String[] shortTimeArray = Utility.int2StringArray(shortTime, 2);

        int startPoint = x + 34;
        // Each element is used as an index into digitalDigitsArray, so it must be a single digit.
        for (int i = 0; i < shortTimeArray.length; i++) {
            //draw the digits of the short time
            g.drawImage(Utility.digitalDigitsArray[Integer.parseInt(shortTimeArray[i])],
                    startPoint, y + 4, 0);
            //startpointi arttiyoz
            startPoint += Utility.digitalDigitsArray[Integer.parseInt(shortTimeArray[i])].getWidth();
        }

        g.drawImage(JBManager.getInstance().getTextImage(":", "tombique-tam"), x + 59, y + 22, 0);

        //minutes of long time
        String[] longTimeMinArray = Utility.int2StringArray(longTime / 60, 2);
        // Minutes are longTime / 60 and seconds are longTime % 60; for example, 125 draws 2 and 5
        // on either side of the colon.
        int startPoint2 = x + 35;
        for (int i = 0; i < longTimeMinArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(longTimeMinArray[i], "tombique-tam"),
                    startPoint2, y + 22, 0);
            //startpointi arttiyoz
            startPoint2 += JBManager.getInstance().getTextImage(longTimeMinArray[i], "tombique-tam").getWidth();
        }

        //seconds of long time
        String[] longTimeSecArray = Utility.int2StringArray(longTime % 60, 2);
        int startPoint3 = x + 64;
        for (int i = 0; i < longTimeSecArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(longTimeSecArray[i], "tombique-tam"),
                    startPoint3, y + 22, 0);
            //startpointi arttiyoz
            startPoint3 += JBManager.getInstance().getTextImage(longTimeSecArray[i], "tombique-tam").getWidth();
        }

//small effect
        if(shortTime==0){
            // Two nested red rectangles frame the short-time digits while shortTime is zero.
            g.setColor(0xff0000);
            g.drawRect(x+32,y+1,30,20);
            g.drawRect(x+31,y+0,32,22);
        }

    }

    /**
     * Cancelling the Timer stops any further ticks; the static times keep their last values.
     */
    public void kill() {
        timer.cancel();
        timer = null;

        timeZone = null;
    }
}
