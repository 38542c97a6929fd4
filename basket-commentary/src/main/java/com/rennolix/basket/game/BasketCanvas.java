/*
 * Drives the game screen from its own thread. show() makes this canvas current and starts run(),
 * which starts the processor's thread and repaints at a fixed delay until this class's static
 * isRunning or the processor's static isRunning turns false. On exit it kills the processor, drops
 * it under the canvas lock and gives the display back to previousScreen. paint draws the
 * processor's layers and overlays once they are prepared, and a loading screen otherwise.
 */
package com.rennolix.basket.game;

import com.rennolix.basket.tools.Constants;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class BasketCanvas extends GameCanvas implements Runnable {

    private BasketMidlet mid;

    BasketProcessor processor;

    public static int canvasWidth;
    public static int canvasHeigth;

    /**
     * Static, so it is shared by every instance; the processor sets it false when its own loop
     * ends, which also ends the loop in run().
     */
    public static boolean isRunning = true;
    boolean isPaused = false;

    private Thread t;

    public Displayable previousScreen;

    private Displayable thisScreen;

    public BasketCanvas(BasketMidlet midlet) throws Exception {
        super(true);
        this.mid = midlet;
        this.thisScreen = this;

        KeyCodeAdapter.getInstance().setCanvas(this);
        this.setFullScreenMode(true);
        // Read after switching to full screen, so the stored size covers the whole display; the
        // processor tests ball positions against these static values.
        this.canvasWidth = this.getWidth();
        this.canvasHeigth = this.getHeight();

        processor = new BasketProcessor(this);

    }

    public void show() {

        Display.getDisplay(mid).setCurrent(thisScreen);
        t = new Thread(this);
        t.start();

    }

    /**
     * Must follow show(), because t is only created there; blocks until run() has returned.
     */
    public void waitForClose() {
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void run() {

        processor.start();
        // Reset here because a previous session's processor leaves the static flag false.
        isRunning = true;
        isPaused = false;

        while (isRunning && processor.isRunning) {

            if (!isPaused) {

                repaint();
            }

            try {
                Thread.sleep(Constants.DELAY_CONSTANT__CANVAS);
            } catch (InterruptedException ie) {
            }
        }

        processor.kill();
        // Paint holds the same lock, so processor cannot turn null between paint's null check and
        // its use.
        synchronized (this) {
            processor = null;
        }
        Display.getDisplay(mid).setCurrent(previousScreen);

    }

    public synchronized void paint(Graphics g) {

        if (processor != null) {
            if (processor.prepareObjectsFinished) {
                processor.layerManager.paint(g, 0, 0);
                processor.assistant.paint(g, 0, 0);
                processor.gauge.paint(g);
                processor.scoreBoard.paint(g);
                processor.timeZone.paint(g);
                return;
            } else {
                g.setColor(0, 27, 62);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.setColor(255, 255, 255);
                g.drawString("Loading...", this.getWidth() / 2 - 10, this.getHeight() / 2, 0);
                return;
            }
        }

        g.setColor(0, 27, 62);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(255, 255, 255);
        g.drawString("Loading...", this.getWidth() / 2 - 10, this.getHeight() / 2, 0);
    }

    public void keyPressed(int keyCode) {

        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

        // Only these two adapted codes react here; aiming and shooting are polled by the processor
        // instead.
        if (keyCode == -202 || keyCode == 209) {
            mid.openPauseMenu();
        }

    }
}
