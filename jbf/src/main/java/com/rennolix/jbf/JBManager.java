/*
 * Runs a single background worker that takes string commands off a FIFO queue and carries them out
 * one at a time, so that loading, screen switches and game start or exit happen away from the
 * caller's thread. Each command is the text before the first ':' in a JBAction value, and anything
 * after it is the argument. The worker shares several things with the rest of the app: image
 * caches grouped by category, the menu node table filled from XML, and two record stores. The
 * load_config_xml command has to be handled before anything that uses jbGameConfig, because that
 * field stays null until then.
 */
package com.rennolix.jbf;

import com.rennolix.jbf.gadget.ScoreCheckerThread;
import com.rennolix.jbf.gadget.VersionCheckerThread;
import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;
import com.rennolix.jbf.util.JBGameConfig;
import com.rennolix.jbf.util.JBMenuXmlParser;
import com.rennolix.jbf.util.JBUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public class JBManager implements Runnable {

    /**
     * Eager singleton, so creating it also starts the worker thread the first time the class is
     * used.
     */
    private static final JBManager JB_MANAGER = new JBManager();
    /**
     * Set from outside this class. Most commands in handleEvent dereference it, so it must be
     * assigned before those actions are queued.
     */
    protected JBMIDlet jBMIDlet;
    /**
     * Maps node ids to menu nodes and is filled by JBMenuXmlParser. The MM command uses id "M0" as
     * the main menu.
     */
    private Hashtable hash_menu_nodes = new Hashtable();
    /**
     * Two-level cache: the category key ("si", "mi" or "ti") maps to a Hashtable. The "si" and
     * "mi" tables map an image path to a JBImage, and the "ti" table maps text (or text plus font
     * key) to a rendered Image.
     */
    private Hashtable hash_image = new Hashtable();
    /**
     * Polled by run. Once it is false, the loop ends after its current drain and sleep.
     */
    private boolean isRunning = true;
    /**
     * Filled by addAction from any thread and drained by run. Vector synchronizes each call, but
     * not a sequence of calls.
     */
    private Vector actionQueue = new Vector();
    /**
     * Stores each menu option choice under the key "<nodeId>-<elementKey>".
     */
    public final JBRecordStore menuSettings;
    public final JBRecordStore gameSettings;
    /**
     * Stays null until a load_config_xml action has been handled.
     */
    private JBGameConfig jbGameConfig;
    /**
     * Becomes true only after loadMenuXML has returned without throwing.
     */
    private boolean isMenuLoaded = false;

    private JBManager() {
        menuSettings = new JBRecordStore("MENU_SETTINGS");//keeps the selected menu items
        gameSettings = new JBRecordStore("GAME_SETTINGS");
        (new Thread(this)).start();
    }

    public static JBManager getInstance() {
        return JB_MANAGER;
    }

    public JBMIDlet getjBMIDlet() {
        return jBMIDlet;
    }

    /**
     * Does not run the action. The worker runs it later, in FIFO order, after every action already
     * queued.
     */
    public void addAction(JBAction jbAction) {
        actionQueue.addElement(jbAction);
    }

    /**
     * Dispatches on values[0]. For example, "VN:M3" splits into "VN" and "M3" and shows node M3.
     * An unrecognised command does nothing, and any exception is printed and swallowed so the
     * worker thread keeps running.
     */
    public void handleEvent(JBAction jbAction) {
        // Asks for garbage collection before each action because the handlers below load and free
        // large image data.
        System.gc();
        String[] values = JBUtil.splitText(jbAction.getValue(), ':');
        try {
            if (values[0].equals("load_config_xml")) {
                loadConfigXML();
            } else if (values[0].equals("load_menu_xml")) {
                loadMenuXML();
                this.isMenuLoaded = true;
            } else if (values[0].equals("si")
                    || values[0].equals("mi")) {
                // For "si:<path>" or "mi:<path>", the image is created once per category and path.
                // A repeated request for the same path is skipped.
                String imgPath = values[1];
                Hashtable img_hash = (Hashtable) hash_image.get(values[0]);
                if (img_hash == null) {
                    img_hash = new Hashtable();
                    hash_image.put(values[0], img_hash);
                }
                if ((img_hash.get(imgPath)) == null) {
                    JBImage jBImage = new JBImage(imgPath);
                    img_hash.put(imgPath, jBImage);
                    jBImage.createImage();
                }
            } else if (values[0].equals("clearti")) {
                ((Hashtable) hash_image.get("ti")).clear();
            } else if (values[0].equals("VN")) {
                // Shows the node, then queues "clearti" so the text images rendered for the
                // previous screen are dropped on a later pass.
                jBMIDlet.jbMainMenuCanvas.setCurrentNode((JBMenuNode) hash_menu_nodes.get(values[1]), null);
                addAction(new JBAction(this, "clearti"));
            } else if (values[0].equals("CHECK")) {
                JBMenuNode node = (JBMenuNode) hash_menu_nodes.get(values[1]);
                // The node starts in the "check:start" state. VersionCheckerThread later moves it
                // to a success or error state on its own thread, so this queue is not blocked by
                // the network.
                jBMIDlet.jbMainMenuCanvas.setCurrentNode(node, "check:start");
                addAction(new JBAction(this, "clearti"));
                final VersionCheckerThread versionCheckerThread = new VersionCheckerThread(node);
                versionCheckerThread.start();
            } else if (values[0].equals("GO")) {
                if (values[1].equals("download")) {
                    // These URLs are static fields written by VersionCheckerThread from the server
                    // reply.
                    jBMIDlet.platformRequest(VersionCheckerThread.UPDATED_VERSION_URL);
                } else if (values[1].equals("related")) {
                    jBMIDlet.platformRequest(VersionCheckerThread.GAME_LIKE_THIS_URL);
                }
                // After handing the URL to the platform, an "EG:" is queued so the application
                // exits next.
                addAction(new JBAction(this, "EG:"));
            } else if (values[0].equals("MG")) {
                // Builds the query string from the loaded game config, so this command needs
                // load_config_xml to have run first.
                String url = new StringBuffer("http://games.example/dn.php?").
                        append(jbGameConfig.getJbfVersion()).
                        append("&vc=").append(jbGameConfig.getCoreVersion()).
                        append("&vg=").append(jbGameConfig.getGameVersion()).
                        append("&id=").append(jbGameConfig.getGameId()).
                        append("&p=").append(jbGameConfig.getPartnerId()).
                        append("&u=").append(jbGameConfig.getUserId()).toString();
                jBMIDlet.platformRequest(url);
                addAction(new JBAction(this, "EG:"));
            } else if (values[0].equals("TOP")) {
                JBMenuNode node = (JBMenuNode) hash_menu_nodes.get(values[1]);
                jBMIDlet.jbMainMenuCanvas.setCurrentNode(node, "top:start");
                addAction(new JBAction(this, "clearti"));
            } else if (values[0].equals("SUBMIT")) {
                // If no player name is stored, the submit form is shown. Otherwise the score
                // request runs on a separate thread for the current menu node.
                final String myName = gameSettings.get("score:myname");
                if (myName == null) {
                    jBMIDlet.switchToSubmitForm();
                } else {
                    ScoreCheckerThread scoreCheckerThread = new ScoreCheckerThread(jBMIDlet.jbMainMenuCanvas.getCurrentNode());
                    scoreCheckerThread.start();
                }
                addAction(new JBAction(this, "clearti"));
            } else if (values[0].equals("RG")) {
                // Pauses the menu, then frees the fonts and the data of every "si" and "mi" image
                // and empties "ti". The JBImage entries stay in place, so getImage can recreate
                // them later. The collection and the 500 ms sleep give memory back before the game
                // resumes.
                jBMIDlet.jbMainMenuCanvas.isPaused = true;
                clearFonts();
                Hashtable siHash = (Hashtable) hash_image.get("si");
                Enumeration elements = siHash.elements();
                while (elements.hasMoreElements()) {
                    ((JBImage) elements.nextElement()).clearImage();
                }
                Hashtable miHash = (Hashtable) hash_image.get("mi");
                elements = miHash.elements();
                while (elements.hasMoreElements()) {
                    ((JBImage) elements.nextElement()).clearImage();
                }
                ((Hashtable) hash_image.get("ti")).clear();
                System.gc();
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                // Resumes the game named by the argument only after the menu's images and fonts
                // have been released.
                jBMIDlet.resumeGame(values[1]);
            } else if (values[0].equals("MM")) {
                clearFonts();
                // Switches the menu to the root node "M0" and pauses the game canvas before
                // destroying the game.
                jBMIDlet.jbMainMenuCanvas.setCurrentNode((JBMenuNode) hash_menu_nodes.get("M0"), null);
                jBMIDlet.jbGameCanvas.isPaused = true;
                jBMIDlet.destroyJBApp(true, values[1]);
                // Stops the game canvas loop and then drops the reference, so a later SG builds a
                // new canvas.
                jBMIDlet.jbGameCanvas.isRunning = false;
                jBMIDlet.jbGameCanvas = null;
                addAction(new JBAction(this, "clearti"));
            } else if (values[0].equals("SG")) {
                // Acts only while the menu is not paused, so a repeated SG sent while a game is
                // already starting is ignored.
                if (jBMIDlet.jbMainMenuCanvas.isPaused == false) {
                    jBMIDlet.jbMainMenuCanvas.isPaused = true;
                    clearFonts();
                    Hashtable siHash = (Hashtable) hash_image.get("si");
                    Enumeration elements = siHash.elements();
                    while (elements.hasMoreElements()) {
                        ((JBImage) elements.nextElement()).clearImage();
                    }
                    Hashtable miHash = (Hashtable) hash_image.get("mi");
                    elements = miHash.elements();
                    while (elements.hasMoreElements()) {
                        ((JBImage) elements.nextElement()).clearImage();
                    }
                    ((Hashtable) hash_image.get("ti")).clear();
                    System.gc();
                    try {
                        // Same release sequence as RG, but with a 250 ms wait before the game
                        // starts.
                        Thread.sleep(250);
                    } catch (Exception e) {
                    }
                    jBMIDlet.startGame(values[1]);
                }
            } else if (values[0].equals("EG")) {
                try {
                    // Exits through the MIDlet. A state-change exception is printed and the worker
                    // carries on.
                    jBMIDlet.destroyApp(true);
                } catch (MIDletStateChangeException exc) {
                    exc.printStackTrace();
                }
            } else if (values[0].equals("ED")) {
                // Queues MM and then EG, and FIFO order makes the return to the menu and the game
                // teardown finish before the exit.
                addAction(new JBAction(this, "MM:"));
                addAction(new JBAction(this, "EG:"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the application properties "p" and "u" as the partner id and user id for the config.
     */
    private void loadConfigXML() throws IOException {
        String partnerId = jBMIDlet.getAppProperty("p");
        String userId = jBMIDlet.getAppProperty("u");
        jbGameConfig = new JBGameConfig(partnerId, userId);
    }

    /**
     * gets immutable image
     *
     * @param imagePath
     * @return
     */
    public Image getImage(String imagePath) {
        // Expects a "<category>:<path>" string such as "si:bg.png". It returns null when the
        // category or entry is missing, and rebuilds an image whose data was freed by RG or SG.
        String[] values = JBUtil.splitText(imagePath, ':');
        Hashtable hash = (Hashtable) hash_image.get(values[0]);
        if (hash == null) {
            return null;
        }
        JBImage jBImage = (JBImage) hash.get(values[1]);
        if (jBImage == null) {
            return null;
        }
        Image img = jBImage.getImage();
        if (img == null) {
            jBImage.createImage();
            img = jBImage.getImage();
        }
        return img;
    }

    /**
     * converts string to image object with font settings which
     * will be used generate image data
     *
     * @param text
     * @return
     */
    public Image getTextImage(String text) {
        // Creates the "ti" category the first time text is rendered. The cache key is the text
        // alone, using the default font.
        Hashtable ti_hash = (Hashtable) hash_image.get("ti");
        if (ti_hash == null) {
            ti_hash = new Hashtable();
            hash_image.put("ti", ti_hash);
        }
        Image image = (Image) ti_hash.get(text);
        if (image == null) {
            image = jbGameConfig.getJBFont().getImage(text);
            ((Hashtable) hash_image.get("ti")).put(text, image);
        }
        return image;
    }

    /**
     * converts string to image object with font settings which
     * will be used generate image data
     *
     * @param text
     * @param fontKey
     * @return
     */
    public Image getTextImage(String text, String fontKey) {
        Hashtable ti_hash = (Hashtable) hash_image.get("ti");
        if (ti_hash == null) {
            ti_hash = new Hashtable();
            hash_image.put("ti", ti_hash);
        }
        // The cache key is the text joined to the font key, so "Play" with "big" is stored as
        // "Playbig".
        Image image = (Image) ti_hash.get(text + fontKey);
        if (image == null) {
            image = jbGameConfig.getJBFont(fontKey).getImage(text);
            ((Hashtable) hash_image.get("ti")).put(text + fontKey, image);
        }
        return image;
    }

    /**
     * clears the all fonts, thus removes images
     */
    public void clearFonts() {
        // Delegates to the config, so jbGameConfig must already be loaded.
        jbGameConfig.clearFonts();
    }

    public JBMenuNode getMenuNode(String id) {
        return (JBMenuNode) hash_menu_nodes.get(id);
    }

    private void loadMenuXML() throws IOException {
        // The parser fills hash_menu_nodes through its constructor. The stored selections are then
        // applied to the nodes it built.
        new JBMenuXmlParser(hash_menu_nodes);
        syncronizeMenuAndRecordStore();
    }

    /**
     * Elements that have no action are treated as options. For each one, a saved value (for
     * example under "M2-sound") is restored, or, if none exists, the element's current selection
     * is written to the store as its default.
     */
    private void syncronizeMenuAndRecordStore() {
        Enumeration keys = hash_menu_nodes.keys();
        Object key = null;
        JBMenuNode node = null;
        JBElement jBelement = null;
        String hashKey = null;
        while (keys.hasMoreElements()) {
            key = keys.nextElement();
            node = (JBMenuNode) hash_menu_nodes.get(key);
            for (int i = 0; i < node.getElements().size(); i++) {
                jBelement = (JBElement) node.getElements().elementAt(i);
                if (jBelement.getAction() != null) {
                    continue; //no need for other elements
                }
                hashKey = node.getId() + "-" + jBelement.getKey();
                final String savedValue = menuSettings.get(hashKey);
                if (savedValue != null) {
                    jBelement.selectOption(savedValue);
                } else {
                    menuSettings.put(hashKey, jBelement.getSelectedOption());
                }
            }
        }
        // Writes the record store once, after every node has been visited.
        menuSettings.saveRecords();
    }

    public void run() {
        while (isRunning) {
            while (actionQueue.size() > 0) {
                // Takes the head and then removes it, keeping FIFO order. Actions that handleEvent
                // queues are handled in the same inner loop.
                JBAction jbAction = (JBAction) actionQueue.elementAt(0);
                actionQueue.removeElementAt(0);
                handleEvent(jbAction);
            }
            try {
                // When the queue is empty, the worker polls every 100 ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopProcessing() {
        isRunning = false;
    }

    /**
     * Uses the same key format as the startup sync and saves straight away, so the choice survives
     * a restart.
     */
    public void saveMenuOption(JBMenuNode node, JBElement jBElement, String value) {
        String hashKey = node.getId() + "-" + jBElement.getKey();
        menuSettings.putAndSave(hashKey, value);
    }

    public JBGameConfig getJbGameConfig() {
        return jbGameConfig;
    }

    /**
     * @return the isMenuLoaded
     */
    public boolean isMenuLoaded() {
        return isMenuLoaded;
    }
}
