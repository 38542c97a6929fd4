/*
 * Starts either the scored game or training mode when the framework sends a command, keeping the
 * built canvas in jbGameCanvas. The static isTraining flag records the mode so that resume
 * restarts the matching processor. On destroy it drops both canvases, resets level and score in
 * DataHolder, and flushes cached images and fonts.
 */
package com.rennolix.basket.game;

import com.rennolix.basket.tools.DataHolder;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.Utility;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.JBManager;

public class MainMidlet extends JBMIDlet{

    TrainingCanvas trainingCanvas;
    BasketCanvas basketCanvas;

    protected void startJBApp(String command) {
        // Runs before either canvas is built, so it happens whatever the command is.
        Utility.fillDigitalDigitsArray(); 
        // A command other than "startGame" or "training" builds nothing and leaves jbGameCanvas as
        // it was.
        if(command.equals("startGame")){
            isTraining = false;
            try {
                basketCanvas = new BasketCanvas(this);///oyun başlıyor
                jbGameCanvas = basketCanvas;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(command.equals("training")){
            isTraining = true;
            try {
                trainingCanvas = new TrainingCanvas(this);
                jbGameCanvas = trainingCanvas;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Set on every start and read by resumeJBApp to choose which canvas's processor to restart.
     */
    public static boolean isTraining = false;

    protected void pauseJBApp(String command) {
        
    }

    protected void resumeJBApp(String command) {
        if(isTraining){
            // The clock restarts before the processor unpauses, reversing the order
            // TrainingCanvas.keyPressed uses when it stops the time and then pauses.
            trainingCanvas.processor.scoreAndTime.startTime();
            trainingCanvas.processor.resume();
        }
        else{
            basketCanvas.processor.scoreAndTime.startTime();
            basketCanvas.processor.resume();
        }
        
    }

    protected void destroyJBApp(boolean unconditional, String reason) {
        trainingCanvas = null;
        basketCanvas = null;
        DataHolder.getInstance().levelNo = 1;//bu sekilde yapip restart da gönderebiliriz
        DataHolder.getInstance().score = 0;//bu sekilde yapip restart da gönderebiliriz
        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this,"clearti"));
        System.gc();
        // Only the "gameOver" reason drops the canvas; other reasons keep jbGameCanvas.
        if(reason.equals("gameOver")){
            jbGameCanvas = null;
        }
    }
}
