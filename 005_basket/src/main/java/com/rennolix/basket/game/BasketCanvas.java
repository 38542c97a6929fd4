package com.rennolix.basket.game;

import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class BasketCanvas extends GameCanvas implements Runnable{

    private BasketMidlet mid;
    BasketProcessor processor;
    public static int canvasWidth ;
    public static int canvasHeigth;
    public static boolean isRunning = true;
    boolean isPaused=false;
    private Thread thread;
    public Displayable previousScreen;
    private Displayable thisScreen;

    public BasketCanvas(BasketMidlet m) throws Exception {
        super(true);
        mid = m;
        thisScreen = this;
        KeyCodeAdapter.getInstance().setCanvas(this);
        setFullScreenMode(true);
        canvasWidth = this.getWidth();
        canvasHeigth = this.getHeight();
        processor = new BasketProcessor(this);
    }

    public void show() {
        Display.getDisplay(mid).setCurrent(thisScreen);
        thread = new Thread(this);
        thread.start();
    }

    public void waitForClose() {
        try {
            thread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void run() {

        processor.start();
        isRunning = true;
        isPaused = false;
        while(isRunning && BasketProcessor.isRunning){
            if(!isPaused)
                repaint();
            try{
                Thread.sleep(40);
            }catch(InterruptedException ie){}
        }

        processor.kill();
        processor = null;
        Display.getDisplay(mid).setCurrent(previousScreen);
    }

    public void paint(Graphics g){
        if(processor != null && processor.prepareObjectsFinished){
            processor.layerManager.paint(g, 0, 0);
            processor.assistant.paint(g, 0, 0);
            processor.gauge.paint(g);
            processor.timeZone.paint(g);
        }else{
            g.setColor(0, 27, 62);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255,255,255);
            g.drawString("Loading...", getWidth()/2 - 10, getHeight()/2, 0);
        }
    }

    public void keyPressed(int keyCode){

        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

        if(keyCode == -202 || keyCode == 209) {
            mid.openPauseMenu();
        }
    }
}
