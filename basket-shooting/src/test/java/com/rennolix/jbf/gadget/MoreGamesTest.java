/*
 * Chooses MG: on the main menu and checks that the MIDlet asked the phone to open the more-games
 * page, then ended. MicroEmulator reports such requests as messages, so a listener collects every
 * message text in a Vector.
 */
package com.rennolix.jbf.gadget;

import static org.junit.Assert.assertTrue;

import com.rennolix.basket.game.MainMidlet;
import com.rennolix.jbf.Phone;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** More games hands its URL to the phone, and the game ends. */
public class MoreGamesTest {

    @Test
    public void moreGamesUrlGoesToThePhone() throws Exception {
        Phone.start("target/basket-shooting.jad", "com.rennolix.basket.game.MainMidlet", 176, 220);
        final Vector messages = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        Phone.choose("MG:");
        Phone.waitForExit(MainMidlet.class);
        // The exact request text must appear, with the version and game id the MIDlet put in the
        // query.
        assertTrue(messages.contains("MIDlet requests that the device handle the following URL: "
                + "http://games.example/dn.php?1.0&vc=1.0&vg=1.0&id=basket-shooting&p=0&u=0"));
    }
}
