/*
 * Runs the top-scores node T0 against a local GameServer reached through the HTTP proxy
 * properties. The first submit asks for a name in a Form and sends the best score; a later submit
 * with the name saved goes straight to the list; with the server stopped the menu shows the score
 * error title.
 */
package com.rennolix.jbf.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.Phone;
import com.rennolix.stubs.GameServer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Top scores, the name asked once, the best score sent to the server and its list shown. */
public class TopScoresTest {

    /**
     * Matches by substring, since the node titles hold more than the checked text.
     */
    private static Phone.Condition title(final String text) {
        return new Phone.Condition() {
            public boolean holds() {
                return Phone.menu().getCurrentNode().getTitle().indexOf(text) != -1;
            }
        };
    }

    @Test
    public void bestScoreIsSubmittedAndTheListShown() throws Exception {
        Phone.start("target/basket-shooting.jad", "com.rennolix.basket.game.MainMidlet", 176, 220);
        GameServer server = new GameServer("1.0", "http://games.example/download", null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) returns the port the server listens on; using it as the HTTP proxy sends the
        // MIDlet's requests to that server.
        System.setProperty("http.proxyPort", Integer.toString(server.start(0)));
        // The T0 title is built from these two settings.
        JBManager.getInstance().gameSettings.put("score:mylast", "1200");
        JBManager.getInstance().gameSettings.put("score:mytop", "2500");

        Phone.choose("TOP:T0");
        Phone.waitUntil(title("Your score : 1200;Your best : 2500"), 5000);
        Phone.choose("SUBMIT:");
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof Form;
            }
        }, 5000);
        Form form = (Form) Phone.current();
        ((TextField) form.get(0)).setString("Ada");
        // The Form is not a canvas, so its SUBMIT command is fired through the emulator's display
        // access instead of a key press.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("SUBMIT", Command.OK, 0), form);
        Phone.waitUntil(title("1. Ada 2500"), 5000);
        // The name is kept as score:myname, and the returned list shows one entry.
        assertEquals("Ada", JBManager.getInstance().gameSettings.get("score:myname"));
        assertEquals(1, Phone.menu().getCurrentNode().getVisibleElements().size());

        // With a higher best and the name already saved, SUBMIT goes straight to the list without
        // a Form.
        JBManager.getInstance().gameSettings.put("score:mytop", "3100");
        Phone.choose("VN:M0");
        Phone.choose("TOP:T0");
        Phone.choose("SUBMIT:");
        Phone.waitUntil(title("1. Ada 3100"), 5000);
        assertTrue(Phone.current() != null && !(Phone.current() instanceof Form));

        // With the server stopped, the submit fails and the node title becomes the score error.
        server.stop();
        Phone.choose("VN:M0");
        Phone.choose("TOP:T0");
        Phone.choose("SUBMIT:");
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.menu().getCurrentNode().getTitle().equals(ScoreCheckerThread.TITLE_SCORE_ERROR);
            }
        }, 10000);
    }
}
