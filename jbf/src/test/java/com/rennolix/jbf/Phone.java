package com.rennolix.jbf;

import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMainMenuCanvas;
import com.rennolix.jbf.menu.JBMenuNode;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs a suite's MIDlet in MicroEmulator's headless phone, in this JVM,
 * and presses its keys as a player would.
 */
public class Phone {

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * The emulator is launched at most once per JVM; later calls only wait for the menu.
     */
    private static boolean started;

    /** Starts the MIDlet once per JVM and waits until the main menu is shown. */
    public static synchronized void start(final String jad, final String midlet, final int width, final int height) throws Exception {
        if (!started) {
            started = true;
            // Headless.main runs on its own thread so this thread goes on to poll for the menu.
            new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad,
                        "--resizableDevice", Integer.toString(width), Integer.toString(height), midlet});
                }
            }).start();
        }
        waitUntil(new Condition() {
            public boolean holds() {
                // Each link is checked before menu() is called, since menu() goes through the
                // MIDlet and would throw while it is null.
                return MIDletBridge.getCurrentMIDlet() != null && JBManager.getInstance().getjBMIDlet() != null && JBManager.getInstance().isMenuLoaded()
                        && menu() != null && menu().getCurrentNode() != null;
            }
        }, 20000);
        Thread.sleep(2000); // the splash
    }

    public static JBMIDlet midlet() {
        return JBManager.getInstance().getjBMIDlet();
    }

    public static Displayable current() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    public static JBMainMenuCanvas menu() {
        return midlet().jbMainMenuCanvas;
    }

    /** Presses and releases a key by its code. */
    public static void press(int keyCode) throws InterruptedException {
        // Each press takes at least 240 ms, counting both pauses.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        Thread.sleep(120);
        display.keyReleased(keyCode);
        Thread.sleep(120);
    }

    /** Presses the key of a game action (Canvas.UP, Canvas.FIRE, ...) on the current canvas. */
    public static void pressAction(int gameAction) throws InterruptedException {
        // Throws ClassCastException unless a Canvas is shown.
        press(((Canvas) current()).getKeyCode(gameAction));
    }

    /** Moves the menu selection to the item with this action and runs it. */
    public static void choose(String action) throws Exception {
        // Checks the selected item, then presses DOWN, at most once per visible item; FIRE is
        // pressed without waiting for its result.
        JBMenuNode node = menu().getCurrentNode();
        for (int i = 0; i < node.getVisibleElements().size(); i++) {
            if (action.equals(((JBElement) node.getVisibleElements().elementAt(node.getSelectedElementIndex())).getAction())) {
                pressAction(Canvas.FIRE);
                return;
            }
            pressAction(Canvas.DOWN);
        }
        throw new AssertionError("no item " + action + " in " + node.getId());
    }

    /** Presses FIRE on the screens shown until the condition holds. */
    public static void pressUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + current());
            }
            // Only canvases get FIRE; other screens are left until they change by themselves or
            // the 30 s run out.
            if (current() instanceof Canvas) {
                pressAction(Canvas.FIRE);
            }
            Thread.sleep(300);
        }
    }

    /** Presses FIRE on the screens shown until one of this class is shown. */
    public static void passScreensUntil(final Class screen) throws Exception {
        pressUntil(new Condition() {
            public boolean holds() {
                return screen.isInstance(current());
            }
        });
    }

    /** Waits until the menu shows this node. */
    public static void waitForMenu(final String node) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return current() instanceof JBMainMenuCanvas && node.equals(menu().getCurrentNode().getId());
            }
        }, 15000);
    }

    /** Waits until the MIDlet has ended and the phone shows its launcher. */
    public static void waitForExit(final Class midlet) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                // Also holds once no MIDlet is current, since isInstance(null) is false.
                return !midlet.isInstance(MIDletBridge.getCurrentMIDlet());
            }
        }, 5000);
    }

    /**
     * Polls every 50 ms and tries the condition before the deadline, so one that already holds
     * passes even with millis 0; its exceptions are not caught.
     */
    public static void waitUntil(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
