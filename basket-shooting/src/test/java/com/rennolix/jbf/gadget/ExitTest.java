/*
 * Starts the phone, enters training, opens pause menu P0 with key code -7 and chooses ED:, then
 * waits until MainMidlet is no longer the current MIDlet. The P0 node is polled directly, without
 * waitForMenu's extra check that the menu canvas is shown.
 */
package com.rennolix.jbf.gadget;

import com.rennolix.basket.game.MainMidlet;
import com.rennolix.jbf.Phone;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Exit from the pause menu ends the game and the MIDlet. */
public class ExitTest {

    @Test
    public void exitFromThePauseMenuEndsTheMidlet() throws Exception {
        Phone.start("target/basket-shooting.jad", "com.rennolix.basket.game.MainMidlet", 176, 220);
        Phone.choose("SG:training");
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == Phone.midlet().getJbGameCanvas();
            }
        }, 10000);
        Phone.press(-7);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return "P0".equals(Phone.menu().getCurrentNode().getId());
            }
        }, 5000);
        Phone.choose("ED:");
        Phone.waitForExit(MainMidlet.class);
    }
}
