/*
 * Loads images from resource paths once and keeps them in a single shared cache keyed by path.
 * Later requests for the same path return the cached Image until clearImageBuffer() empties the
 * cache.
 */
package com.rennolix.basket.tools;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageHandler {
    private static final ImageHandler instance;
    private Hashtable imagesTable;

    static {
        instance = new ImageHandler();
    }
    private ImageHandler() {
        imagesTable = new Hashtable();
    }

    public static ImageHandler getInstance() {
        return instance;
    }

    /**
     * If loading fails, the method returns null and caches nothing, so the next call with the same
     * name tries to load again.
     */
    public Image getImage(String name) {
        if (imagesTable.containsKey(name)) {
            return (Image) imagesTable.get(name);
        }
        try {
            Image image = Image.createImage(name);
            imagesTable.put(name, image);
            return image;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void clearImageBuffer() {
        imagesTable.clear();
    }
}
