package com.rennolix.jbf;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Base canvas of the games: the midlet starts it in its own thread and
 * pauses or stops it through the flags below.
 */
public abstract class JBGameCanvas extends GameCanvas implements Runnable {

    public boolean isRunning = false;
    public boolean isPaused = false;

    protected JBGameCanvas() {
        super(false);
    }

    public void stopProcessing() {
        isRunning = false;
    }
}
