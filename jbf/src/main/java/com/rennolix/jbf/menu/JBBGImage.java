package com.rennolix.jbf.menu;

/**
 * A background image of a menu node: the image path (such as mi:/res/...),
 * its offset and its Graphics alignment.
 */
public class JBBGImage {

    private String path;
    private int x;
    private int y;
    private int alignH;
    private int alignV;

    public JBBGImage(String path, int x, int y, int alignH, int alignV) {
        this.path = path;
        this.x = x;
        this.y = y;
        this.alignH = alignH;
        this.alignV = alignV;
    }

    public String getPath() {
        return path;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getAlignH() {
        return alignH;
    }

    public int getAlignV() {
        return alignV;
    }
}
