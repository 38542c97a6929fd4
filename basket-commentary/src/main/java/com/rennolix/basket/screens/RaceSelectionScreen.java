/*
 * Lets the player pick a team from a grid of flag images built from XmlDataHolder's team table.
 * The constructor builds Team objects, loads their flag and short-name images, and assigns grid
 * positions. show() starts a thread that repaints every 100 ms until a key or a tap sets exit,
 * then restores the previous screen and drops the images. Keys move a selection index, with
 * wrap-around or by whole rows; a tap selects directly; paint draws a pulsing frame around the
 * selection. After waitForClose() returns, getDialogResult() gives the chosen team.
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

public class RaceSelectionScreen extends Canvas implements Runnable {

    private MIDlet midlet;
    private Displayable previousScreen;
    private Thread thread;
    private boolean exit;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * baseX and baseY centre a fixed 240x320 layout on the screen; on a 320x480 screen they are 40
     * and 80.
     */
    private final int baseX;
    private final int baseY;
    public final Team[] teams;
    private final Image[] teamsImages;
    private final Image[] teamNamesImages;
    private int selectedRaceIndex;
    /**
     * Green and blue component of the frame colour, kept between 0 and 255 by paint.
     */
    private int selectionColor;
    private boolean incSelectionColor;
    private int startX;
    private int startY;
    private int selectionColumnNo;
    private int selectionRowNo;
    private int distanceX;
    private int distanceY;

    public RaceSelectionScreen(MIDlet midlet) {
        exit = false;
        this.midlet = midlet;
        distanceX = 50;
        distanceY = 40;
        startX = 45;
        startY = 50;
        // The grid has 6 rows by 4 columns, with cells 50 pixels apart horizontally and 40
        // vertically, starting from (45, 50).
        selectionRowNo = 6;
        selectionColumnNo = 4;
        selectionColor = 0;
        incSelectionColor = true;
        previousScreen = Display.getDisplay(midlet).getCurrent();
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        baseX = (screenWidth - 240) / 2;
        baseY = (screenHeight - 320) / 2;
        selectedRaceIndex = 0;
        teams = new Team[XmlDataHolder.getInstance().teams.size()];
        //LOAD TEAMS
        int i = 0;
        // Each entry maps a long name to a String array: element 0 is the short name, also used as
        // the flag file name, and element 2 is the level. Hashtable enumeration order is
        // unspecified, so the team order follows the table.
        Enumeration it = XmlDataHolder.getInstance().teams.keys();
        while (it.hasMoreElements()) {
            String key = (String) it.nextElement();
            String temp[] = (String[]) XmlDataHolder.getInstance().teams.get(key);
            this.teams[i] = new Team();
            this.teams[i].setLongName(key);
            this.teams[i].setShortName(temp[0]);
            this.teams[i].setImagePath("/res/img/bayraklar/" + temp[0] + ".png");
            this.teams[i].setLevel(Integer.parseInt(temp[2]));
            i++;
        }

        //LOAD IMAGES
        teamsImages = new Image[teams.length];
        teamNamesImages = new Image[teams.length];
        for (int k = 0; k < teams.length; k++) {
            this.teamsImages[k] = ImageHandler.getInstance().getImage(this.teams[k].getImagePath());
            this.teamNamesImages[k] = JBManager.getInstance().getTextImage(this.teams[k].getShortName(), "10x10-beyaz");
        }
        //SET POSITIONS
        int t = 0;
        // Positions the first 24 teams in row-major order; there must be at least 24 teams, or
        // teams[t] goes out of bounds, and any further teams get no position here. Example: t = 6
        // is row 1, column 2, at (145, 90).
        for (int m = 0; m < selectionRowNo; m++) {
            for (int n = 0; n < selectionColumnNo; n++) {
                this.teams[t].setImagePosX(startX + n * distanceX);
                this.teams[t].setImagePosY(startY + m * distanceY);
                t++;
            }
        }
        // Queues a "clearti" action for this screen on JBManager after the name images are made.
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
    }

    public void setNextScreen(Displayable displayable) {
        previousScreen = displayable;
    }

    /**
     * Meaningful once the screen has closed; returns the team at the final selection index.
     */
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

    protected void keyPressed(int keyCode) {
        // Codes pass through KeyCodeAdapter first, so the cases below compare adapted codes.
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        switch (keyCode) {
            // These codes confirm the current selection by ending the loop in run().
            case -203:
            case 205:
            case 225:
                exit = true;
                break;
            // Steps forward one team, wrapping from the last back to 0.
            case 206:
            case 224:
                if (selectedRaceIndex == this.teams.length - 1) {
                    selectedRaceIndex = 0;
                } else {
                    selectedRaceIndex++;
                }
                break;
            // Steps back one team, wrapping from 0 to the last.
            case 204:
            case 223:
                if (selectedRaceIndex == 0) {
                    selectedRaceIndex = this.teams.length - 1;
                } else {
                    selectedRaceIndex--;
                }
                break;
            // Moves down a row only if the target index exists: with 24 teams, index 19 goes to
            // 23, but 20 stays.
            case 208:
            case 222:
                if (selectedRaceIndex <= this.teams.length - selectionColumnNo - 1) {
                    selectedRaceIndex += selectionColumnNo;
                }
                break;
            // Moves up a row only when not already in the first row, that is at index 4 or more.
            case 202:
            case 221:
                if (selectedRaceIndex >= selectionColumnNo) {
                    selectedRaceIndex -= selectionColumnNo;
                }
        }
    }

    /**
     * The hit area is the middle half of the flag's width and its full height around its centre.
     * Teams are checked from the last one down, and the first hit selects that team and closes the
     * screen.
     */
    protected void pointerPressed(int x, int y) {
        for (int i = this.teams.length - 1; i >= 0; i--) {
            if (x >= this.teams[i].getImagePosX() - this.teamsImages[i].getWidth() / 4
                    && x < this.teams[i].getImagePosX() + this.teamsImages[i].getWidth() / 4
                    && y >= this.teams[i].getImagePosY() - this.teamsImages[i].getHeight() / 2
                    && y < this.teams[i].getImagePosY() + this.teamsImages[i].getHeight() / 2) {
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
        // Black fills the whole screen; the layout area is drawn on top of it.
        g.setColor(0x00000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Drawing is clipped and translated to the 240x320 layout area, so every position below is
        // in layout coordinates.
        g.setClip(baseX, baseY, 240, 320);
        g.translate(baseX, baseY);

        g.drawImage(JBManager.getInstance().getTextImage("SELECT YOUR TEAM", "tombique-tam"), 40, 5, 0);

        for (int i = 0; i < this.teams.length; i++) {

            g.drawImage(this.teamsImages[i], this.teams[i].getImagePosX() - this.teamsImages[i].getWidth() / 2, this.teams[i].getImagePosY() - this.teamsImages[i].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            // Each name is centred 10 pixels below the bottom edge of its flag.
            g.drawImage(this.teamNamesImages[i], this.teams[i].getImagePosX(), this.teamsImages[i].getHeight() / 2 + this.teams[i].getImagePosY() + 10, Graphics.HCENTER | Graphics.VCENTER);
            if (i == selectedRaceIndex) {
                // Pulse the selection frame between red and white
                selectionColor += (incSelectionColor) ? 50 : -50;
                if (selectionColor >= 255) {
                    selectionColor = 255;
                    incSelectionColor = false;
                } else if (selectionColor <= 0) {
                    selectionColor = 0;
                    incSelectionColor = true;
                }
                // Red stays full while green and blue follow selectionColor: 0 gives red 0xFF0000,
                // 255 gives white 0xFFFFFF, and 100 gives 0xFF6464.
                g.setColor(0x00FF0000 + (selectionColor << 8) + (selectionColor));
                // The frame is the hit area widened by 10 pixels on each side, and it covers the
                // flag, the name and 10 more pixels.
                g.drawRect(this.teams[i].getImagePosX() - this.teamsImages[i].getWidth() / 4 - 10, this.teams[i].getImagePosY() - this.teamsImages[i].getHeight() / 2 - 5, this.teamsImages[i].getWidth() / 2 + 20, this.teamsImages[i].getHeight() + this.teamNamesImages[i].getHeight() + 10);
            }
        }
    }

    public void run() {
        while (!exit) {
            this.repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // After the loop, the previous screen comes back first; the image arrays are then nulled
        // and the caches cleared.
        Display.getDisplay(midlet).setCurrent(previousScreen);
        //TRY TO FREE UP THE MEMORY
        for (int i = teamNamesImages.length - 1; i > -1; i--) {
            teamNamesImages[i] = null;
            teamsImages[i] = null;
        }
        System.gc();
        // CLEAN THE IMAGE BUFFER
        ImageHandler.getInstance().clearImageBuffer();
        // CLEAR THE TEXT IMAGES
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));

    }
}
