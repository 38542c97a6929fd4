/*
 * Drives the game end to end through the Phone helper. Each test begins on main menu node M0,
 * picks a mode, then reads and sets fields of the midlet's processor, ball, aiming and gauge
 * objects while pressing keys. start waits for the game canvas before play. shoot steers a throw
 * by setting the aim and gauge directly, then waits for the ball to rest, so later assertions read
 * settled scores. DataHolder's level and score and the static point counters are shared across
 * tests, and the setup brings the menu back to M0 when a test ended elsewhere.
 */
package com.rennolix.basket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.basket.inGame.Ball;
import com.rennolix.basket.screens.DefaultTextScreen;
import com.rennolix.basket.screens.ImageShowScreen;
import com.rennolix.basket.tools.DataHolder;
import com.rennolix.basket.tools.DirectionAssistant;
import com.rennolix.basket.tools.Gauge;
import com.rennolix.basket.tools.ScoreAndTimeGame;
import com.rennolix.basket.tools.ScoreAndTimeTraining;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.Phone;
import com.rennolix.jbf.menu.JBMainMenuCanvas;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The shooting game played through its menu, screens and keys. */
public class ShootingGameTest {

    /**
     * The cast holds because every test starts MainMidlet as the suite's MIDlet.
     */
    private static MainMidlet midlet() {
        return (MainMidlet) Phone.midlet();
    }

    @Before
    public void onMainMenu() throws Exception {
        // Phone.start launches the emulator only on its first call in the JVM, so later tests
        // reuse the running MIDlet and its state.
        Phone.start("target/basket-shooting.jad", "com.rennolix.basket.game.MainMidlet", 176, 220);
        // A previous test may end on another node such as T0; choosing VN:M0 returns to the main
        // menu, and choose fails if the current node has no such item.
        if (!"M0".equals(Phone.menu().getCurrentNode().getId())) {
            Phone.choose("VN:M0");
        }
        Phone.waitForMenu("M0");
    }

