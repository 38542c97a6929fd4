/*
 * Draws the training screen and passes its input on. The constructor switches to full screen,
 * caches the size and builds a TrainingProcessor, which owns every game object. run() starts the
 * processor's thread and then repaints at a fixed delay until isRunning drops; after that it kills
 * the processor and unbinds the key adapter. paint shows "Loading..." until the processor reports
 * that its objects are ready.
 */
package com.rennolix.basket.game;

import com.rennolix.basket.tools.DataHolder;
import com.rennolix.basket.tools.Constants;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class TrainingCanvas extends JBGameCanvas implements Runnable{

    private MainMidlet m;
    TrainingProcessor processor;
    private int canvasWidth;
    private int canvasHeight;
    
    public TrainingCanvas(MainMidlet m) throws IOException{
        this.m = m;
        // Binds the adapter before any key arrives; run() unbinds it with null once the loop ends.
        KeyCodeAdapter.getInstance().setCanvas(this);
        setFullScreenMode(true);
        // Read once, after the switch to full screen, and used by paint in place of
        // getWidth/getHeight.
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        processor = new TrainingProcessor(this);
    }

    public void run() {
        processor.start();
        while(isRunning){
            // While paused the loop keeps sleeping but stops repainting, so the last frame stays
            // on screen.
            if(!isPaused){
                repaint();
            }
            try {
                Thread.sleep(Constants.DELAY_CONSTANT__CANVAS);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        processor.kill();
        KeyCodeAdapter.getInstance().setCanvas(null);
    }

    public void paint(Graphics g) {
        if(processor != null && processor.prepareObjectsFinished){
            g.setColor(0,0,0);
            g.fillRect(0,0,canvasWidth,canvasHeight);
            // The scene origin sits 88 left of and 110 above the screen centre; a 240x320 screen
            // draws it at (32,50). The direction assistant uses the same origin so the aim lines
            // up with the ball.
            processor.layerManager.paint(g,canvasWidth/2 - 88,canvasHeight/2 - 110);
            processor.dirAssistant.paint(g,canvasWidth/2 - 88,canvasHeight/2 - 110);
            // The gauge and score are drawn in screen coordinates with no offset.
            processor.gauge.paint(g);
            processor.scoreAndTime.paint(g);
        }
        else{
            g.setColor(0,0,0);
            g.fillRect(0,0,canvasWidth,canvasHeight);
            g.setColor(255,255,255);
            g.drawString("Loading...",0,0,0);
        }
    }

    public void keyPressed(int keyCode) {
        // The codes tested below belong to the adapter's scheme, not to raw device codes.
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        if(keyCode == -202 || keyCode == 209){///geri (dön) key'ine tekabül ediyor son soft key
            DataHolder.getInstance().levelNo = 1;//bu sekilde yapip restart da gönderebiliriz
            DataHolder.getInstance().score = 0;//bu sekilde yapip restart da gönderebiliriz
            processor.scoreAndTime.stopTime();//////////pause bastiğinda zamanı durdur
            processor.pause();
            // This is the same cache release destroyJBApp performs, done here before the pause
            // menu opens.
            ImageHandler.getInstance().clearImageBuffer();
            JBManager.getInstance().clearFonts();
            JBManager.getInstance().addAction(new JBAction(this,"clearti"));
            m.openPauseMenu();
        }
    }

}
