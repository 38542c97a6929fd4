package com.rennolix.basket.screens;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Dialog asking the user whether sounds should be enabled
 * 
 */
public class SoundConfigScreen extends Canvas implements Runnable {

    public static final byte DIALOG_RESULT__NO = 0;
    public static final byte DIALOG_RESULT__YES = 1;

    private MIDlet midlet;
    private Displayable previousScreen;
    private Thread thread;
    private boolean exit = false;
    /**
     * Reads as DIALOG_RESULT__NO (0) until an answer arrives.
     */
    private byte dialogResult;
    private Image enableSounds;
    private Image yes;
    private Image no;

    /**
     * The constructor
     * @param midlet
     */
    public SoundConfigScreen(MIDlet midlet) {
        this.midlet = midlet;
        // The screen restored on close is the one current at construction, not when show() is
        // called.
        previousScreen = Display.getDisplay(midlet).getCurrent();
        setFullScreenMode(true);

        enableSounds = JBManager.getInstance().getTextImage("ENABLE SOUNDS?", "10x10-beyaz");

        if (!KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")) {
            yes = JBManager.getInstance().getTextImage("YES", "10x10-beyaz");
            no = JBManager.getInstance().getTextImage("NO", "10x10-beyaz");
        } else {
            // On this platform the labels name the answer keys.
            yes = JBManager.getInstance().getTextImage("[Q] YES", "10x10-beyaz");
            no = JBManager.getInstance().getTextImage("NO [P]", "10x10-beyaz");
        }
    }

    /**
     * Returns the result of the dialog
     * @return DIALOG_RESULT__YES or DIALOG_RESULT__NO
     */
    public byte getDialogResult() {
        return dialogResult;
    }

    /**
     * Shows the dialog and starts its thread
     */
    public void show() {
        Display.getDisplay(midlet).setCurrent(this);

        thread = new Thread(this);
        thread.start();
    }

    /**
     * Blocks the current thread.
     * It's used when one of the game thread is running
     */
    public void waitForClose() {
        try {
            // show() must have been called first, since thread is only assigned there.
            thread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the dialog result from the adapted key code and closes the dialog.
     * @param keyCode
     */
    protected void keyPressed(int keyCode) {

        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        // Only these four adapted codes answer; every other key leaves the dialog open.
        switch (keyCode) {
            case -202:
                dialogResult = SoundConfigScreen.DIALOG_RESULT__NO;
                exit = true;
                break;
            case -201:
                dialogResult = SoundConfigScreen.DIALOG_RESULT__YES;
                exit = true;
                break;
            case 201:
                dialogResult = SoundConfigScreen.DIALOG_RESULT__YES;
                exit = true;
                break;
            case 203:
                dialogResult = SoundConfigScreen.DIALOG_RESULT__NO;
                exit = true;
                break;
        }

    }

    /**
     * Bottom-left corner answers yes, bottom-right corner answers no.
     * @param x
     * @param y
     */
    protected void pointerPressed(int x, int y) {
        // Each answer area is a 50-pixel square in a bottom corner. On a 240x320 screen, yes needs
        // x < 50 and y > 270. Taps elsewhere are ignored.
        if (x < 50 && (y > getHeight() - 50)) {
            dialogResult = DIALOG_RESULT__YES;
            exit = true;
        } else if ((x > getWidth() - 50) && (y > getHeight() - 50)) {
            dialogResult = DIALOG_RESULT__NO;
            exit = true;
        }
    }

    /**
     * Paint method of canvas class
     * @param g
     */
    protected void paint(Graphics g) {
        // The whole screen is cleared because full-screen mode leaves no area drawn by the system.
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(enableSounds, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(yes, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(no, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Main run method
     */
    public void run() {
        // An answer is noticed up to 250 ms after the key or tap, and only then does this thread
        // switch back to the previous screen.
        while (!exit) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        Display.getDisplay(midlet).setCurrent(previousScreen);
    }
}
