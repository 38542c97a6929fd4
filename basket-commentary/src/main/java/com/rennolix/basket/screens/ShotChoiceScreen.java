/*
 * Full-screen canvas that lets the player pick between two shot choices, drawn over the commentary
 * canvas's background and score panel. Keys set the static ShotChoiceZone.dialogResult to 0 or 1
 * and confirm the pick. The thread started by show() repaints every 250 ms, and it ends the screen
 * by itself once either clock in ScoreAndTimeInCommentary drops below 1. When the screen ends, the
 * previous screen comes back and the zone is cleared; callers read the result after
 * waitForClose().
 */
package com.rennolix.basket.screens;

import com.rennolix.basket.game.BasketMidlet;
import com.rennolix.basket.game.CommentaryScreenCanvas;
import com.rennolix.basket.tools.Constants;
import com.rennolix.basket.tools.ScoreAndTimeInCommentary;
import com.rennolix.basket.tools.ShotChoiceZone;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class ShotChoiceScreen extends Canvas implements Runnable {

    ShotChoiceZone zone;
    Thread t;
    BasketMidlet mid;
    /**
     * Volatile so that the loop thread sees the change made by the key handler.
     */
    volatile boolean exit;
    Displayable previousDisplay;
    CommentaryScreenCanvas comCanvas;

    public ShotChoiceScreen(BasketMidlet mid, CommentaryScreenCanvas comCanvas) {
        setFullScreenMode(true);
        zone = new ShotChoiceZone();
        zone.setLocation(Constants.SHOT_CHOICE_ZONE_X, Constants.SHOT_CHOICE_ZONE_Y);
        zone.setVisible(true);
        this.mid = mid;
        this.comCanvas = comCanvas;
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
        g.drawImage(comCanvas.background, 0, 0, 0);

        comCanvas.scoreAndTime.paint(g);
        zone.paint(g);
    }

    public void waitForClose() {
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 223 or 201 picks 0 and 224 or 203 picks 1; 205 or 225 closes the screen. The result field is
     * static and is not reset here, so it keeps whatever value was last set.
     */
    protected void keyPressed(int keyCode) {
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        switch (keyCode) {
            case 201:
            case 223:
                ShotChoiceZone.dialogResult = 0;
                break;
            case 203:
            case 224:
                ShotChoiceZone.dialogResult = 1;
                break;
            case 205:
            case 225:
                exit = true;
                break;
        }
    }

    public void run() {

        while (!exit) {
            checkTime();
            repaint();

            try {
                Thread.sleep(250L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        Display.getDisplay(mid).setCurrent(previousDisplay);

        zone.clear();
        mid = null;
    }

    public void checkTime() {

        // The choice ends when either clock reaches 0 or below, for example shortTime 0 with
        // longTime 120.
        if (ScoreAndTimeInCommentary.shortTime < 1 || ScoreAndTimeInCommentary.longTime < 1) {
            kill();
        }
    }

    public void kill() {
        if (!exit) {
            exit = true;
        }
    }
}
