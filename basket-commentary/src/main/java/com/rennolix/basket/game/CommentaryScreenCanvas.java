/*
 * Runs the text-commentary mode of a basketball match: a worker thread loads a level, takes the
 * player through loading, pre-game, team-selection and pre-match screens, then ticks a loop that
 * repaints the scoreboard and moves through a chain of scripted cases. Each tick, handleCase
 * checks the match clock, then the 24-second shot clock, then the current case's own timer, and
 * acts on the first that has run out. Cases come from XmlDataHolder, filled by prepareLevel
 * through XML_Parser, and the active one is held by the CaseHandler singleton; clocks and scores
 * are static fields of ScoreAndTimeInCommentary. Modal screens are shown with show() then
 * waitForClose(), after which this canvas is made current again. The constructor builds the
 * scoreboard, commentary area and shot zone that prepareLevel, paint and run() use.
 */
package com.rennolix.basket.game;

import com.rennolix.basket.screens.BeforeGameScreen;
import com.rennolix.basket.screens.BeforeMatchScreen;
import com.rennolix.basket.screens.EndGameScreen;
import com.rennolix.basket.screens.EndMatchScreen;
import com.rennolix.basket.screens.LoadingScreen;
import com.rennolix.basket.screens.RaceSelectionScreenSmall;
import com.rennolix.basket.screens.ShotChoiceScreen;
import com.rennolix.basket.tools.Case;
import com.rennolix.basket.tools.CaseHandler;
import com.rennolix.basket.tools.Constants;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.ScoreAndTimeInCommentary;
import com.rennolix.basket.tools.ShotChoiceZone;
import com.rennolix.basket.tools.SlidingTexts;
import com.rennolix.basket.tools.XML_Parser;
import com.rennolix.basket.tools.XmlDataHolder;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so that the set-up screens and the game loop in run() execute on a thread of
 * their own, apart from the key and paint callbacks.
 */
public class CommentaryScreenCanvas extends JBGameCanvas implements Runnable
{
    // shot choice results
    public static final byte DIALOG_RESULT__2PTS = 0;
    /**
     * Shot choice values: 0 stands for a two-point attempt and 1 for a three-point attempt.
     */
    public static final byte DIALOG_RESULT__3PTS = 1;
    private BasketMidlet midlet;
    /**
     * Last shot choice, copied from shotChoiceZone after the choice screen closes; it stays 0
     * until the first choice has been made.
     */
    private byte dialogResult;
    public Image background;
    /**
     * Picture of the current case. It is reloaded on every case change and set to null when its
     * resource cannot be read.
     */
    public static Image caseImage;
    private Image menuIcon;
    /**
     * Remaining time of the current case, copied from Case.getTime() on each case change;
     * handleCase acts on the case once this is below 1. prepareLevel never sets it, so the
     * starting -1 makes the first tick act on the opening case at once, provided both clocks start
     * above 0.
     */
    public static int currentCaseTime = -1;
    /**
     * Canvas size, captured once in the constructor and kept in static fields so that code without
     * a reference to this canvas can lay out against it.
     */
    public static int canvasWidth,canvasHeigth;
    public ScoreAndTimeInCommentary scoreAndTime;
    /**
     * Scrolling commentary lines; every case change appends the new case's text. The field is
     * static and is set to null at the end of run(), so it exists only while a match canvas is
     * alive.
     */
    public static SlidingTexts slidingTexts;
    /**
     * Shown in place of the commentary while the shot choice screen is open; its getDialogResult()
     * supplies dialogResult.
     */
    ShotChoiceZone shotChoiceZone;

