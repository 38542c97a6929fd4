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

public class RaceSelectionScreen extends Canvas implements Runnable {

    private MIDlet midlet;
    private Displayable previousScreen;
    private Thread thread;
    private boolean exit = false;
    private final int screenWidth;
    private final int screenHeight;
    private final int baseX;
    private final int baseY;
    public final Team teams[]; // tum oyuncular burada tutuluyor
    private final Image teamsImages[]; // oyuncularin resimleri burada
    private final Image teamNamesImages[]; // oyuncularin isimleri
    private int selectedRaceIndex; // secilen irk
    private int selectionColor; // secilen iraklarin etrafina resgedilen cercevenin rengi
    private boolean incSelectionColor;
    private int startX;
    private int startY;
    private int selectionColumnNo; // kac sutun olacak
    private int selectionRowNo;
    private int distanceX;
    private int distanceY;

    public RaceSelectionScreen(MIDlet midlet) {
        this.midlet = midlet;
        this.distanceX = 25;
        this.distanceY = 35;
        startX = 25;
        startY = 20;
        selectionRowNo = 6;
        selectionColumnNo = 4;
        selectedRaceIndex = 0;
        selectionColor = 0;
        incSelectionColor = true;
        previousScreen = Display.getDisplay(midlet).getCurrent();
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        baseX = (screenWidth - 128) / 2;
        baseY = (screenHeight - 160) / 2;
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
        //Creating the layout for different image

        int t = 0;
        for (int m = 0; m < selectionRowNo; m++) {
            for (int n = 0; n < selectionColumnNo; n++) {
                teams[t].setImagePosX(startX + (n * distanceX));
                teams[t].setImagePosY(startY + (m * distanceY));
                t++;
            }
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
            case 202:
            case 221:
                //up
                if (selectedRaceIndex >= selectionColumnNo) {
                    selectedRaceIndex -= selectionColumnNo;
                }
                break;
            case 204:
            case 223:
                //left
                if (selectedRaceIndex == 0) {
                    selectedRaceIndex = teams.length - 1;
                } else {
                    selectedRaceIndex--;
                }
                break;
            case 206:
            case 224:
                //right
                if (selectedRaceIndex == teams.length - 1) {
                    selectedRaceIndex = 0;
                } else {
                    selectedRaceIndex++;
                }
                break;
            case 208:
            case 222:
                //down
                if (selectedRaceIndex <= teams.length - selectionColumnNo - 1) {
                    selectedRaceIndex += selectionColumnNo;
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
        g.setClip(baseX,baseY,128,160);
        g.translate(baseX,baseY);
        g.drawImage(JBManager.getInstance().getTextImage("SELECT YOUR TEAM", "10x10-beyaz"), 34, 5, 0);
        for (int i = 0; i < teams.length; i++) {
            //Draw the race images and their names.
            g.drawImage(teamsImages[i], teams[i].getImagePosX() - teamsImages[i].getWidth() / 2,
                    teams[i].getImagePosY() - teamsImages[i].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(teamNamesImages[i], teams[i].getImagePosX(), teamsImages[i].getHeight() / 2 + teams[i].getImagePosY() + 10, 3);

            //Now we draw the box for the selected one.User is able to change selection by pressing
            //left and right keys.
            if (i == selectedRaceIndex) {
                selectionColor += (incSelectionColor) ? 50 : -50;
                if (selectionColor >= 255) {
                    selectionColor = 255;
                    incSelectionColor = false;
                } else if (selectionColor <= 0) {
                    selectionColor = 0;
                    incSelectionColor = true;
                }
                g.setColor(0xFF0000 + (selectionColor << 8) + selectionColor);
                //Draw the rectangle
                g.drawRect(
                        teams[i].getImagePosX() - teamsImages[i].getWidth() / 4 - 10,
                        teams[i].getImagePosY() - teamsImages[i].getHeight() / 2 - 5,
                        teamsImages[i].getWidth() / 2 + 20,
                        teamsImages[i].getHeight() + teamNamesImages[i].getHeight() + 10);
            }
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
