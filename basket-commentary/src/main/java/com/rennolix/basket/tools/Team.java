/*
 * Holds one team's long and short names, image path, image position and level as plain settable
 * fields; this class gives no getter for the level.
 */
package com.rennolix.basket.tools;

/**
 * A team of the championship, as the team selection shows it.
 */
public class Team {

    /**
     * Nothing here requires the names to be set, so both getters return null until their setters
     * run.
     */
    private String longName;
    private String shortName;
    private String imagePath;
    private int level;
    /**
     * Draw position of the team's image; both coordinates are 0 until set.
     */
    private int imagePosX;
    private int imagePosY;

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getImagePosX() {
        return imagePosX;
    }

    public void setImagePosX(int imagePosX) {
        this.imagePosX = imagePosX;
    }

    public int getImagePosY() {
        return imagePosY;
    }

    public void setImagePosY(int imagePosY) {
        this.imagePosY = imagePosY;
    }
}
