/*
 * Keeps a short stack of rendered commentary lines and paints them as sprites. addText fills in
 * the team-name placeholders, drops the oldest line once Constants.COMMENTARY_MAX_LINES is
 * reached, renders the new line, and then moves every line up by 18 pixels. textsStrings holds the
 * same lines as text, in the same order as textsSprites.
 */
package com.rennolix.basket.tools;

import com.rennolix.jbf.JBManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 *
 * Shows the last three texts, each new text pushes the older ones up.
 *
 */
public class SlidingTexts {

    Vector textsSprites;
    Vector textsStrings;


    int width;
    int height;
    int x, y;
    boolean visible = true;

    public SlidingTexts(int x, int y, int width, int height) {
        this.textsSprites = new Vector();
        this.textsStrings = new Vector();


        this.width = width;
        this.height = height;

        setLocation(x, y);

    }

    public void paint(Graphics g) {
        if (textsSprites.size() == 0 || !visible) {
            return;
        }

        for (int i = 0; i < textsSprites.size(); i++) {
            ((Sprite) textsSprites.elementAt(i)).paint(g);
        }

    }

    public void addText(String text) {
        text = Utility.replace(text, "[OPP]", (String) XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"));
        text = Utility.replace(text, "[HOME]", (String) XmlDataHolder.getInstance().homeTeamInfo.get("nameShort"));

        // Removing index 0 from both vectors keeps them aligned.
        if (textsSprites.size() == Constants.COMMENTARY_MAX_LINES) {
            textsSprites.removeElementAt(0);
            textsStrings.removeElementAt(0);
            System.gc();
        }

        Image imageToAdd = JBManager.getInstance().getTextImage(text, "10x10-beyaz");
        Sprite spriteToAdd = new Sprite(imageToAdd);

        // The horizontal centre is fixed at 120 whatever x is. A new line starts at y + 36 and the
        // loop below lifts it to y + 18, so after three adds the lines sit at y + 18, y and y -
        // 18.
        spriteToAdd.setPosition(120 - imageToAdd.getWidth() / 2, y + 36);
        textsSprites.addElement(spriteToAdd);
        textsStrings.addElement(text);


        for (int i = textsSprites.size() - 1; i > -1; i--) {
            ((Sprite) textsSprites.elementAt(i)).setPosition(((Sprite) textsSprites.elementAt(i)).getX(),
                    ((Sprite) textsSprites.elementAt(i)).getY() - 18);
        }

    }

    
    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setVisible(boolean state) {
        this.visible = state;
    }

    public void clear() {

        // Removes index 0 once for each element, which empties the vector.
        for (int i = textsSprites.size() - 1; i > -1; i--) {
            textsSprites.removeElementAt(0);
        }

        for (int i = textsStrings.size() - 1; i > -1; i--) {
            textsStrings.removeElementAt(0);
        }

        System.gc();
    }
}
