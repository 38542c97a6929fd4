/*
 * Builds four directional arrows, right, down, left and up, inside a width×height box. Each arrow
 * comes in a "trans" version and a "normal" version, and all eight sprites are added to a
 * LayerManager. The constructor places them relative to the box origin. setPosition then shifts
 * all eight sprites by the distance between the old and new origin.
 */
package com.rennolix.basket.tools;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class ArrowCollection {

    /**
     * x and y start at 0, so generateSprites lays the arrows out around the origin (0,0). Each
     * later setPosition moves the sprites from there.
     */
    int x, y, width, height;
    boolean visible;
    Sprite transArrowSprite, normalArrowSprite;
    Sprite transArrowSprites[];
    public Sprite normalArrowSprites[];
    LayerManager layerManager;

    public ArrowCollection(Image transArrow, Image normalArrow, int width, int height, LayerManager layerManager) {

        this.width = width;
        this.height = height;
        this.visible = true;
        transArrowSprite = new Sprite(transArrow);
        normalArrowSprite = new Sprite(normalArrow);
        this.layerManager = layerManager;
        transArrowSprites = new Sprite[4];
        normalArrowSprites = new Sprite[4];
        generateSprites();
    }

    /**
     * Moves by a difference rather than setting absolute positions, because each sprite has its
     * own offset within the box. Going from (0,0) to (40,20) moves every sprite by (40,20).
     */
    public void setPosition(int x, int y) {
        int distX = x - getX();
        int distY = y - getY();
        for (int i = 0; i < transArrowSprites.length; i++) {
            transArrowSprites[i].move(distX, distY);
        }
        for (int i = 0; i < normalArrowSprites.length; i++) {
            normalArrowSprites[i].move(distX, distY);
        }
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Changing the size after construction does not reposition the sprites, which were laid out
     * from the original size.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Unlike setPosition, this only changes the stored coordinate and leaves the sprites where
     * they are. The next setPosition measures its offset from the new value.
     */
    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Both arrays always have four entries, so one index covers the trans and normal sprite on
     * each side.
     */
    public void setVisible(boolean visible) {
        for (int i = 0; i < transArrowSprites.length; i++) {
            transArrowSprites[i].setVisible(visible);
            normalArrowSprites[i].setVisible(visible);
        }
    }

    /**
     * Index 0 is the right arrow (unrotated), 1 the bottom arrow (ROT90), 2 the left arrow
     * (ROT180) and 3 the top arrow (ROT270). The size is read after each transform because a 90°
     * rotation swaps width and height. For a 100×80 box and a 10×10 arrow, the right arrow lands
     * at (90,35). LayerManager.append puts each new layer furthest from the viewer, so the trans
     * sprites are drawn above the normal ones.
     */
    private void generateSprites() {
        transArrowSprites[0] = transArrowSprite;
        transArrowSprites[0].setPosition(x + width - transArrowSprites[0].getWidth(), y + height / 2 - transArrowSprites[0].getHeight() / 2);
        layerManager.append(transArrowSprites[0]);
        transArrowSprites[1] = new Sprite(transArrowSprite);
        transArrowSprites[1].setTransform(Sprite.TRANS_ROT90);
        transArrowSprites[1].setPosition(x + width / 2 - transArrowSprites[1].getWidth() / 2, y + height - transArrowSprites[1].getHeight());
        layerManager.append(transArrowSprites[1]);
        transArrowSprites[2] = new Sprite(transArrowSprite);
        transArrowSprites[2].setTransform(Sprite.TRANS_ROT180);
        transArrowSprites[2].setPosition(x, y + height / 2 - transArrowSprites[2].getHeight() / 2);
        layerManager.append(transArrowSprites[2]);
        transArrowSprites[3] = new Sprite(transArrowSprite);
        transArrowSprites[3].setTransform(Sprite.TRANS_ROT270);
        transArrowSprites[3].setPosition(x + width / 2 - transArrowSprites[3].getWidth() / 2, y);
        layerManager.append(transArrowSprites[3]);



        // The normal set repeats the same layout as the trans set. Index 0 reuses the sprite made
        // from the image, and the other indexes are copies of it.
        normalArrowSprites[0] = normalArrowSprite;
        normalArrowSprites[0].setPosition(x + width - normalArrowSprites[0].getWidth(), y + height / 2 - normalArrowSprites[0].getHeight() / 2);
        layerManager.append(normalArrowSprites[0]);
        normalArrowSprites[1] = new Sprite(normalArrowSprite);
        normalArrowSprites[1].setTransform(Sprite.TRANS_ROT90);
        normalArrowSprites[1].setPosition(x + width / 2 - normalArrowSprites[1].getWidth() / 2, y + height - normalArrowSprites[1].getHeight());
        layerManager.append(normalArrowSprites[1]);
        normalArrowSprites[2] = new Sprite(normalArrowSprite);
        normalArrowSprites[2].setTransform(Sprite.TRANS_ROT180);
        normalArrowSprites[2].setPosition(x, y + height / 2 - normalArrowSprites[2].getHeight() / 2);
        layerManager.append(normalArrowSprites[2]);
        normalArrowSprites[3] = new Sprite(normalArrowSprite);
        normalArrowSprites[3].setTransform(Sprite.TRANS_ROT270);
        normalArrowSprites[3].setPosition(x + width / 2 - normalArrowSprites[3].getWidth() / 2, y);
        layerManager.append(normalArrowSprites[3]);
    }

    /**
     * After this the arrays are null, so setPosition and setVisible must not be called again on
     * this object.
     */
    public void clear() {
        for (int i = 0; i < transArrowSprites.length; i++) {
            transArrowSprites[i] = null;
            normalArrowSprites[i] = null;
        }
        transArrowSprite = null;
        normalArrowSprite = null;
        layerManager = null;
        transArrowSprites = null;
        normalArrowSprites = null;
        System.gc();
    }
}
