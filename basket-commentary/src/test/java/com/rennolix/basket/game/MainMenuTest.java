/*
 * Starts the emulated phone once and checks that the application opens on main menu node M0 with
 * its game id. The first visible entry of M0 must start a game through an SG action. DOWN and UP
 * must move the node's selected index between 0 and 1.
 */
package com.rennolix.basket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.Phone;
import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The championship suite starts on its main menu, read from its menu file. */
public class MainMenuTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("target/basket-commentary.jad", "com.rennolix.basket.game.BasketMidlet", 240, 320);
    }

    @Test
    public void startsOnMainMenuAndMovesTheSelection() throws Exception {
        assertTrue(Phone.midlet() instanceof BasketMidlet);
        assertEquals("basket-commentary", JBManager.getInstance().getJbGameConfig().getGameId());
        JBMenuNode node = Phone.menu().getCurrentNode();
        assertEquals("M0", node.getId());
        assertTrue(((JBElement) node.getVisibleElements().elementAt(0)).getAction().startsWith("SG:"));
        // The index is read from the same node object after each key, first expecting 1 and then
        // 0.
        Phone.pressAction(Canvas.DOWN);
        assertEquals(1, node.getSelectedElementIndex());
        Phone.pressAction(Canvas.UP);
        assertEquals(0, node.getSelectedElementIndex());
    }
}