    /** Starts a mode from the main menu and passes the screens before play. */
    private static void start(String action) throws Exception {
        Phone.choose(action);
        // Only the game mode passes text screens before play: FIRE is pressed until a
        // DefaultTextScreen shows, then once more after a pause to leave it. Other actions only
        // wait for the canvas.
        if (action.equals("SG:startGame")) {
            Phone.passScreensUntil(DefaultTextScreen.class);
            Thread.sleep(700);
            Phone.pressAction(Canvas.FIRE);
        }
        // Play begins when the display shows the midlet's game canvas; after 10 seconds the wait
        // fails with an AssertionError.
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == midlet().getJbGameCanvas();
            }
        }, 10000);
        Thread.sleep(300);
    }

    /** Places the ball at (x, y), fixes it, aims at the angle and shoots with the gauge held at the given value. */
    private static void shoot(final Ball ball, DirectionAssistant aim, Gauge gauge, int x, int y, int angle, int power) throws Exception {
        // The ball is placed directly rather than moved by keys, so each shot starts from a known
        // point.
        ball.setPosition(x, y);
        Thread.sleep(200);
        // The first FIRE fixes the ball and starts the gauge, which must show a value above zero
        // 600 ms later.
        Phone.pressAction(Canvas.FIRE);
        Thread.sleep(600);
        assertTrue(gauge.getValue() > 0); // the gauge shown fluctuates
        // Angle and power are then overwritten so the throw is repeatable; the gauge is hidden
        // before its value is set, since the shown gauge fluctuates.
        aim.setAngle(angle);
        gauge.setVisible(false);
        gauge.setValue(power);
        Phone.pressAction(Canvas.FIRE);
        // Waits up to 2 s for the throw to start, then up to 10 s for both velocities to reach
        // zero, so the caller reads the score after the ball has settled.
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return ball.velocityX != 0;
            }
        }, 2000);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return ball.velocityX == 0 && ball.velocityY == 0;
            }
        }, 10000);
    }

    @Test
    public void levelIsPlayedWonAndLost() throws Exception {
        start("SG:startGame");
        BasketProcessor processor = midlet().basketCanvas.processor;
        // Level 1 needs 4 points in 60 seconds; the clock has already run a little by now, hence
        // the range above 50.
        assertEquals(1, DataHolder.getInstance().levelNo);
        assertEquals(4, processor.scoreAndTime.getLevelPoints());
        int time = processor.scoreAndTime.getTime();
        assertTrue(time > 50 && time <= 60);

        // From (130, 170) at 258 degrees with power 60 the shot scores 2, and the dancer then runs
        // a 4-frame sequence.
        shoot(processor.ball, processor.dirAssistant, processor.gauge, 130, 170, 258, 60);
        assertEquals(2, processor.scoreAndTime.getPoints());
        assertEquals(4, BasketProcessor.dancerGirl.getFrameSequenceLength());
        // From (156, 200) at 255 degrees with power 70 the shot adds 3, giving 5 points, more than
        // the 4 needed.
        shoot(processor.ball, processor.dirAssistant, processor.gauge, 156, 200, 255, 70);
        assertEquals(5, processor.scoreAndTime.getPoints());
        assertTrue(processor.scoreAndTime.getTime() < time);

        // A time of 1 ends the level; with 5 of 4 points it is won, so the screens lead to an
        // image screen and then back to the basket canvas.
        processor.scoreAndTime.setTime(1);
        Phone.passScreensUntil(ImageShowScreen.class);
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == midlet().basketCanvas;
            }
        });
        // Level 2 needs 5 points, the points restart at 0, and the total score stands at 1700.
        assertEquals(2, DataHolder.getInstance().levelNo);
        assertEquals(5, processor.scoreAndTime.getLevelPoints());
        assertEquals(0, processor.scoreAndTime.getPoints());
        assertEquals(1700, DataHolder.getInstance().score);

        // Ending level 2 with 0 of 5 points loses the game: the menu shows T0, 1700 is kept as
        // score:mylast, and level and score reset to 1 and 0.
        processor.scoreAndTime.setTime(1);
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof JBMainMenuCanvas;
            }
        });
        Phone.waitForMenu("T0");
        assertEquals("1700", JBManager.getInstance().gameSettings.get("score:mylast"));
        assertEquals(1, DataHolder.getInstance().levelNo);
        assertEquals(0, DataHolder.getInstance().score);
    }

    @Test
    public void lastLevelWinsTheGame() throws Exception {
        // Level 30 is the last in the levels file; setting it before start makes this game play
        // it, needing 33 points.
        DataHolder.getInstance().levelNo = 30;
        start("SG:startGame");
        BasketProcessor processor = midlet().basketCanvas.processor;
        assertEquals(33, processor.scoreAndTime.getLevelPoints());
        // Meeting the 33 points and then ending the clock wins the last level, which leads to T0
        // with 4300 saved instead of to a level 31.
        ScoreAndTimeGame.setPoints(33);
        processor.scoreAndTime.setTime(1);
        Phone.passScreensUntil(ImageShowScreen.class);
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof JBMainMenuCanvas;
            }
        });
        Phone.waitForMenu("T0");
        assertEquals("4300", JBManager.getInstance().gameSettings.get("score:mylast"));
        assertEquals(1, DataHolder.getInstance().levelNo);
    }

    @Test
    public void trainingCountsUpAndWrapsThePoints() throws Exception {
        start("SG:training");
        TrainingProcessor processor = midlet().trainingCanvas.processor;
        // The training clock field is private, so reflection reads it; after 2.2 s it has counted
        // up to at least 2.
        Field time = ScoreAndTimeTraining.class.getDeclaredField("time");
        time.setAccessible(true);
        Thread.sleep(2200);
        assertTrue(time.getInt(processor.scoreAndTime) >= 2);
        // Starting at 98, the same 2-point shot used in the level test brings the points to 100,
        // which wraps to 0.
        ScoreAndTimeTraining.points = 98;
        shoot(processor.ball, processor.dirAssistant, processor.gauge, 130, 170, 258, 60);
        assertEquals(0, processor.scoreAndTime.getPoints());
        // Key code -7 opens pause menu P0, and MM: there returns to M0 for the next test.
        Phone.press(-7);
        Phone.waitForMenu("P0");
        Phone.choose("MM:");
        Phone.waitForMenu("M0");
    }

    @Test
    public void pauseStopsTheClockAndMainMenuEndsTheGame() throws Exception {
        start("SG:startGame");
        BasketCanvas canvas = midlet().basketCanvas;
        // While the game stays on P0 the level clock must not change over 1.5 s.
        Phone.press(-7);
        Phone.waitForMenu("P0");
        int time = canvas.processor.scoreAndTime.getTime();
        Thread.sleep(1500);
        assertEquals(time, canvas.processor.scoreAndTime.getTime());
        // RG: resumes the game; after 2.2 s of play the clock has counted down below the paused
        // value.
        Phone.choose("RG:");
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == midlet().basketCanvas;
            }
        }, 5000);
        Thread.sleep(2200);
        assertTrue(canvas.processor.scoreAndTime.getTime() < time);

        // KEY_NUM9 also opens P0; MM: then drops the game canvas and clears the old canvas's
        // isRunning flag.
        Phone.press(Canvas.KEY_NUM9);
        Phone.waitForMenu("P0");
        Phone.choose("MM:");
        Phone.waitForMenu("M0");
        assertNull(midlet().getJbGameCanvas());
        assertFalse(canvas.isRunning);

        // A new game builds a new BasketCanvas and begins again at level 1 with 0 points.
        start("SG:startGame");
        assertTrue(midlet().basketCanvas != canvas);
        assertEquals(1, DataHolder.getInstance().levelNo);
        assertEquals(0, midlet().basketCanvas.processor.scoreAndTime.getPoints());
        Phone.press(-7);
        Phone.waitForMenu("P0");
        Phone.choose("MM:");
        Phone.waitForMenu("M0");
    }
}
