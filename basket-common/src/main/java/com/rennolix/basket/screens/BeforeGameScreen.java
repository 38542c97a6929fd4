package com.rennolix.basket.screens;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;

import java.io.InputStream;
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
public class BeforeGameScreen extends Canvas implements Runnable {

	/**
	 * Screen states. Only STATE__EXIT ends the run loop and lets waitForClose return.
	 */
	public static final int STATE__IDLE = 0;
	public static final int STATE__WAIT = 1;
	public static final int STATE__EXIT = 2;

	public static final int TEXT_LINE_STATE__NORMAL = 0;
	public static final int TEXT_LINE_STATE__FLICKER = 1;

	private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;

	private JBMIDlet midlet;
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

	// Handling the text
	Vector strBuffer;
	// How many characters will be displayed on single line
	int maxCharacters = 17;
	// How many lines will be displayed on the screen
	int maxLines = 6;
	// Check for new line burada yerine yeni bir satir baslar kelimelerle belirtilebilir
	String newLineRecognizer = ":"; //dosyai buna gore okuyacak
	//True if continues Vector of texts from levelMetin, else false
	boolean continueAddTexts;
	//Keeps total counted lines
	int totalLineCounter = 0;
	//Set once the blank line after the main text has been added
	boolean textShown;
	//Set once the "PRESS ANY KEY" line has been added
	boolean anyTextShown;
	//Levelin textini tutar
	Vector levelMetin;


	/**
	 * metini tek bir vector'e alıyoruz
	 */
	private void fillLevelMetin() {
		//vector'u temizliyoruz
		levelMetin = new Vector();
		// The whole file is read into one buffer before it is split into words.
		StringBuffer fileContent = new StringBuffer();

		//dosyayi okuyoruz
		try {
			//inputstream olarak açıyoruz
			InputStream in = this.getClass().getResourceAsStream("/res/inGame/intro.txt");
			byte[] buffer = new byte[2500];
			int read;
			while((read = in.read(buffer)) != -1) {
				//okuduğumuz değeri stringbuffer'a yükleyip
				//daha önceden yüklüyse üzerine ekliyoruz
				fileContent.append(new String(buffer, 0, read));
			}
			//inputstream'i kapatıyoruz
			in.close();
		} catch (Exception e) {
			// A missing resource or a read failure is only logged. Whatever was read so far,
			// possibly nothing, is used.
			e.printStackTrace();
		}   

		//metini bir vector değişkeninde topladik
		String content=fileContent.toString()+" ";
		//metin içinde boşluk karakteri olduğu durum
		if(!content.equals("\n")) {
			// Words are split on single spaces only. Two spaces in a row give an empty word, and
			// line breaks stay inside words.
			while(content.indexOf(' ') != -1) {
				int index = content.indexOf(' ');
				String word = content.substring(0,index);
				content = content.substring(index + 1);
				levelMetin.addElement(word);
			}
		}
	}

	/**
	 * This method handles text buffer
	 */
	public void handleText() {
		//Buffer to storing texts
		strBuffer = new Vector();
		//Counter for total characters of single line (17 default)
		int charCount = 0;
		//Index of the next word to append
		int appendIndex = 0;
		//It's main loop to read characters into lines
		while(appendIndex<levelMetin.size()){
			//Keeps characters of single line
			StringBuffer strBufferToDisplay = new StringBuffer();
			//This loop continues until total characters(spaces included) reaches to limit or out of bounding of the vector;
			//a word longer than the limit takes a line of its own
			while(charCount==0||charCount+levelMetin.elementAt(appendIndex).toString().trim().length()<maxCharacters+1){
				//Options for line handling
				if(levelMetin.elementAt(appendIndex).toString().trim().equals(newLineRecognizer)){
					//Ends the current line
					appendIndex++;		
					// Setting the counter to the limit stops the line for any following word
					// longer than zero characters.
					charCount=maxCharacters;
				}else{
					//If we have no recognizer or space, follow normal operation
					strBufferToDisplay.append(levelMetin.elementAt(appendIndex).toString().trim()).append(" ");
					// Counts the untrimmed word plus one separating space, e.g. "hello" adds 6.
					charCount+=levelMetin.elementAt(appendIndex).toString().length()+1;			
					appendIndex++;			
				}		
				//If last word attached line we break the loop
				if(appendIndex>=levelMetin.size()){
					break;
				}
			}
			//Reset character counter for the next line
			charCount=0;
			//Adding into buffer
			strBuffer.addElement(strBufferToDisplay);	
		}
		//Then we add the first lines into the text screen
		int counter=0;
		//It's just placeholder, used when uses pressed any key to pass this screen
		addText(" ");
		// The first page gets at most maxLines lines after the blank placeholder. totalLineCounter
		// counts the buffered lines already shown.
		while(counter<maxLines){
			addText(strBuffer.elementAt(counter).toString());
			counter++;	
			totalLineCounter++;						
			// Stops early when the whole text fits on the first page.
			if(counter==strBuffer.size()){
				break;
			}
		}
	}

