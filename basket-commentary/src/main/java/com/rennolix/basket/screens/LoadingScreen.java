/*
 * Shows a list of prerendered text lines, centred on a dark blue full-screen canvas, then hands
 * the display back. show() starts a thread that repaints every 250 ms. The state becomes
 * STATE__EXIT either from setState or from a key pressed while idle. The thread then restores
 * previousDisplay, drops the text vectors and ends, which releases waitForClose(). Lines can be
 * added, or removed from the end, while the screen is shown; each has its own normal or flicker
 * mode.
 */
package com.rennolix.basket.screens;

import com.rennolix.basket.game.BasketMidlet;
import com.rennolix.jbf.JBManager;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen extends Canvas implements Runnable {
    public static final int STATE__IDLE = 0;
    public static final int STATE__WAIT = 1;
    public static final int STATE__EXIT = 2;
    //TEXT LINE STATES
    public static final int TEXT_LINE_STATE__NORMAL = 0;
    public static final int TEXT_LINE_STATE__FLICKER = 1;
    private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    // Midlet
    private BasketMidlet midlet;
    // Screens
    private Displayable previousDisplay;
    // Threading
    private Thread thread;
    /**
     * Parallel vectors: element i of textLines is a rendered line image and element i of
     * textLinesState is its Integer drawing mode, so both must always change together.
     */
    private Vector textLines;
    private Vector textLinesState;
    private int screenCenterX;
    private int screenCenterY;
    // Other variables
    private int state = STATE__IDLE;
    /**
     * Toggled at the end of every paint, so flicker lines appear on every second frame.
     */
    private boolean flicker = true;

    public LoadingScreen(BasketMidlet midlet) {
        this.initialize(midlet);
    }

    private void initialize(BasketMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        this.previousDisplay = Display.getDisplay(midlet).getCurrent();

        this.textLines = new Vector();
        this.textLinesState = new Vector();
        this.screenCenterX = this.getWidth() / 2;
        this.screenCenterY = this.getHeight() / 2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNextDisplay(Displayable nextDisplay) {
        this.previousDisplay = nextDisplay;
    }

    public void addText(String text, String fontKey) {
        this.addText(text, TEXT_LINE_STATE__NORMAL, fontKey);
    }

    /**
     * Uses normal mode and the "10x10-beyaz" font key.
     */
    public void addText(String text) {
        this.addText(text, TEXT_LINE_STATE__NORMAL, "10x10-beyaz");
    }

    public void addText(String text, int state, String fontKey) {
        this.textLinesState.addElement(new Integer(state));
        this.textLines.addElement(JBManager.getInstance().getTextImage(text, fontKey));
    }

    /**
     * count must not exceed the number of lines, or removeElementAt is given -1 and throws.
     */
    public void removeTextFromEnd(int count) {
        for (int i = 0; i < count; i++) {
            this.textLines.removeElementAt(this.textLines.size() - 1);
            this.textLinesState.removeElementAt(this.textLinesState.size() - 1);
        }
    }

    public void show() {
        Display.getDisplay(this.midlet).setCurrent(this);

        this.thread = new Thread(this);
        this.thread.start();
    }

    public void waitForClose() {
        try {
            this.thread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A key dismisses the screen only while it is idle; in STATE__WAIT keys are ignored and the
     * caller closes it with setState(STATE__EXIT).
     */
    protected void keyPressed(int keyCode) {
        if (this.state == STATE__IDLE) {
            this.state = STATE__EXIT;
        }
    }

    public void run() {
        while (true) {
            if (this.state == STATE__EXIT) {
                Display.getDisplay(this.midlet).setCurrent(this.previousDisplay);

                // Nulling the vectors lets them be collected; paint checks for STATE__EXIT first,
                // so a repaint arriving afterwards never touches them.
                this.textLines = null;
                this.textLinesState = null;
                System.gc();
                break;
            } else {
                this.repaint();
            }

            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void paint(Graphics g) {
        if (this.state == STATE__EXIT) { // the text lines are being freed
            return;
        }
        g.setColor(0, 27, 62);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        int i;

        // Line centres are 10 pixels apart: with 2 lines and screenCenterY 160, they land at y 157
        // and 167.
        for (i = this.textLines.size() - 1; i >= 0; i--) {
            switch (((Integer) this.textLinesState.elementAt(i)).intValue()) {
                case TEXT_LINE_STATE__NORMAL:
                    g.drawImage((Image) this.textLines.elementAt(i), this.screenCenterX, this.screenCenterY - this.textLines.size() * 5 + i * 10 + 7, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case TEXT_LINE_STATE__FLICKER:
                    // At one repaint per 250 ms, a flicker line is shown for one frame and hidden
                    // for the next.
                    if (!this.flicker) {
                        g.drawImage((Image) this.textLines.elementAt(i), this.screenCenterX, this.screenCenterY - this.textLines.size() * 5 + i * 10 + 7, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
            }
        }

        this.flicker = !this.flicker;
    }
}
