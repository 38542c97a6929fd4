package com.rennolix.basket.screens;

import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.Team;
import com.rennolix.basket.tools.XmlDataHolder;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class RaceSelectionScreenSmall extends Canvas implements Runnable {

    private MIDlet midlet;
    private Displayable previousScreen;
    private Thread thread;
    private boolean exit = false;
    private final int screenWidth;
    private final int screenHeight;
    public final Team teams[]; // tum oyuncular burada tutuluyor
    private final Image teamsImages[]; // oyuncularin resimleri burada
    private final Image teamNamesImages[]; // oyuncularin isimleri
    private int selectedRaceIndex; // secilen irk
    private int selectionColor; // secilen iraklarin etrafina resgedilen cercevenin rengi
    private boolean incSelectionColor;

    public RaceSelectionScreenSmall(MIDlet midlet) {
        this.midlet = midlet;
        selectedRaceIndex = 0;
        selectionColor = 0;
        incSelectionColor = true;
        previousScreen = Display.getDisplay(midlet).getCurrent();
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        //Create races and their information
        teams = new Team[XmlDataHolder.getInstance().teams.size()];
        int i = 0;
        Enumeration it = XmlDataHolder.getInstance().teams.keys();
        while (it.hasMoreElements()) {
            String key = (String) it.nextElement();
            String[] temp = (String[]) XmlDataHolder.getInstance().teams.get(key);
            teams[i] = new Team();
            teams[i].setLongName(key);
            teams[i].setShortName(temp[0]);
            teams[i].setImagePath("/res/img/bayraklar/" + temp[0] + ".png");
            teams[i].setLevel(Integer.parseInt(temp[2]));
            ++i;
        }

        teamsImages = new Image[teams.length];
        teamNamesImages = new Image[teams.length];

        for (int k = 0; k < teams.length; k++) {
            //Load all race images into a buffer.
            teamsImages[k] = ImageHandler.getInstance().getImage(teams[k].getImagePath());
            teamNamesImages[k] = JBManager.getInstance().getTextImage(teams[k].getShortName(), "10x10-beyaz");
        }
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
    }

    public void setNextScreen(Displayable d) {
        previousScreen = d;
    }

    public Team getDialogResult() {
        return this.teams[selectedRaceIndex];
    }

    public void show() {
        Display.getDisplay(midlet).setCurrent(this);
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
    //Listen for game key events like LEFT,RIGHT,FIRE etc.

    protected void keyPressed(int keyCode) {
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        switch (keyCode) {
            case -203:
            case 205:
            case 225:
                //select
                exit = true;
                break;
            case 223:
                //left
                if (selectedRaceIndex > 0) {
                    selectedRaceIndex--;
                }
                break;
            case 224:
                //right
                if (selectedRaceIndex < teams.length - 1) {
                    selectedRaceIndex++;
                }
                break;

        }
    }

    protected void pointerPressed(int x, int y) {
        for (int i = teams.length - 1; i >= 0; i--) {
            if (x >= teams[i].getImagePosX() - teamsImages[i].getWidth() / 4
                    && x < teams[i].getImagePosX() + teamsImages[i].getWidth() / 4
                    && y >= teams[i].getImagePosY() - teamsImages[i].getHeight() / 2
                    && y < teams[i].getImagePosY() + teamsImages[i].getHeight() / 2) {
                selectedRaceIndex = i;
                exit = true;
                break;
            }
        }
    }

    protected void paint(Graphics g) {
        //Clear the screen with black
        g.setColor(0x0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(JBManager.getInstance().getTextImage("SELECT YOUR TEAM", "10x10-beyaz"), 24, 5, 0);

        g.drawImage(teamsImages[selectedRaceIndex], screenWidth / 2 - teamsImages[selectedRaceIndex].getWidth() / 2,
                screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(teamNamesImages[selectedRaceIndex], screenWidth / 2 - teamNamesImages[selectedRaceIndex].getWidth() / 2, screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);

        if (selectedRaceIndex > 0) {
            g.drawImage(JBManager.getInstance().getTextImage("<", "10x10-beyaz"),
                    screenWidth / 2 - teamsImages[selectedRaceIndex].getWidth() / 2 - 15,
                    screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
        }
        if (selectedRaceIndex < teams.length - 1) {
            g.drawImage(JBManager.getInstance().getTextImage(">", "10x10-beyaz"),
                    screenWidth / 2 - teamsImages[selectedRaceIndex].getWidth() / 2 + 30,
                    screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void run() {
        //Start running.
        while (!exit) {
            //Repaint the screen and sleep
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        //Release the midlet and memory
        Display.getDisplay(midlet).setCurrent(previousScreen);
        for (int i = teamNamesImages.length - 1; i > -1; i--) {
            teamNamesImages[i] = null;
            teamsImages[i] = null;
        }
        System.gc();
        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
    }
}
