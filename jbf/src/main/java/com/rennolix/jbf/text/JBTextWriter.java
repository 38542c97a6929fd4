package com.rennolix.jbf.text;

import javax.microedition.lcdui.Image;

/**
 * Turns a text into an image drawn with a font.
 */
public interface JBTextWriter {

    /**
     * Implementations decide which texts they can draw and what unknown text gives.
     */
    public Image getImage(String text);
}
