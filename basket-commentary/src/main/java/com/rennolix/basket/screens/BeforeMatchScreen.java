/*
 * Shows a full-screen summary before a match: the competition stage picked by the level number,
 * the next opponent's flag and short name, both teams' scores, and the remaining time as minutes
 * and seconds. show() makes the canvas current and starts a thread that repaints every 250 ms
 * until a key press or kill() sets exit. That thread then restores the display that was current at
 * construction, drops its images, clears the shared image buffer and fonts, and queues a "clearti"
 * action. waitForClose() lets a caller block until that cleanup is done.
 */
package com.rennolix.basket.screens;

import com.rennolix.basket.game.BasketMidlet;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.ScoreAndTimeInCommentary;
import com.rennolix.basket.tools.Utility;
import com.rennolix.basket.tools.XmlDataHolder;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BeforeMatchScreen extends Canvas implements Runnable{
    Thread t;
    BasketMidlet mid;
    boolean exit;
    Displayable previousDisplay;
    Image matchStatus;
    Image oppFlag;
    public BeforeMatchScreen(BasketMidlet mid) {
        super();
        setFullScreenMode(true);
        this.mid = mid;
        // The screen to return to is taken here, so the object must be built while that screen is
        // still current.
        previousDisplay = Display.getDisplay(mid).getCurrent();
        exit = false;
    }

    public void show() {
        Display.getDisplay(mid).setCurrent(this);
        // Each call starts a new thread and overwrites t, so show() is meant to be called once per
        // instance.
        t = new Thread(this);
        t.start();
    }

    protected void paint(Graphics g) {
        //Clear the screen with black
        g.setColor(0x0);
        g.fillRect(0,0,getWidth(),getHeight());

        // A level number outside 1 to 5 matches no case, so no stage title is drawn.
        switch (XmlDataHolder.getInstance().levelNo) {
            case 1:
                matchStatus = JBManager.getInstance().getTextImage("Quarter Final 3rd Leg", "10x10-beyaz");
                // Centres the title on x 64: a 60-pixel-wide image is drawn from x 34.
                g.drawImage(matchStatus,64-matchStatus.getWidth()/2 , 0-20, 0);
                break;
            case 2:
                matchStatus = JBManager.getInstance().getTextImage("Quarter Final 2nd Leg", "10x10-beyaz");
                g.drawImage(matchStatus,64-matchStatus.getWidth()/2 , 0-20, 0);
                break;
            case 3:
                matchStatus = JBManager.getInstance().getTextImage("Quarter Final", "10x10-beyaz");
                g.drawImage(matchStatus, 64-matchStatus.getWidth()/2 , 0-20, 0);
                break;
            case 4:
                matchStatus = JBManager.getInstance().getTextImage("Semi Final", "10x10-beyaz");
                g.drawImage(matchStatus,64-matchStatus.getWidth()/2 , 0-20, 0);
                break;
            case 5:
                matchStatus = JBManager.getInstance().getTextImage("Final", "10x10-beyaz");
                g.drawImage(matchStatus, 64-matchStatus.getWidth()/2 , 0-20, 0);
                break;
        }
        g.drawImage(JBManager.getInstance().getTextImage("Next opp:", "10x10-beyaz"), 41, 0, 0);
        oppFlag = ImageHandler.getInstance().getImage((String)XmlDataHolder.getInstance().levelOpponentTeamInfo.get("flagPath"));
        g.drawImage(oppFlag, 64-oppFlag.getWidth()/2, 15, 0);
        g.drawImage(JBManager.getInstance().getTextImage((String) XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"), "10x10-beyaz"), 56, 35, 0);
        g.drawImage(JBManager.getInstance().getTextImage(((String) XmlDataHolder.getInstance().homeTeamInfo.get("nameShort")) + ":", "tombique-tam"), 34, 60, 0);
        g.drawImage(JBManager.getInstance().getTextImage(((String) XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"))+":", "tombique-tam"), 34, 75, 0);
        g.drawImage(JBManager.getInstance().getTextImage((String) XmlDataHolder.getInstance().levelGeneralInfo.get("homeTeamScore"), "tombique-tam"), 73, 60, 0);
        g.drawImage(JBManager.getInstance().getTextImage((String) XmlDataHolder.getInstance().levelGeneralInfo.get("opTeamScore"), "tombique-tam"), 73, 75, 0);
        g.drawImage(JBManager.getInstance().getTextImage("Time Remaining:", "10x10-beyaz"), 29, 95, 0);
        int x=14;
        int y=90;
        g.drawImage(JBManager.getInstance().getTextImage(":", "tombique-tam"), x+51, y+22, 0);
            // Minutes come from longTime / 60 and seconds from longTime % 60. For example, a
            // longTime of 135 shows 2 and 15.
            String[] longTimeMinArray = Utility.int2StringArray(ScoreAndTimeInCommentary.longTime/60, 2);
            int startPoint2 = x+27;
            for (int i = 0; i < longTimeMinArray.length; i++) {
                g.drawImage(JBManager.getInstance().getTextImage(longTimeMinArray[i], "tombique-tam"), startPoint2, y+22, 0);
                // Each piece is drawn after the previous one and x moves on by the width of its
                // rendered image. This keeps pieces of different widths from overlapping, starting
                // from x 41 for minutes and x 70 for seconds.
                startPoint2 += JBManager.getInstance().getTextImage(longTimeMinArray[i], "tombique-tam").getWidth();
            }
            String[] longTimeSecArray = Utility.int2StringArray(ScoreAndTimeInCommentary.longTime%60, 2);
            int startPoint3 = x+56;
            for (int i = 0; i < longTimeSecArray.length; i++) {
                g.drawImage(JBManager.getInstance().getTextImage(longTimeSecArray[i], "tombique-tam"), startPoint3, y+22, 0);
                startPoint3 += JBManager.getInstance().getTextImage(longTimeSecArray[i], "tombique-tam").getWidth();
            }
    }
    public void waitForClose() {
        try {
            // Waits until run() has finished its cleanup. show() must have been called first, or t
            // is still null.
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    //Any key closes the screen
    protected void keyPressed(int keyCode) {
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        // Every key closes the screen, whatever its code.
        exit = true;
    }

    public void run() {
        while(!exit) {
            // Each repaint reads the scores and longTime again, so changes made elsewhere appear
            // within about 250 ms.
            repaint();
            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        oppFlag = null;
        matchStatus = null;
        // The previous screen is restored before mid is nulled, because this call needs the
        // midlet. After this, the instance cannot be shown again.
        Display.getDisplay(mid).setCurrent(previousDisplay);
        mid= null;
        // The image buffer and fonts are held by shared singletons, so this clears them for every
        // user, not just this screen.
        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this,"clearti"));
        System.gc();
    }

    public void kill() {
        // Closing from code takes the same path as a key press, and the running thread does the
        // cleanup.
        if(!exit)
            exit=true;
    }
}
