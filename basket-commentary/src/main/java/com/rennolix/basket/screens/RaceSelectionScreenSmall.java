/*
 * Full-screen canvas that lets the player page through team flags and pick one. The constructor
 * builds a Team for each entry of XmlDataHolder's teams table and loads each flag and name image.
 * show() makes the canvas current and starts a thread whose run() repaints until a key or a tap
 * sets exit, then restores the remembered screen and releases the images. A caller calls show(),
 * then waitForClose() to block until that thread ends, and only then reads getDialogResult().
 */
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
    public final Team[] teams;
    private final Image[] teamsImages;
    private final Image[] teamNamesImages;
    private int selectedRaceIndex;
    private int selectionColor;
    private boolean incSelectionColor;

    public RaceSelectionScreenSmall(MIDlet midlet) {
        super();
        this.midlet = midlet;

        selectedRaceIndex = 0;
        selectionColor = 0;
        incSelectionColor = true;

        // The screen current at construction is the one run() restores when the loop ends, unless
        // setNextScreen replaces it first.
        previousScreen = Display.getDisplay(midlet).getCurrent();
        setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        // The array is sized from the table, and the loop fills it in the table's key order, so
        // the paging order follows that enumeration. Each value array holds the short name at
        // index 0 and the level as a numeric string at index 2; a non-numeric level throws
        // NumberFormatException here.
        teams = new Team[XmlDataHolder.getInstance().teams.size()];
        int i = 0;
        Enumeration it = XmlDataHolder.getInstance().teams.keys();
        while (it.hasMoreElements()) {
            String key = (String) it.nextElement();
            String temp[] = (String[]) XmlDataHolder.getInstance().teams.get(key);

            teams[i] = new Team();
            teams[i].setLongName(key);

            teams[i].setShortName(temp[0]);
            teams[i].setImagePath("/res/img/bayraklar/" + temp[0] + ".png");
            teams[i].setLevel(Integer.parseInt(temp[2]));
            i++;
        }

        teamsImages = new Image[teams.length];
        teamNamesImages = new Image[teams.length];
        for (int k = 0; k < teams.length; k++) {
            teamsImages[k] = ImageHandler.getInstance().getImage(teams[k].getImagePath());
            teamNamesImages[k] = JBManager.getInstance().getTextImage(teams[k].getShortName(), "10x10-beyaz");
            // each flag is shown alone, at the centre of the screen
            teams[k].setImagePosX(screenWidth / 2);
            teams[k].setImagePosY(screenHeight / 2);
        }
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
    }

    /**
     * Replaces the screen that run() shows again after the loop ends.
     */
    public void setNextScreen(Displayable displayable) {
        previousScreen = displayable;
    }

    public Team getDialogResult() {
        return teams[selectedRaceIndex];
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

    /**
     * Codes are first mapped by KeyCodeAdapter. 223 and 224 step the index down and up and stop at
     * the first and last team; -203, 205 or 225 end the loop with the current team chosen.
     */
    protected void keyPressed(int keyCode) {
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        switch (keyCode) {
            case -203:
            case 205:
            case 225:
                exit = true;
                break;
            case 223:
                if (selectedRaceIndex > 0) {
                    selectedRaceIndex--;
                }
                break;
            case 224:
                if (selectedRaceIndex < teams.length - 1) {
                    selectedRaceIndex++;
                }
                break;
        }
    }

    protected void pointerPressed(int x, int y) {
        // all flags stand at the centre: the one shown is tested first
        for (int i = selectedRaceIndex; i >= 0; i--) {
            // The hit box is half the flag's width and its full height around the centre. A 40x30
            // flag centred at (120,160) accepts x from 110 to 129 and y from 145 to 174. A hit
            // selects that team and closes the screen.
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
        if (exit) { // the images are being freed
            return;
        }
        g.setColor(0x00000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(JBManager.getInstance().getTextImage("SELECT YOUR TEAM", "10x10-beyaz"), 80, 5, 0);

        g.drawImage(teamsImages[selectedRaceIndex],
                screenWidth / 2 - teamsImages[selectedRaceIndex].getWidth() / 2,
                screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2, 0);

        // The name is centred on its own width and sits 20 pixels below the flag's top edge.
        g.drawImage(teamNamesImages[selectedRaceIndex],
                screenWidth / 2 - teamNamesImages[selectedRaceIndex].getWidth() / 2,
                screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2 + 20, 0);


        // An arrow shows only when a team exists on that side. Both arrows sit 10 pixels below the
        // flag's top; "<" is 15 pixels left of the flag's left edge and ">" is 30 pixels right of
        // it.
        if (selectedRaceIndex > 0) {
            g.drawImage(JBManager.getInstance().getTextImage("<", "10x10-beyaz"),
                    screenWidth / 2 - teamsImages[selectedRaceIndex].getWidth() / 2 - 15,
                    screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2 + 10, 0);
        }
        if (selectedRaceIndex < teams.length - 1) {
            g.drawImage(JBManager.getInstance().getTextImage(">", "10x10-beyaz"),
                    screenWidth / 2 - teamsImages[selectedRaceIndex].getWidth() / 2 + 30,
                    screenHeight / 2 - teamsImages[selectedRaceIndex].getHeight() / 2 + 10, 0);
        }
    }

    /**
     * Repaints about ten times a second. The key and pointer handlers only set exit, so the screen
     * closes on the first pass after the current sleep.
     */
    public void run() {
        while (!exit) {
            repaint();

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // After the loop the previous screen is shown first. The image references are then dropped
        // so System.gc() can reclaim them before the ImageHandler buffer is cleared; paint()
        // returns early because these arrays now hold nulls.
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
