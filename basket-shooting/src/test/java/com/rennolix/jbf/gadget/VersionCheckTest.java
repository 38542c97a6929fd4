/*
 * Runs CHECK:V0 against a local GameServer that reports a latest version and, optionally, a
 * related link. Version 1.0 gives title N with one item; 1.0.1 gives Y with two items and keeps
 * the download URL; no server gives the error title; 2.0 with a related link gives A with three
 * items. Choosing GO:related hands the link to the phone and ends the MIDlet.
 */
package com.rennolix.jbf.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.basket.game.MainMidlet;
import com.rennolix.jbf.Phone;
import com.rennolix.stubs.GameServer;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The version check answered N, Y and A; its download and related links go to the phone. */
public class VersionCheckTest {

    private GameServer server;

    /**
     * Any running server is stopped first, so only the new one answers on the port the proxy
     * properties now name.
     */
    private void serve(String latest, String related) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new GameServer(latest, "http://games.example/download", related);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.start(0)));
    }

    /**
     * Polls up to 10 s for the exact title, then checks how many items the result node shows.
     */
    private static void check(final String title, int items) throws Exception {
        Phone.choose("CHECK:V0");
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.menu().getCurrentNode().getTitle().equals(title);
            }
        }, 10000);
        assertEquals(items, Phone.menu().getCurrentNode().getVisibleElements().size());
    }

    @Test
    public void versionIsCheckedAndTheLinksHandedToThePhone() throws Exception {
        Phone.start("target/basket-shooting.jad", "com.rennolix.basket.game.MainMidlet", 176, 220);
        final Vector messages = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });

        serve("1.0", null);
        check(VersionCheckerThread.TITLE_CHECK_SUCCESS_N, 1);
        Phone.choose("VN:M0");
        serve("1.0.1", null);
        check(VersionCheckerThread.TITLE_CHECK_SUCCESS_Y, 2);
        assertEquals("http://games.example/download", VersionCheckerThread.UPDATED_VERSION_URL);
        Phone.choose("VN:M0");
        server.stop();
        // With no server listening, the check fails and shows the error title.
        check(VersionCheckerThread.TITLE_CHECK_ERROR, 1);
        Phone.choose("VN:M0");
        serve("2.0", "http://games.example/related");
        check(VersionCheckerThread.TITLE_CHECK_SUCCESS_A, 3);

        Phone.choose("GO:related");
        Phone.waitForExit(MainMidlet.class);
        assertTrue(messages.contains("MIDlet requests that the device handle the following URL: http://games.example/related"));
        server.stop();
    }
}
