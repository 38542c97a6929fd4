/*
 * Connects the game to the JBMIDlet lifecycle. Start fills the digit array and installs a
 * CommentaryScreenCanvas as jbGameCanvas. Resume restarts both score-and-time clocks. Destroy
 * frees images and fonts and queues a "clearti" action.
 */
package com.rennolix.basket.game;

import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.Utility;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.JBManager;

public class BasketMidlet extends JBMIDlet {

    CommentaryScreenCanvas commentaryCanvas;

    protected void startJBApp(String command) {
        try {

            Utility.fillDigitalDigitsArray();
            commentaryCanvas = new CommentaryScreenCanvas(this);
            jbGameCanvas = commentaryCanvas;

        } catch (Exception ex) {
            // A failure is only printed, so commentaryCanvas stays unset if construction throws.
            ex.printStackTrace();
        }
    }

    protected void pauseJBApp(String command) {
    }

    protected void resumeJBApp(String command) {

        commentaryCanvas.scoreAndTime.startLongTime();
        commentaryCanvas.scoreAndTime.startShortTime();

    }

    protected void destroyJBApp(boolean unconditional, String reason) {
        System.gc();
        ImageHandler.getInstance().clearImageBuffer();

        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));

    }
}
