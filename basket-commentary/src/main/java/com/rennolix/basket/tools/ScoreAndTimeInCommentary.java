/*
 * Holds the score and both game clocks for the commentary screen in static fields, so other
 * classes can read and change them without an instance. Building an instance clears both stop
 * flags and starts a Timer whose task calls the decrease methods about once a second on the
 * Timer's background thread; clear cancels it. When a clock is already at zero on a tick, both
 * stop flags are set, and they stay set until startShortTime or startLongTime clears them. paint
 * draws everything at offsets from the point given to setLocation.
 */
package com.rennolix.basket.tools;

import com.rennolix.basket.game.CommentaryScreenCanvas;
import com.rennolix.jbf.JBManager;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * This class is very similar with ScoreBoardinGame.
 * Differences are here:
 * 1- the long time is also shown here
 * 2- there's a timer that counts down the short and long times
 *
 *
 */
public class ScoreAndTimeInCommentary {
    //flags of teams
    public Image homeFlag, awayFlag;
    public String homeName_short, awayName_short;
     /**
      * Counted in whole ticks. paint splits longTime into minutes (longTime / 60) and seconds
      * (longTime % 60), so 125 gives minutes 2 and seconds 5.
      */
     static public int shortTime, longTime;
     /**
      * CommentaryTimerTask checks these before each decrement. They are static, so every instance
      * shares them.
      */
     public static boolean shortStopped, longStopped;
     /**
      * These are static, so ScoreBoardinGame copies them when it is built, and the getters return
      * the same values whichever instance is used.
      */
     public static int homeScore, awayScore;
     private int x, y;

    /**
     * Created in the constructor and released by clear; its task keeps a reference to this object.
     */
    Timer timer;

    public ScoreAndTimeInCommentary() {
         // The cast assumes the "nameShort" entries in the team info maps hold Strings.
         homeName_short = (String) XmlDataHolder.getInstance().homeTeamInfo.get("nameShort");
         awayName_short = (String) XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort");
        // Only the stop flags are reset here; the times and scores keep whatever the static fields
        // already hold.
        shortStopped=false;
        longStopped=false;

        timer = new Timer();
        // With a delay of 0 the first tick runs at once, so a time that is already set loses one
        // unit almost as soon as the object is built.
        timer.schedule(new CommentaryTimerTask(this), 0, 1000);

        setLocation(7,274);
    }

    public static void increaseHomeScore(int x) {
        homeScore += x;
    }

    public static void increaseAwayScore(int x) {
        awayScore += x;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public static void setAwayScore(int awayScore) {
        ScoreAndTimeInCommentary.awayScore = awayScore;
    }

    public static void setHomeScore(int homeScore) {
        ScoreAndTimeInCommentary.homeScore = homeScore;
    }

    


    /**
     * Runs on each tick where the short clock is not stopped, and has no lower bound of its own.
     */
    public void decreaseCurrentCaseTime(){
        CommentaryScreenCanvas.currentCaseTime--;
    }
    
    public void decreaseShortTime() {
        // The clock never goes below zero. For example, shortTime goes from 1 to 0 on one tick,
        // and the next tick sets both flags instead.
        if (shortTime > 0) { //shortTime un sifir sinir degeri
            shortTime--;
        } else { //ikiside stop oluyor
            shortStopped = true;
            longStopped = true;
        }
    }

    public void decreaseLongTime() {
        // Same rule as the short clock: a tick that finds zero stops both clocks.
        if (longTime > 0) {
            longTime--;
        } else { //ikiside stop oluyor
            shortStopped = true;
            longStopped = true;
        }
    }

     public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

     public void setLongTime(int longTime){
        ScoreAndTimeInCommentary.longTime = longTime;
    }

    public void setShortTime(int shortTime){
        ScoreAndTimeInCommentary.shortTime = shortTime;
    }

    public void stopShortTime() {
        shortStopped = true;

    }

    public void stopLongTime() {
        longStopped = true;
    }

    public void startShortTime() {
        shortStopped = false;
    }

     public void startLongTime() {
        longStopped = false;
    }

     public static int getLongTime(){
        return longTime;
    }

     public static int getShortTime(){
        return shortTime;
    }


    public void paint(Graphics g) {

        g.drawImage(homeFlag, x, y, 0);
        g.drawImage(awayFlag, x+81, y, 0);

        // Each element is parsed as an index into digitalDigitsArray, so it must be a single digit
        // from 0 to 9.
        String[] shortTimeArray = Utility.int2StringArray(shortTime, 2);
        int startPoint = x + 39;
        for (int i = 0; i < shortTimeArray.length; i++) {
            //draw the digits of the short time
            g.drawImage(Utility.digitalDigitsArray[Integer.parseInt(shortTimeArray[i])], startPoint, y + 0, 0
                    );
            //startpointi arttiyoz
            startPoint += Utility.digitalDigitsArray[Integer.parseInt(shortTimeArray[i])].getWidth();
        }

        // The colon sits between the minute digits, which start at x + 27, and the second digits,
        // which start at x + 56.
        g.drawImage(JBManager.getInstance().getTextImage(":", "tombique-tam"), x + 51, y + 22, 0);
        //minutes of long time
        String[] longTimeMinArray = Utility.int2StringArray(longTime / 60, 2);
        int startPoint2 = x + 27;
        for (int i = 0; i < longTimeMinArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(longTimeMinArray[i], "tombique-tam"),
                    startPoint2, y + 22, 0);
            //startpointi arttiyoz
            startPoint2 += JBManager.getInstance().getTextImage(longTimeMinArray[i], "tombique-tam").getWidth();
        }

        //seconds of long time
        String[] longTimeSecArray = Utility.int2StringArray(longTime % 60, 2);
        int startPoint3 = x + 56;
        for (int i = 0; i < longTimeSecArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(longTimeSecArray[i], "tombique-tam"),
                    startPoint3, y + 22, 0);
            //startpointi arttiyoz
            startPoint3 += JBManager.getInstance().getTextImage(longTimeSecArray[i], "tombique-tam").getWidth();
        }


        //score of home --------------------------------------------------------------------
        String[] homeScoreArray = Utility.int2StringArray(homeScore);
        //home score
        int startPoint4 = x + 0;
        for (int i = 0; i < homeScoreArray.length; i++) {
            Image temp = JBManager.getInstance().getTextImage(homeScoreArray[i], "tombique-tam");
            g.drawImage(temp, startPoint4, y + 33, 0);
            startPoint4 += temp.getWidth();
        }
        //score of away --------------------------------------------------------------------
         String[] awayScoreArray = Utility.int2StringArray(awayScore); //gives the digits of the score as strings.
         //for example: 109--> [1,0,9]
         int startPoint5 = x + 81;
         for (int i = 0; i < awayScoreArray.length; i++) {
             Image temp = JBManager.getInstance().getTextImage(awayScoreArray[i], "tombique-tam");
             g.drawImage(temp, startPoint5, y + 33, 0);
             startPoint5 += temp.getWidth();
         }

        //draw names of teams on the board
        g.drawImage(JBManager.getInstance().getTextImage(homeName_short, "10x10-beyaz"),
                    x + 3, y + 23, 0);
        g.drawImage(JBManager.getInstance().getTextImage(awayName_short, "10x10-beyaz"),
                    x + 86, y + 23, 0);


    }

    /**
     * Stops the ticking and drops the flag images; the static times and scores keep their values.
     */
    public void clear() {
        timer.cancel();
        timer = null;
        homeFlag = null;
        awayFlag = null;
    }
}
