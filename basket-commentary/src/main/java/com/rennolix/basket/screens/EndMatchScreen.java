/*
 * Shows the final result of a match by comparing the shared home and away scores. A tie prints an
 * overtime notice and resets the commentary for extra play; otherwise a win or loss message
 * appears. show() makes the canvas current and starts a thread that repaints every 250 ms until a
 * key press calls kill(). The thread then restores the previous display and releases cached
 * images, fonts and text images. waitForClose() joins that thread, so show() must come first.
 */
package com.rennolix.basket.screens;

import com.rennolix.basket.game.BasketMidlet;
import com.rennolix.basket.game.CommentaryScreenCanvas;
import com.rennolix.basket.tools.Case;
import com.rennolix.basket.tools.CaseHandler;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.ScoreAndTimeInCommentary;
import com.rennolix.basket.tools.XmlDataHolder;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndMatchScreen extends Canvas implements Runnable {
    Thread t;
    BasketMidlet mid;
    boolean exit;
    Displayable previousDisplay;
    /**
     * Makes the overtime setup run once per instance, although paint runs again on every 250 ms
     * repaint.
     */
    boolean drawFlag = false;

    public EndMatchScreen(BasketMidlet mid,
            CommentaryScreenCanvas comCanvas) {
        setFullScreenMode(true);
        this.mid = mid;
        previousDisplay = Display.getDisplay(mid).getCurrent();
        exit = false;
    }

    public void show() {
        Display.getDisplay(mid).setCurrent(this);
        t = new Thread(this);
        t.start();
    }

    protected void paint(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Equal scores mean overtime rather than a result.
        if (ScoreAndTimeInCommentary.homeScore == ScoreAndTimeInCommentary.awayScore) {
            Image sonuc = JBManager.getInstance().getTextImage("Game is tied. 1.5 dak daha.", "10x10-beyaz");
            g.drawImage(sonuc, getWidth() / 2 - sonuc.getWidth() / 2, getHeight() / 2, 0);

            sonuc = JBManager.getInstance().getTextImage("An extra 1.30 min will be played.", "10x10-beyaz");
            g.drawImage(sonuc, getWidth() / 2 - sonuc.getWidth() / 2, getHeight() / 2 + 15, 0);
            if (!drawFlag) {
                // Tied game: add overtime and restart play with the opponent inbounding
                ScoreAndTimeInCommentary.longTime += 90;
                ScoreAndTimeInCommentary.shortTime = 24;

                // Old sliding text is cleared before the inbound case's text is added, so only the
                // new case's text shows.
                CommentaryScreenCanvas.slidingTexts.clear();
                CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("opp-inbounds");
                CommentaryScreenCanvas.slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                try {
                    CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                } catch (IOException ex) {
                    // A missing case image leaves caseImage null instead of stopping the rest of
                    // the setup.
                    CommentaryScreenCanvas.caseImage = null;
                }

                CommentaryScreenCanvas.currentCaseTime = CaseHandler.getInstance().currentCase.getTime();
                drawFlag = true;
            }
        } else if (ScoreAndTimeInCommentary.homeScore > ScoreAndTimeInCommentary.awayScore) {
            Image sonuc = JBManager.getInstance().getTextImage("You Win!", "10x10-beyaz");
            g.drawImage(sonuc, getWidth() / 2 - sonuc.getWidth() / 2, getHeight() / 2, 0);
        } else {
            Image sonuc = JBManager.getInstance().getTextImage("You Lose", "10x10-beyaz");
            g.drawImage(sonuc, getWidth() / 2 - sonuc.getWidth() / 2, getHeight() / 2, 0);
        }

        g.drawImage(JBManager.getInstance().getTextImage("Press any key", "10x10-beyaz"), 0, this.getHeight() - 10, 0);

    }

    public void waitForClose() {
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    protected void keyPressed(int keyCode) {
        kill();
    }

    public void run() {
        while (!exit) {

            repaint();

            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Once the loop ends, the previous display comes back before the image, font and text
        // buffers are released.
        Display.getDisplay(mid).setCurrent(previousDisplay);
        mid = null;
        // CLEAN THE IMAGE BUFFER
        ImageHandler.getInstance().clearImageBuffer();
        // CLEAN THE FONT BUFFER
        JBManager.getInstance().clearFonts();
        // CLEAR THE TEXT IMAGES
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));

        // FREE UP THE MEMORY
        System.gc();
    }

    /**
     * Called from keyPressed, so any key ends the loop in run().
     */
    public void kill() {
        if (!exit) {
            exit = true;
        }
    }
}
