package com.rennolix.basket.screens;

import com.rennolix.basket.game.MainMidlet;
import com.rennolix.jbf.JBManager;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This Screen enlightens the user with your cool text!
 * 
 */
public class DefaultTextScreen extends Canvas implements Runnable {

	/**
	 * Screen states; only STATE__EXIT ends the run loop, and STATE__WAIT keeps key presses from
	 * setting it.
	 */
	public static final int STATE__IDLE = 0;
	public static final int STATE__WAIT = 1;
	public static final int STATE__EXIT = 2;

	public static final int TEXT_LINE_STATE__NORMAL = 0;
	public static final int TEXT_LINE_STATE__FLICKER = 1;

	private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;

	private MainMidlet midlet;
	private Displayable previousDisplay;
	private Thread thread;

	private Vector textLines;
	private Vector textLinesState;

	private int screenCenterX;
	private int screenCenterY;

	private int state = 0;

	// Used for control the visibility of the text lines
	private boolean flicker = true;
	int levelNo;
	int threadCounter=0;

	/**
	 * Creates the screen.
	 * @param midlet
	 */
	public DefaultTextScreen(MainMidlet midlet) {
		// Leaves levelNo at 0.
		initalize(midlet);		
	}

	public DefaultTextScreen(MainMidlet midlet,int levelNo) {
		this.levelNo = levelNo;
		initalize(midlet);
	}	

	/**
	 * Initializer method, used in constuctors
	 * @param midlet
	 */
	public void initalize(MainMidlet midlet){
		this.midlet = midlet;
		// Set before the centre is measured, so the centre is that of the full screen.
		setFullScreenMode(true);

		// [!] WARN: It's not sure that this line will always return 
		// previous screen thus the previous screen could be taken from parameter
		// of the constructor.
		previousDisplay = Display.getDisplay(midlet).getCurrent();
		textLines = new Vector();
		textLinesState = new Vector();
		screenCenterX = getWidth() / 2;
		screenCenterY = getHeight() / 2;

	}

	/**
	 * Sets the state of the text screen
	 * STATE__IDLE || STATE__WAIT || STATE__EXIT
	 * @param state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * In case we need to return to another screen than before, we use this method to set it
	 * @param nextDisplay
	 */
	public void setNextDisplay(Displayable nextDisplay) {
		this.previousDisplay = nextDisplay;
	}

	/**
	 * Adds text to the screen
	 * @param text
	 */
	public void addText(String text) {
		this.addText(text, TEXT_LINE_STATE__NORMAL);
	}

	/**
	 * Adds text with type to the screen
	 * @param text
	 * @param font
	 */
	public void addText(String text,String font) {
		this.addText(text, TEXT_LINE_STATE__NORMAL, font);
	}	

	/**
	 * Adds text to the screen with a flicker state
	 * @param text
	 * @param state
	 */
	public void addText(String text, int state) {
		// Both vectors grow and shrink together; paint reads the state at the same index as the
		// image.
		textLinesState.addElement(new Integer(state));
		textLines.addElement(JBManager.getInstance().getTextImage(text, "10x10-beyaz"));
	}

	/**
	 * Adds specified type text to the screen 
	 * @param text
	 * @param state
	 * @param font
	 */
	public void addText(String text,int state, String font) {
		textLinesState.addElement(new Integer(state));
		textLines.addElement(JBManager.getInstance().getTextImage(text, font));
	}

	/**
	 * Removes text lines from the end of the screen
	 * @param count Number of lines that will be removed
	 */
	public void removeTextFromEnd(int count) {
		for(int i = 0; i < count; i++) {
			// Removing more lines than exist throws ArrayIndexOutOfBoundsException.
			textLines.removeElementAt(textLines.size() - 1);
			textLinesState.removeElementAt(textLinesState.size() - 1);
		}
	}

	/**
	 * Starts the screen thread
	 */
	public void show() {
		// Must run before waitForClose, which joins this thread.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Blocks the current thread.
	 * It's used when one of the game thread is running
	 */
	public void waitForClose() {
		try {
			// Returns only once run has seen STATE__EXIT.
			thread.join();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Paint method for Canvas class
	 */
	public void paint(Graphics g) {
		// Erase the previous paint
		g.setColor(0, 27, 62);
		g.fillRect(0, 0, getWidth(), getHeight());

		for(int i = textLines.size() - 1; i >= 0; i--) {
			switch(((Integer) textLinesState.elementAt(i)).intValue()) {
			case TEXT_LINE_STATE__NORMAL:
				// Lines are 10 px apart around the centre; with 3 lines and centre 110 they sit at
				// y 102, 112 and 122.
				g.drawImage((Image) textLines.elementAt(i),
						screenCenterX,
						screenCenterY - (textLines.size() * 5) + (i * 10) + 7, CENTER);

				break;

			case TEXT_LINE_STATE__FLICKER:
				//Drawn only on every other frame
				if(!flicker)
					g.drawImage((Image) textLines.elementAt(i),
							screenCenterX,
							screenCenterY - (textLines.size() * 5) + (i * 10) + 7, CENTER);

				break;
			}
		}
		// Toggled on every paint, so flicker lines show on alternate repaints, one every 250 ms
		// from run.
		flicker = !flicker;

	}

	/**
	 * The counter reaches 2 on the second loop pass, about 250 ms after show, so an early press is
	 * ignored.
	 */
	protected void keyPressed(int keyCode) {
		//Keys are accepted only after the first two ticks of the thread
		if(threadCounter==2){
			if(state!=STATE__WAIT)
				state = STATE__EXIT;
		}      
	}

	/**
	 * Main run method
	 */
	public void run() {
		// The exit state is checked once per 250 ms tick.
		while(true) {
			//-------------exit process---------------//
			if (state == STATE__EXIT) {
				break;
			}
			if(threadCounter<2){
				threadCounter++;
			}

			repaint();
			try {
				Thread.sleep(250);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
}