    /**
     * Resets the tournament to level 1 with score 0, so each new canvas starts a fresh run. It
     * then registers this canvas as the target of adapted key codes and builds the objects that
     * prepareLevel and paint rely on.
     */
    public CommentaryScreenCanvas(BasketMidlet midlet)
    {
        this.midlet = midlet;
        XmlDataHolder.getInstance().levelNo = 1;
        XmlDataHolder.getInstance().score = 0;
        KeyCodeAdapter.getInstance().setCanvas(this);
        setFullScreenMode(true);
        try
        {
            // A failed load is only printed, and construction continues with menuIcon left null.
            menuIcon = Image.createImage("/res/img/menu.png");
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        canvasWidth = getWidth();
        canvasHeigth = getHeight();
        background = ImageHandler.getInstance().getImage("/res/img/commentary_bg.png");
        // Initialize all related objects
        shotChoiceZone = new ShotChoiceZone();
        shotChoiceZone.setLocation(Constants.SHOT_CHOICE_ZONE_X, Constants.SHOT_CHOICE_ZONE_Y);
        slidingTexts = new SlidingTexts(70, 80, 120, 200);
        scoreAndTime = new ScoreAndTimeInCommentary();
        scoreAndTime.setLocation(10, 10);
    }

    public byte getDialogResult()
    {
        return dialogResult;
    }

    /**
     * Only the two pause keys are handled; every other key is ignored. The raw code is mapped by
     * KeyCodeAdapter first, so the case labels are compared with adapted codes rather than device
     * codes.
     */
    protected void keyPressed(int keyCode)
    {
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        switch (keyCode)
        {
            // adapted key codes that open the pause menu
            case -202:
            case 209:
                // Before the pause menu opens, cached images and fonts are dropped and both clocks
                // stop, so match time does not pass while the menu is up.
                System.gc();
                ImageHandler.getInstance().clearImageBuffer();
                JBManager.getInstance().clearFonts();
                JBManager.getInstance().addAction(new JBAction(this, "clearti"));
                scoreAndTime.stopLongTime();
                scoreAndTime.stopShortTime();
                midlet.openPauseMenu();
                break;
        }
    }

    /**
     * Draws only the background until run() stores the home flag after team selection. From then
     * on, the scoreboard, the commentary and the menu icon are layered on top in that order.
     */
    public void paint(Graphics g)
    {
        if (background != null)
        {
            g.drawImage(background, 0, 0, 0);
            if (scoreAndTime.homeFlag != null)
            {
                scoreAndTime.paint(g);
                slidingTexts.paint(g);
                // Anchors the icon in the bottom-right corner: on a 240x320 canvas, a 20x20 icon
                // is drawn at 220,300, since anchor 0 means top-left.
                g.drawImage(menuIcon, canvasWidth - menuIcon.getWidth(), canvasHeigth - menuIcon.getHeight(), 0);
                if (null != caseImage)
                {
                }
            }
        }
    }

    /**
     * Called once per loop tick from run(). It handles only the first expired timer in the order
     * match clock, shot clock, case timer, so an expired match always takes precedence over an
     * expired case. Every case change follows the same steps: set the case in CaseHandler, append
     * its text, try to load its image and copy its time into currentCaseTime.
     */
    private void handleCase()
    {
        if (ScoreAndTimeInCommentary.longTime < 1)
        {
            // Both clocks stop before the modal end-of-match screen, so no time runs while it
            // waits for the player.
            scoreAndTime.stopLongTime();
            scoreAndTime.stopShortTime();
            EndMatchScreen endScreen = new EndMatchScreen(midlet, this);
            endScreen.show();
            endScreen.waitForClose();
            Display.getDisplay(midlet).setCurrent(this);
            // This screen receives this canvas. If longTime is above 0 once it closes, play
            // resumes with both clocks restarted instead of ending the match.
            if (ScoreAndTimeInCommentary.longTime > 0)
            {
                scoreAndTime.startLongTime();
                scoreAndTime.startShortTime();
                return;
            }
            else
            {
                // On a home win, the bonus is 1000 per level number plus 1000 per point of margin;
                // at level 2, winning 80-75 adds 2000 + 5000 = 7000. A tied score matches neither
                // branch and leaves the clocks stopped, so the next tick enters this branch again
                // unless longTime has changed.
                if(ScoreAndTimeInCommentary.homeScore > ScoreAndTimeInCommentary.awayScore)
                {
                    XmlDataHolder.getInstance().score += XmlDataHolder.getInstance().levelNo * 1000;
                    XmlDataHolder.getInstance().score += (ScoreAndTimeInCommentary.homeScore - ScoreAndTimeInCommentary.awayScore)*1000;
                    // After winning the last level, the championship screen is shown and the
                    // session ends; any earlier level moves on to the next one instead.
                    if(XmlDataHolder.getInstance().levelNo == Constants.TOTAL_LEVEL_NO)
                    {
                        EndGameScreen endGame = new EndGameScreen(midlet,true);
                        // The first line shows the result as home short name, home score, away
                        // score, away short name. The blank lines separate the message from the
                        // final score line.
                        endGame.addText((String)XmlDataHolder.getInstance().homeTeamInfo.get("nameShort")+" "+ScoreAndTimeInCommentary.homeScore+
                                "   "+ScoreAndTimeInCommentary.awayScore+" "
                                +(String)XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"));
                        endGame.addText(" ");
                        endGame.addText("Congratulations!");
                        endGame.addText(" ");
                        endGame.addText(XmlDataHolder.getInstance().homeTeamInfo.get("name")+" won the");
                        endGame.addText("World Basketball");
                        endGame.addText("Championship");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText("Score: "+XmlDataHolder.getInstance().score);
                        endGame.setState(0);
                        endGame.show();
                        endGame.waitForClose();
                        // The last score is always saved. The top score is replaced when it is
                        // lower, or when reading it fails: a missing or non-numeric value makes
                        // Integer.parseInt throw, and the catch writes this score. For example, a
                        // stored 5000 and a score of 7000 leave 7000 as the top score.
                        JBManager.getInstance().gameSettings.putAndSave("score:mylast",Integer.toString(XmlDataHolder.getInstance().score));
                        int myScore;
                        try{
                        myScore = Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop"));
                        if(myScore < XmlDataHolder.getInstance().score)
                        {
                            JBManager.getInstance().gameSettings.putAndSave("score:mytop",Integer.toString(XmlDataHolder.getInstance().score));
                        }
                        }catch(Exception ex)
                        {
                            JBManager.getInstance().gameSettings.putAndSave("score:mytop",Integer.toString(XmlDataHolder.getInstance().score));
                        }
                        // The tournament state returns to level 1 with score 0, and isRunning is
                        // cleared so the run() loop exits after this tick and releases the
                        // canvas's objects.
                        XmlDataHolder.getInstance().levelNo = 1;
                        XmlDataHolder.getInstance().score = 0;
                        isRunning = false;
                        midlet.openPauseMenu();
                        JBManager.getInstance().addAction(new JBAction(this,"TOP:T0"));
                        midlet.destroyJBApp(true,null);
                    }else
                    {
                    // The commentary is cleared before prepareLevel, so only the new level's
                    // opening text shows. The clocks restart only after the pre-match screen
                    // closes.
                    XmlDataHolder.getInstance().levelNo++;
                    slidingTexts.clear();
                    prepareLevel(XmlDataHolder.getInstance().levelNo, false);
                    BeforeMatchScreen beforeSecreen = new BeforeMatchScreen(midlet);
                    beforeSecreen.show();
                    beforeSecreen.waitForClose();
                    Display.getDisplay(midlet).setCurrent(this);
                    scoreAndTime.startLongTime();
                    scoreAndTime.startShortTime();
                    return;
                    }
                    
                }
                else if(ScoreAndTimeInCommentary.homeScore < ScoreAndTimeInCommentary.awayScore)
                {
                    // On a home loss, the flow matches the championship ending but adds no bonus.
                    // The line after the elimination text names the round from levelNo, and a
                    // level outside 1 to 5 adds no round line.
                    EndGameScreen endGame = new EndGameScreen(midlet,false);
                    endGame.addText((String)XmlDataHolder.getInstance().homeTeamInfo.get("nameShort")+" "+ScoreAndTimeInCommentary.homeScore+
                            "   "+ScoreAndTimeInCommentary.awayScore+" "
                            +(String)XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"));
                        endGame.addText(" ");
                        endGame.addText(XmlDataHolder.getInstance().homeTeamInfo.get("name")+" is");
                        endGame.addText("eliminated in the");
                        switch(XmlDataHolder.getInstance().levelNo)
                        {
                            case 1:endGame.addText("Quarter Final 3rd Leg");break;
                            case 2:endGame.addText("Quarter Final 2nd Leg");break;
                            case 3:endGame.addText("Quarter Final");break;
                            case 4:endGame.addText("Semi Final");break;
                            case 5:endGame.addText("Final");break;
                        }
                        
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText(" ");
                        endGame.addText("Score: "+XmlDataHolder.getInstance().score);
                        endGame.setState(0);
                        endGame.show();
                        endGame.waitForClose();
                        JBManager.getInstance().gameSettings.putAndSave("score:mylast",Integer.toString(XmlDataHolder.getInstance().score));
                        int myScore;
                        try{
                        myScore = Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop"));
                        if(myScore < XmlDataHolder.getInstance().score)
                        {
                            JBManager.getInstance().gameSettings.putAndSave("score:mytop",Integer.toString(XmlDataHolder.getInstance().score));
                        }
                        }catch(Exception ex)
                        {
                            JBManager.getInstance().gameSettings.putAndSave("score:mytop",Integer.toString(XmlDataHolder.getInstance().score));
                        }
                        // isRunning is cleared so run() leaves its loop. Images, fonts and the key
                        // registration are also released here, before the pause menu opens and the
                        // application is torn down.
                        isRunning = false;
                        System.gc();
                        ImageHandler.getInstance().clearImageBuffer();
                        JBManager.getInstance().clearFonts();
                        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
                        KeyCodeAdapter.getInstance().setCanvas(null);
                        
                        midlet.openPauseMenu();
                        JBManager.getInstance().addAction(new JBAction(this,"TOP:T0"));
                        midlet.destroyJBApp(true,null);
                }
            }
        }
        else if (ScoreAndTimeInCommentary.shortTime < 1)
        {// shot clock expired: switch to the matching 24-second case
            // The target case is looked up by key in XmlDataHolder.cases, not through next(); the
            // current case only decides which key applies, and opp-24sec is checked first. If
            // neither key is a next case of the current case, the case stays as it is and only the
            // shot clock is reset.
            if (CaseHandler.getInstance().currentCase.getNextCases().containsKey("opp-24sec"))
            {
                CaseHandler.getInstance().currentCase =(Case) XmlDataHolder.getInstance().cases.get("opp-24sec");
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
            }
            else if (CaseHandler.getInstance().currentCase.getNextCases().containsKey("home-24sec"))
            {
                CaseHandler.getInstance().currentCase = (Case)XmlDataHolder.getInstance().cases.get("home-24sec");
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
            }
            // The reset runs on every path of this branch, so the next tick does not find the shot
            // clock expired again.
            ScoreAndTimeInCommentary.shortTime = 24;
            return;
        }
        else if (currentCaseTime < 1)
        {
            // The case timer has expired, and the case's action string selects what happens. Only
            // open_basket_choice_screen hands control to the player; every other action applies
            // its effect and advances through next().
            if (CaseHandler.getInstance().currentCase.getAction().equals("open_basket_choice_screen"))
            {
                // The commentary is swapped for the shot zone while the choice screen is open;
                // both exit paths of this branch swap them back.
                slidingTexts.setVisible(false);
                shotChoiceZone.setVisible(true);
                ShotChoiceScreen shotChoice = new ShotChoiceScreen(midlet, this);
                shotChoice.show();
                shotChoice.waitForClose();
                Display.getDisplay(midlet).setCurrent(this);
                shotChoice = null;
                // dialogResult takes the zone's value once the screen has closed, 0 for two points
                // and 1 for three.
                dialogResult = shotChoiceZone.getDialogResult();
                System.gc();
                JBManager.getInstance().addAction(new JBAction(this, "clearti"));
                // after popup closed check the current case again;
                if (ScoreAndTimeInCommentary.longTime < 1)
                {
                }
                // If the shot clock ran out while the choice screen was open, the basket game is
                // skipped and the same 24-second switch as above is applied.
                if (ScoreAndTimeInCommentary.shortTime < 1)
                {// shot clock expired: switch to the matching 24-second case
                    if (CaseHandler.getInstance().currentCase.getNextCases().containsKey("opp-24sec"))
                    {
                        CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("opp-24sec");
                        slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                        try
                        {
                            caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                        } catch (IOException ex)
                        {
                            caseImage = null;
                        }
                        currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
                        ScoreAndTimeInCommentary.shortTime = 24;
                    }
                    else if (CaseHandler.getInstance().currentCase.getNextCases().containsKey("home-24sec"))
                    {
                        CaseHandler.getInstance().currentCase = (Case)XmlDataHolder.getInstance().cases.get("home-24sec");
                        slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                        try
                        {
                            caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                        } catch (IOException ex)
                        {
                            caseImage = null;
                        }
                        currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
                        ScoreAndTimeInCommentary.shortTime = 24;
                    }
                    slidingTexts.setVisible(true);
                    shotChoiceZone.setVisible(false);
                    return;
                }
                else //basket popup screen showed zamanı durdur ve event tamamlanınca sayaçları kaldığı yerden başlat
                {
                    ScoreAndTimeInCommentary.shortStopped = true;
                    ScoreAndTimeInCommentary.longStopped = true;

                    // This screen's cached images and fonts are released before the basket game is
                    // built, and the stopped flags keep both clocks frozen until it closes.
                    ImageHandler.getInstance().clearImageBuffer();
                    JBManager.getInstance().clearFonts();
                    JBManager.getInstance().addAction(new JBAction(this, "clearti"));

                    System.gc();
                    BasketCanvas basketCanvas = null;
                    isPaused = true;
                    // launch the basketball shooting game
                    try
                    {
                        basketCanvas = new BasketCanvas(midlet);
                        basketCanvas.previousScreen = this;
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    // This blocks the game-loop thread until the basket game closes, so no further
                    // ticks of handleCase run in the meantime.
                    basketCanvas.show();

                    basketCanvas.waitForClose();
                    Display.getDisplay(midlet).setCurrent(this);

                    slidingTexts.setVisible(true);
                    shotChoiceZone.setVisible(false);
                    basketCanvas = null;
                    System.gc();

                    // The clocks resume only after the basket game has closed and the commentary
                    // is visible again; isPaused is cleared after that.
                    ScoreAndTimeInCommentary.shortStopped = false;
                    ScoreAndTimeInCommentary.longStopped = false;

                    isPaused = false;

                    if (ScoreAndTimeInCommentary.longTime < 1)
                    {
                    }
                    // If the shot clock is below 1 after the basket game, the 24-second switch is
                    // repeated; otherwise the method ends without changing the case.
                    if (ScoreAndTimeInCommentary.shortTime < 1)
                    {// shot clock expired: switch to the matching 24-second case

                        if (CaseHandler.getInstance().currentCase.getNextCases().containsKey("opp-24sec"))
                        {
                            CaseHandler.getInstance().currentCase = (Case)XmlDataHolder.getInstance().cases.get("opp-24sec");
                            slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                            try
                            {
                                caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                            } catch (IOException ex)
                            {
                                caseImage = null;
                            }
                            currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
                            ScoreAndTimeInCommentary.shortTime = 24;
                        }
                        else if (CaseHandler.getInstance().currentCase.getNextCases().containsKey("home-24sec"))
                        {
                            CaseHandler.getInstance().currentCase = (Case)XmlDataHolder.getInstance().cases.get("home-24sec");
                            slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                            try
                            {
                                caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                            } catch (IOException ex)
                            {
                                caseImage = null;
                            }
                            currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
                            ScoreAndTimeInCommentary.shortTime = 24;
                        }
                        return;
                    }
                }
            }
            
            else if (CaseHandler.getInstance().currentCase.getAction().equals("op_2pts_basket"))
            {
                // computer got 2 pts shot;
                ScoreAndTimeInCommentary.increaseAwayScore(2);
                // After the opponent scores, the shot clock restarts at 24 before moving to the
                // next case. The three-point branch below differs only in adding 3.
                ScoreAndTimeInCommentary.shortTime = 24;
                CaseHandler.getInstance().currentCase = CaseHandler.getInstance().currentCase.next();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
            }
            else if (CaseHandler.getInstance().currentCase.getAction().equals("op_3pts_basket"))
            {
                // computer got 3 pts shot;
                ScoreAndTimeInCommentary.increaseAwayScore(3);
                ScoreAndTimeInCommentary.shortTime = 24;
                CaseHandler.getInstance().currentCase = CaseHandler.getInstance().currentCase.next();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
            }
            else if (CaseHandler.getInstance().currentCase.getAction().equals("stop_clocks"))
            {
                // stop_clocks
                ScoreAndTimeInCommentary.longStopped = true;
                // Setting the flags freezes both clocks until a start_clocks case clears them, or
                // until the basket-game path clears them on its way out.
                ScoreAndTimeInCommentary.shortStopped = true;
                CaseHandler.getInstance().currentCase = CaseHandler.getInstance().currentCase.next();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
            }
             else if (CaseHandler.getInstance().currentCase.getAction().equals("start_clocks"))
            {
                // start_clocks
                ScoreAndTimeInCommentary.longStopped = false;
                ScoreAndTimeInCommentary.shortStopped = false;
                CaseHandler.getInstance().currentCase = CaseHandler.getInstance().currentCase.next();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
            }
            else if (CaseHandler.getInstance().currentCase.getAction().equals("reset_24sec"))
            {
                // reset_24sec
                ScoreAndTimeInCommentary.shortTime = 24;
                // Only the shot clock is reset here; the match clock keeps its value.
                CaseHandler.getInstance().currentCase = CaseHandler.getInstance().currentCase.next();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();               
            }             
            else
            {
                // Any other action string, including one not listed above, only advances to the
                // next case.
                CaseHandler.getInstance().currentCase = CaseHandler.getInstance().currentCase.next();
                slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try
                {
                    caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex)
                {
                    caseImage = null;
                }
                currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
            }
        }
    }

    /**
     * Loads the data for levelNo into XmlDataHolder, unless justInitialize is true, in which case
     * the data already parsed is reused. It then makes sure the opponent is not the home team and
     * sets the opening case, both clocks, the away team and the starting scores from the level's
     * general info. currentCaseTime is left untouched.
     */
    public void prepareLevel(int levelNo, boolean justInitialize)
    {
        if (!justInitialize)
        {
            XML_Parser parsedFile = new XML_Parser();
            // The name is built from the number, for example level_3 for the third level; the rest
            // of this method reads the results from XmlDataHolder.
            parsedFile.parseFile("level_" + levelNo);
            parsedFile = null;
        }

        // pick another opponent if it is the home team
        if (XmlDataHolder.getInstance().homeTeamInfo.get("nameShort") != null &&
                ((String) XmlDataHolder.getInstance().homeTeamInfo.get("nameShort")).equals
                ((String) (XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"))))
        {
            // After a new opponent is chosen, the method calls itself with justInitialize true, so
            // the file is not parsed again. It repeats until the short names differ, and the
            // return keeps the outer call from setting the level up a second time.
            XML_Parser.chooseOpponent();
            prepareLevel(XmlDataHolder.getInstance().levelNo, true);
            return;
        }
        // Every level opens with the case stored under opp-inbounds.
        CaseHandler.getInstance().currentCase = (Case)XmlDataHolder.getInstance().cases.get("opp-inbounds");
        // Clock values are stored as strings in the level's general info; a missing or non-numeric
        // value makes Integer.parseInt throw out of this method.
        ScoreAndTimeInCommentary.longTime = Integer.parseInt((String)XmlDataHolder.getInstance().levelGeneralInfo.get("remainingTimeLong"));
        ScoreAndTimeInCommentary.shortTime = Integer.parseInt((String)XmlDataHolder.getInstance().levelGeneralInfo.get("remainingTimeShort"));
        slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
        try
        {
            caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
        } catch (IOException ex)
        {
            caseImage = null;
        }
        scoreAndTime.awayName_short = (String)XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort");
                
        // The flag path is built from the short name: a short name of ABC gives
        // /res/img/bayraklar/ABC.png.
        scoreAndTime.awayFlag = ImageHandler.getInstance().getImage("/res/img/bayraklar/" + scoreAndTime.awayName_short + ".png");
        // Scores start from the values in the level data rather than from 0.
        ScoreAndTimeInCommentary.homeScore = Integer.parseInt((String)XmlDataHolder.getInstance().levelGeneralInfo.get("homeTeamScore"));
        ScoreAndTimeInCommentary.awayScore = Integer.parseInt((String)XmlDataHolder.getInstance().levelGeneralInfo.get("opTeamScore"));
    }

    /**
     * Runs on its own thread: set-up screens first, then the game loop, then release of resources
     * once isRunning is cleared.
     */
    public void run()
    {
        scoreAndTime.stopLongTime();
        scoreAndTime.stopShortTime(); // mutlaka timerları durdur, initialize edilecek....
        // show loading screen
        LoadingScreen loadingSec = new LoadingScreen(midlet);
        loadingSec.setNextDisplay(this);
        loadingSec.setState(1);
        loadingSec.addText(" ");
        loadingSec.addText("Loading...", 1, "10x10-beyaz");
        loadingSec.show();
        // loading texts...
        prepareLevel(XmlDataHolder.getInstance().levelNo, false);
        loadingSec.removeTextFromEnd(1);
        loadingSec.addText("Press any key.", 0, "10x10-beyaz");
        loadingSec.setState(0);
        loadingSec.waitForClose();
        // isPaused stays true through the pre-game screens and is cleared just before the loop
        // starts.
        isPaused = true;
        
        BeforeGameScreen befGame = new BeforeGameScreen(midlet);
        befGame.show();
        befGame.setNextDisplay(this);
        befGame.waitForClose();
        befGame = null;
        Display.getDisplay(midlet).setCurrent(this);
        RaceSelectionScreenSmall raceSelect = new RaceSelectionScreenSmall(midlet);
        
        raceSelect.show();
        raceSelect.waitForClose();
        Display.getDisplay(midlet).setCurrent(this);
        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
        // The chosen team becomes the home team; its long name, short name and flag path overwrite
        // what homeTeamInfo held.
        XmlDataHolder.getInstance().homeTeamInfo.put("name", raceSelect.getDialogResult().getLongName());
        XmlDataHolder.getInstance().homeTeamInfo.put("nameShort", raceSelect.getDialogResult().getShortName());
        XmlDataHolder.getInstance().homeTeamInfo.put("flagPath", raceSelect.getDialogResult().getImagePath());

        // pick another opponent if it is the home team
        if (XmlDataHolder.getInstance().homeTeamInfo.get("nameShort") != null &&
                ((String) XmlDataHolder.getInstance().homeTeamInfo.get("nameShort")).equals
                ((String) (XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"))))
        {
            // The opponent was set before the home team was known, so the clash check runs again
            // here. There is no return, because the home flag and pre-match screen still follow.
            XML_Parser.chooseOpponent();
            prepareLevel(XmlDataHolder.getInstance().levelNo, true);
        }

        // Once homeFlag is set, paint draws the scoreboard, commentary and menu icon.
        scoreAndTime.homeFlag = ImageHandler.getInstance().getImage("/res/img/bayraklar/" + raceSelect.getDialogResult().getShortName() + ".png");
        scoreAndTime.homeName_short = raceSelect.getDialogResult().getShortName();
        
        // The selection screen's team objects are dropped before the match; only the chosen team's
        // names and short name are kept.
        for (int i = raceSelect.teams.length - 1; i > -1; i--)
        {
            raceSelect.teams[i] = null;
        }
        System.gc();
        BeforeMatchScreen beforeScreen = new BeforeMatchScreen(midlet);
        beforeScreen.show();
        beforeScreen.waitForClose();
        Display.getDisplay(midlet).setCurrent(this);
        // The clocks start only after the pre-match screen has closed.
        scoreAndTime.startLongTime();
        scoreAndTime.startShortTime();
        isPaused = false;
        // Each tick repaints, runs handleCase, then sleeps for DELAY_CONSTANT__COM_CANVAS
        // milliseconds. A paused tick only sleeps. The loop ends when isRunning is cleared, as
        // both end-of-game branches of handleCase do.
        while (isRunning)
        {
            if (!isPaused)
            {
                repaint();
                handleCase();
            }
            try
            {
                Thread.sleep(Constants.DELAY_CONSTANT__COM_CANVAS);
            } catch (InterruptedException ex)
            {
                // An interrupted sleep is only printed, and the loop carries on with the next
                // tick.
                ex.printStackTrace();
            }
        }
        // After the loop, every object built in the constructor is released and the static
        // commentary and case image are cleared, so another match needs a new canvas, whose
        // constructor rebuilds them.
        scoreAndTime.clear();
        scoreAndTime = null;
        background = null;
        caseImage = null;
        slidingTexts.clear();
        slidingTexts = null;
        shotChoiceZone.clear();
        shotChoiceZone = null;
        System.gc();

        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
        // Clears the key target registered in the constructor.
        KeyCodeAdapter.getInstance().setCanvas(null);
    }
}
