/*
 * Abstract MIDlet base that runs the app lifecycle and switches the display between the menu
 * canvas, the game canvas and a name entry form. On first start it registers itself with JBManager
 * and sends it an intro image action and a config load action. It then shows the menu canvas and
 * runs it on its own thread. Subclasses supply the four JB hooks, and startJBApp must set
 * jbGameCanvas, which startGame then runs on a new thread. Pause and resume set isPaused flags on
 * the two canvases instead of stopping their threads.
 */
package com.rennolix.jbf;

import com.rennolix.jbf.gadget.ScoreCheckerThread;
import com.rennolix.jbf.menu.JBMainMenuCanvas;
import com.rennolix.jbf.util.MusicPlayer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class JBMIDlet extends MIDlet {
	

	protected JBMainMenuCanvas jbMainMenuCanvas;
	protected JBGameCanvas jbGameCanvas;
	private String producer;

	/**
	 * Reads the producer property in three spellings, stopping at the first one that is set, and
	 * falls back to a default value.
	 */
	public JBMIDlet() {
		producer = getAppProperty("PRODUCER");
		if(producer!=null)
			return;
		producer = getAppProperty("producer");
		if(producer!=null)
			return;
		producer = getAppProperty("Producer");
		if(producer!=null)
			return;
		//default
		producer = "mainstudio";
	}

	public String getProducer() {
		return producer;
	}
	
	/**
	 * Only the default producer, compared ignoring case, gets the first link. Any other producer
	 * gets the partner link.
	 */
	public String getMoreGamesBase(){
		if(producer.equalsIgnoreCase("mainstudio"))
			return "http://studio-games.example/?linksource=moregames";
		
		//default
		return "http://mobile-portal.example/game/?partner=PARTNER_ID";
	}
	
	/**
	 * Marks the game paused through pauseApp, then moves the menu to node P0 before showing it.
	 */
	public void openPauseMenu(){
		pauseApp();
		jbMainMenuCanvas.setCurrentNode(JBManager.getInstance().getMenuNode("P0"),null);
		switchToMainMenu();
	}
	
	public JBGameCanvas getJbGameCanvas() {
		return jbGameCanvas;
	}

	protected final void startApp() {
		if (jbMainMenuCanvas != null) { // resumed after a pause: the menu runs already
			return;
		}
		JBManager.getInstance().jBMIDlet = this;
		JBManager.getInstance().handleEvent(new JBAction(this, "si:/res/intro.png"));
		JBManager.getInstance().handleEvent(new JBAction(this, "load_config_xml:"));
		jbMainMenuCanvas = new JBMainMenuCanvas();
		Display.getDisplay(this).setCurrent(jbMainMenuCanvas);
		new Thread(jbMainMenuCanvas).start();
	}

	protected final void pauseApp() {
		if (jbGameCanvas != null) {
			jbGameCanvas.isPaused = true;
		}
		pauseJBApp(null);
	}

	/**
	 * The subclass hook runs only when a game canvas exists. The menu canvas is stopped in every
	 * case, so startApp must have run first.
	 */
	protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		MusicPlayer.getInstance().close();
		if (jbGameCanvas != null) {
			jbGameCanvas.isRunning = false;
			destroyJBApp(unconditional, "");
		}
		jbMainMenuCanvas.stopProcessing();
		notifyDestroyed();
	}

	protected void switchToMainMenu() {
		Display.getDisplay(this).setCurrent(jbMainMenuCanvas);
		jbMainMenuCanvas.isPaused = false;
	}

	protected void switchToSubmitForm() {
		final Form f = new Form("Enter your name");
        final TextField field = new TextField("Name", "", 32, TextField.ANY);
        f.append(field);
        
        // Any command on the form stores the typed name, up to 32 characters, under score:myname.
        // It then starts a ScoreCheckerThread for the current menu node and returns to the menu.
        f.addCommand(new Command("SUBMIT", "Submit", Command.OK, 0));
        f.setCommandListener(new CommandListener(){

			public void commandAction(Command command, Displayable displayable) {
				String name = field.getString();
				JBManager.getInstance().gameSettings.putAndSave("score:myname", name);
				ScoreCheckerThread c = new ScoreCheckerThread(jbMainMenuCanvas.getCurrentNode());
				c.start();
				switchToMainMenu();
			}
        	
        });
        Display.getDisplay(this).setCurrent(f);
	}

	protected void startGame(String param) {
		startJBApp(param);
		if(null==jbGameCanvas){
			throw new NullPointerException("jbGameCanvas is null");
		}
		jbGameCanvas.isRunning = true;
		new Thread(jbGameCanvas).start();
		Display.getDisplay(this).setCurrent(jbGameCanvas);
	}

	/**
	 * The menu is paused before the hook and the game is unpaused after it, so the hook runs
	 * before the game canvas is unpaused and shown.
	 */
	protected void resumeGame(String param) {
		jbMainMenuCanvas.isPaused = true;
		resumeJBApp(param);
		jbGameCanvas.isPaused = false;
		Display.getDisplay(this).setCurrent(jbGameCanvas);
	}

	protected abstract void startJBApp(String param);

	protected abstract void pauseJBApp(String param);

	protected abstract void resumeJBApp(String param);

	protected abstract void destroyJBApp(boolean unconditional, String param);
}
