/*
 * Keeps an image path and loads the image only on createImage. getImage returns null before
 * loading, after a failed load or after clearImage.
 */
package com.rennolix.jbf;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class JBImage {
	
	private String path;
	private Image image;

	public JBImage(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public Image getImage() {
		return image;
	}
	
	public void createImage(){
		try {
			image = Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public void clearImage(){
		image = null;
	}

}
