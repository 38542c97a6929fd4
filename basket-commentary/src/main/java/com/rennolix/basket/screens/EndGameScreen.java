/*
 * Shows a full-screen end-of-game picture with stacked text lines and a "Press any key" prompt at
 * the bottom. The picture is chosen at construction as a victory or a defeat image. show() makes
 * the canvas current and starts a thread whose run() repaints every 250 ms until the state field
 * becomes STATE__EXIT, then puts previousDisplay back. A key press sets that exit state unless
 * setState has put the screen in STATE__WAIT. waitForClose() joins the thread, so it must come
 * after show().
 */
package com.rennolix.basket.screens;

import com.rennolix.basket.game.BasketMidlet;
import com.rennolix.jbf.JBManager;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndGameScreen extends Canvas implements Runnable {
    public static final int STATE__IDLE = 0;
    public static final int STATE__WAIT = 1;
    public static final int STATE__EXIT = 2;
    //TEXT LINE STATES
    public static final int TEXT_LINE_STATE__NORMAL = 0;
    public static final int TEXT_LINE_STATE__FLICKER = 1;
    private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    private Vector textLines;
    Thread t;
    BasketMidlet mid;
    boolean exit;
    /**
     * Display restored on close: the one current at construction, unless setNextDisplay replaces
     * it.
     */
    Displayable previousDisplay;
    boolean won;
    Image background;
    private Vector textLinesState;
    private int screenCenterX;
    private int screenCenterY;
    // Other variables
    private int state = STATE__IDLE;
    private boolean flicker = true;

    public EndGameScreen(BasketMidlet mid, boolean won) {
        setFullScreenMode(true);
        this.mid = mid;
        this.won = won;
        previousDisplay = Display.getDisplay(mid).getCurrent();
        exit = false;
        if (this.won == true) {
            try {
                background = Image.createImage("/res/img/endGame-victory.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                background = Image.createImage("/res/img/endGame-defeated.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.textLines = new Vector();
        this.textLinesState = new Vector();
        screenCenterX = getWidth() / 2;
        screenCenterY = getHeight() / 2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNextDisplay(Displayable nextDisplay) {
        previousDisplay = nextDisplay;
    }

    /**
     * The line keeps the current screen state as its drawing mode, so text added while in
     * STATE__WAIT (1) is drawn by the TEXT_LINE_STATE__FLICKER rule, and text added while idle (0)
     * by the normal rule.
     */
    public void addText(String text) {
        this.textLinesState.addElement(new Integer(this.state));
        this.textLines.addElement(JBManager.getInstance().getTextImage(text, "10x10-beyaz"));
    }

    /**
     * Removes the newest count lines from both parallel vectors together; count must not exceed
     * the number of lines, or removeElementAt is given index -1 and throws.
     */
    public void removeTextFromEnd(int count) {
        for (int i = 0; i < count; i++) {
            this.textLines.removeElementAt(this.textLines.size() - 1);
            this.textLinesState.removeElementAt(this.textLinesState.size() - 1);
        }
    }

    public void show() {
        Display.getDisplay(mid).setCurrent(this);
        t = new Thread(this);
        t.start();
    }

    protected void paint(Graphics g) {
        g.setColor(0, 27, 62);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Centres the background horizontally and places it 30 pixels below the vertical centre.
        g.drawImage(background, this.getWidth() / 2 - background.getWidth() / 2, this.getHeight() / 2 - background.getHeight() / 2 + 30, 0);

        g.drawImage(JBManager.getInstance().getTextImage("Press any key", "10x10-beyaz"), 0, this.getHeight() - 10, 0);
        int i;

        // Lines sit 10 pixels apart around the screen centre: with 3 lines and screenCenterY 160,
        // their centres land at y 152, 162 and 172.
        for (i = this.textLines.size() - 1; i >= 0; i--) {
            switch (((Integer) this.textLinesState.elementAt(i)).intValue()) {
                case TEXT_LINE_STATE__NORMAL:
                    g.drawImage((Image) this.textLines.elementAt(i), screenCenterX, screenCenterY - this.textLines.size() * 5 + i * 10 + 7, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case TEXT_LINE_STATE__FLICKER:
                    // A line in flicker mode is drawn only while flicker is false.
                    if (!this.flicker) {
                        g.drawImage((Image) this.textLines.elementAt(i), screenCenterX, screenCenterY - this.textLines.size() * 5 + i * 10 + 7, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
            }
        }
    }

    /**
     * Blocks the caller until run() has restored the previous display; t is only set by show().
     */
    public void waitForClose() {
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    protected void keyPressed(int keyCode) {
        if (this.state != STATE__WAIT) {
            this.state = STATE__EXIT;
        }
    }

    public void run() {
        // Polling loop: each 250 ms tick either repaints or, once the state is STATE__EXIT,
        // switches the display back and ends the thread.
        while (true) {
            if (state == STATE__EXIT) {
                Display.getDisplay(mid).setCurrent(previousDisplay);
                break;
            } else {
                repaint();
            }
            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only sets the exit flag; the loop in run() watches state, not this flag.
     */
    public void kill() {
        if (!exit) {
            exit = true;
        }
    }
}
