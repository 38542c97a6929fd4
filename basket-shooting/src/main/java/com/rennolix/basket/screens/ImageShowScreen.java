/*
 * Paints the given image centred on a screen filled with black, which is all the drawing this
 * screen does.
 */
package com.rennolix.basket.screens;

import com.rennolix.basket.game.MainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a picture (the level's figure) until a key is pressed.
 */
public class ImageShowScreen extends DefaultTextScreen {

	private Image image;

	public ImageShowScreen(MainMidlet midlet, Image image) {
		super(midlet);
		this.image = image;
	}

	public void paint(Graphics g) {
		// The whole screen is cleared first, so any area the image does not cover stays black.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
	}
}