	/**
	 * Adds lines from main buffer to screen's text vector when main counter pointed out
	 * @param counter Current index of main buffer (strbuffer)
	 */
	private void addTexts(int counter){		
		//inner counter. Used for setting pointer to each added line
		int inCounter=0;
		// Appends the next page of up to maxLines lines starting at counter, and stops once every
		// buffered line has been shown.
		while(inCounter<maxLines){			
			addText(strBuffer.elementAt(counter+inCounter).toString());
			totalLineCounter++;						
			if(totalLineCounter==strBuffer.size()){				
				break;
			}
			inCounter++;			
		}
	}		

	/**
	 * Creates the screen and loads the intro text.
	 * @param midlet
	 */
	public BeforeGameScreen(JBMIDlet midlet) {
		initalize(midlet);

		textShown=false;
		anyTextShown=false;		
	}

	public BeforeGameScreen(JBMIDlet midlet,int levelNo) {
		this.levelNo = levelNo;
		initalize(midlet);
	}	

	/**
	 * Initializer method, used in constuctors
	 * @param midlet
	 */
	public void initalize(JBMIDlet midlet){
		this.midlet = midlet;
		levelMetin=new Vector();
		setFullScreenMode(true);
		continueAddTexts=true;
		// [!] WARN: It's not sure that this line will always return 
		// previous screen thus the previous screen could be taken from parameter
		// of the constructor.
		previousDisplay = Display.getDisplay(midlet).getCurrent();
		textLines = new Vector();
		textLinesState = new Vector();
		// Read after setFullScreenMode so the center is taken from the full-screen size.
		screenCenterX = getWidth() / 2;
		screenCenterY = getHeight() / 2;
		//fill the level text into a vector
		fillLevelMetin();
		// handleText reads levelMetin, so the file must be loaded first.
		handleText();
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
		// Replaces the screen that run() restores on exit.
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
		textLinesState.addElement(new Integer(state));
		// Lines without an explicit font use "10x10-beyaz".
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
		// Removes the last count lines from both vectors, keeping them the same length.
		for(int i = 0; i < count; i++) {
			textLines.removeElementAt(textLines.size() - 1);
			textLinesState.removeElementAt(textLinesState.size() - 1);
		}
	}

	/**
	 * Shows the screen to user
	 */
	public void show() {
		// The screen is made current before its thread starts. show() must run before
		// waitForClose, which joins that thread.
		Display.getDisplay(midlet).setCurrent(this);
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Blocks the current thread.
	 * It's used when one of the game thread is running
	 */
	public void waitForClose() {
		try {
			// Returns only after run() has left its loop, which needs state to reach STATE__EXIT.
			thread.join();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Paint method for Canvas class
	 */
	public void paint(Graphics g) {
		// Once exiting, run() nulls the line vectors, so neither painting nor key handling may
		// touch them.
		if (state == STATE__EXIT) { // the texts are being freed
			return;
		}
		// Erase the previous paint
		g.setColor(0, 27, 62);
		g.fillRect(0, 0, getWidth(), getHeight());

		for(int i = textLines.size() - 1; i >= 0; i--) {
			switch(((Integer) textLinesState.elementAt(i)).intValue()) {
			case TEXT_LINE_STATE__NORMAL:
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
		// Toggles on every paint. With run() repainting every 250 ms, flickering lines blink at
		// that rate.
		flicker = !flicker;

	}

	protected void keyPressed(int keyCode) {
		if (state == STATE__EXIT) { // the texts are being freed
			return;
		}
		// A key closes the screen only when idle on the last page. Otherwise it shows the next
		// page.
		if (state == STATE__IDLE&&totalLineCounter==strBuffer.size()) {
			state = STATE__EXIT;
		} else if(totalLineCounter!=strBuffer.size()){
			// Keeps only the first line, the blank placeholder, and replaces the rest with the
			// next page.
			removeTextFromEnd(textLines.size() - 1);
			addTexts(totalLineCounter);
			repaint();	
		}
	}

	/**
	 * Main run method
	 */
	public void run() {
		while(true) {

			//-------------exit process---------------//
			if (state == STATE__EXIT) {
				// The previous screen is restored before the texts, images and fonts are released.
				Display.getDisplay(midlet).setCurrent(previousDisplay);

				levelMetin = null;
				strBuffer = null;

				textLines = null;
				textLinesState = null;

				System.gc();

				ImageHandler.getInstance().clearImageBuffer();
				JBManager.getInstance().clearFonts();
				JBManager.getInstance().addAction(new JBAction(this, "clearti"));
				break;
			}	
			//than wait for any key
			if (totalLineCounter==strBuffer.size()&&textShown==false) {
				addText(" ");
				textShown=true;
			}
			if(state == STATE__IDLE&&totalLineCounter==strBuffer.size()
					&&textShown==true&&anyTextShown==false){
				addText("PRESS ANY KEY",0);	
				anyTextShown=true;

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
