/*
 * Runs the shooting game's MIDlet in an emulated phone and checks its main menu, pause and resume,
 * a saved menu setting, the decoded game config, text images and key mapping. One phone is started
 * for the whole class, so every test shares the same menu state. Tests that move the selection or
 * change a setting move it back before they end.
 */
package com.rennolix.basket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.JBRecordStore;
import com.rennolix.jbf.Phone;
import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMainMenuCanvas;
import com.rennolix.jbf.menu.JBMenuNode;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The shooting suite starts on its main menu, read from its menu file. */
public class MainMenuTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // Loads the game's descriptor and MIDlet class on a 176 by 220 screen, once before any
        // test runs.
        Phone.start("target/basket-shooting.jad", "com.rennolix.basket.game.MainMidlet", 176, 220);
    }

    @Test
    public void startsOnMainMenuAndMovesTheSelection() throws Exception {
        JBMenuNode node = Phone.menu().getCurrentNode();
        assertEquals("M0", node.getId());
        assertEquals("SG:startGame", ((JBElement) node.getVisibleElements().elementAt(0)).getAction());
        assertEquals("SG:training", ((JBElement) node.getVisibleElements().elementAt(1)).getAction());
        Phone.pressAction(Canvas.DOWN);
        assertEquals(1, node.getSelectedElementIndex());
        // The selection wraps: from index 1, UP goes to 0 and then to the last element, and DOWN
        // from the last element returns to 0.
        Phone.pressAction(Canvas.UP);
        Phone.pressAction(Canvas.UP);
        assertEquals(node.getVisibleElements().size() - 1, node.getSelectedElementIndex());
        Phone.pressAction(Canvas.DOWN);
        assertEquals(0, node.getSelectedElementIndex());
    }

    @Test
    public void pausedAndResumedByThePhoneKeepsItsMenu() throws Exception {
        JBMainMenuCanvas menu = Phone.menu();
        // Pausing and restarting must hand back the very same menu canvas, still on screen, rather
        // than building a new one.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(menu, Phone.menu());
        assertSame(menu, Phone.current());
    }

    @Test
    public void menuOptionIsKeptInTheRecordStore() throws Exception {
        JBMenuNode node = Phone.menu().getCurrentNode();
        Phone.pressAction(Canvas.DOWN);
        Phone.pressAction(Canvas.DOWN);
        JBElement sound = (JBElement) node.getVisibleElements().elementAt(node.getSelectedElementIndex());
        assertEquals("sound", sound.getKey());
        assertEquals("On", sound.getSelectedOption());
        Phone.pressAction(Canvas.RIGHT);
        assertEquals("Off", sound.getSelectedOption());
        // The stored value is keyed by the node id and the element key joined with a dash.
        assertEquals("Off", new JBRecordStore("MENU_SETTINGS").get("M0-sound"));

        // Reloading the menu file must pick the saved option back up for the third element.
        JBManager.getInstance().handleEvent(new JBAction(this, "load_menu_xml"));
        JBElement reread = (JBElement) JBManager.getInstance().getMenuNode("M0").getElements().elementAt(2);
        assertEquals("Off", reread.getSelectedOption());

        // FIRE switches the option back to On, and two UP presses return the selection to index 0
        // for the other tests.
        Phone.pressAction(Canvas.FIRE);
        assertEquals("On", sound.getSelectedOption());
        Phone.pressAction(Canvas.UP);
        Phone.pressAction(Canvas.UP);
    }

    @Test
    public void configIsDecryptedAndRead() {
        assertEquals("basket-shooting", JBManager.getInstance().getJbGameConfig().getGameId());
        assertEquals("176x220", JBManager.getInstance().getJbGameConfig().getResolution());
        assertEquals("1.0-1.0-1.0", JBManager.getInstance().getJbGameConfig().getVersion());
    }

    @Test
    public void textImageIsSizedByTheFontIndex() {
        // 10x10-beyaz: 6 pixels a glyph, 10 high; an unknown character is drawn as "?"
        Image text = JBManager.getInstance().getTextImage("Go\u0416", "10x10-beyaz");
        // 18 is three glyphs of 6 pixels, so the unknown third character still takes a full
        // glyph's width.
        assertEquals(18, text.getWidth());
        assertEquals(10, text.getHeight());
        Image digits = JBManager.getInstance().getTextImage("%31%32", "digital");
        assertEquals(20, digits.getWidth());
        assertEquals(16, digits.getHeight());
        assertEquals(6, JBManager.getInstance().getTextImage("", "10x10-beyaz").getWidth()); // drawn as a blank
    }

    @Test
    public void keyCodesAreAdapted() {
        KeyCodeAdapter adapter = KeyCodeAdapter.getInstance();
        Canvas canvas = (Canvas) Phone.current();
        adapter.setCanvas(canvas);
        // Number keys map to 200 plus their digit, and the soft-key codes -6 and -7 map to -201
        // and -202. Game actions are checked through the canvas's own key codes, so the checks do
        // not depend on the device's key layout.
        assertEquals(200, adapter.adoptKeyCode(Canvas.KEY_NUM0));
        assertEquals(209, adapter.adoptKeyCode(Canvas.KEY_NUM9));
        assertEquals(-201, adapter.adoptKeyCode(-6));
        assertEquals(-202, adapter.adoptKeyCode(-7));
        assertEquals(221, adapter.adoptKeyCode(canvas.getKeyCode(Canvas.UP)));
        assertEquals(224, adapter.adoptKeyCode(canvas.getKeyCode(Canvas.RIGHT)));
        assertEquals(225, adapter.adoptKeyCode(canvas.getKeyCode(Canvas.FIRE)));
        // The adapter is a shared singleton, so its canvas is set back to null for later tests.
        adapter.setCanvas(null);
    }
}
