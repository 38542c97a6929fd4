/*
 * Paints the score panel shown during a shot: a background image, two team flags, the short names
 * and both scores. The scores are static fields, seeded from ScoreAndTimeInCommentary when an
 * instance is built. The static increase methods add a fixed amount that the constructor picks
 * from the shot type. The constructor loads all images, and clear drops them.
 */
package com.rennolix.basket.tools;

import com.rennolix.jbf.JBManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Shows the current score between two teams.
 * 
 * 
 */
public class ScoreBoardinGame { 

    private Image scoreBoard;
    private Image homeFlag,awayFlag;
    private static int homeScore, awayScore;
    /**
     * Set to 2 for shootType 0 and to 3 for shootType 1, which match ShotChoiceZone's two result
     * constants. Any other type leaves the value from an earlier instance.
     */
    private static int increaseAmount;
    String homeName_short;
    String awayName_short;

    int x, y;

    public ScoreBoardinGame(String homeName_short,String awayName_short,byte shootType) {
        scoreBoard = ImageHandler.getInstance().getImage("/res/img/scoreboard_inGame.png");
        this.homeName_short=homeName_short;
        this.awayName_short=awayName_short;
        
        // The flag file name is the team's short name, so each short name needs a matching image
        // under that folder.
        homeFlag = ImageHandler.getInstance().getImage("/res/img/bayraklar/"+homeName_short+".png");
        awayFlag = ImageHandler.getInstance().getImage("/res/img/bayraklar/"+awayName_short+".png");

        if(shootType==0){
            increaseAmount=2;
        }
        if(shootType==1){
            increaseAmount=3;
        }
        
        
        setLocation(Constants.POINT_SCOREBOARD_INGAME_X, Constants.POINT_SCOREBOARD_INGAME_Y);
        
        // Because the values are copied, later increases here leave ScoreAndTimeInCommentary's
        // fields unchanged.
        homeScore=ScoreAndTimeInCommentary.homeScore;
        awayScore=ScoreAndTimeInCommentary.awayScore;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Static, and uses the amount set by the most recently built instance; for example, a 3-point
     * shot takes 98 to 101.
     */
    public static void increaseHomeScore() {
        homeScore += increaseAmount;
    }

    public static void increaseAwayScore() {
        awayScore += increaseAmount;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public static void setAwayScore(int awayScore) {
        ScoreBoardinGame.awayScore = awayScore;
    }

    public static void setHomeScore(int homeScore) {
        ScoreBoardinGame.homeScore = homeScore;
    }


    public void paint(Graphics g) {

        g.drawImage(scoreBoard, x, y, 0);

        g.drawImage(homeFlag, x + 10, y + 5, 0);
        g.drawImage(awayFlag, x + 45, y + 5, 0);

        g.drawImage(JBManager.getInstance().getTextImage(homeName_short, "10x10-beyaz"),
                    x + 13, y + 23, 0);
        g.drawImage(JBManager.getInstance().getTextImage(awayName_short, "10x10-beyaz"),
                    x + 48, y + 23, 0);

        //score of home --------------------------------------------------------------------
        String[] homeScoreArray = Utility.int2StringArray(homeScore);

        //home score
        int startPoint = x + 17;
        // Digits are laid out left to right, and each one moves startPoint on by its own glyph
        // width, so 109 draws as three images starting at x + 17.
        for (int i = 0; i < homeScoreArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(homeScoreArray[i], "tombique-tam"),
                    startPoint, y + 33, 0);
            startPoint += JBManager.getInstance().getTextImage(homeScoreArray[i], "tombique-tam").getWidth();
        }

        //score of away --------------------------------------------------------------------
        String[] awayScoreArray = Utility.int2StringArray(awayScore); //gives the digits of the score as strings.
        //for example: 109--> [1,0,9]

        //away score
        int startPoint2 = x + 52;
        for (int i = 0; i < awayScoreArray.length; i++) {
            g.drawImage(JBManager.getInstance().getTextImage(awayScoreArray[i], "tombique-tam"),
                    startPoint2, y + 33, 0);
            startPoint2 += JBManager.getInstance().getTextImage(awayScoreArray[i], "tombique-tam").getWidth();
        }


    }

    /**
     * Both sizes come from the background image, so they work only until clear sets it to null.
     */
    public int getWidth() {
        return scoreBoard.getWidth();
    }

    public int getHeight() {
        return scoreBoard.getHeight();
    }

    public void clear() {
        scoreBoard = null;
        homeFlag=null;
        awayFlag=null;
    }
}
