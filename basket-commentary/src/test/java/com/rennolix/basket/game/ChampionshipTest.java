/*
 * Plays the championship through the emulated phone's menus, screens and keys. Before each test
 * the phone is started again, the championship is entered from menu node M0, and a team is picked,
 * until the commentary canvas is on screen. Tests then write static fields of CaseHandler,
 * CommentaryScreenCanvas and ScoreAndTimeInCommentary from the test thread to force events. They
 * poll with Phone conditions until the application's own threads react. Most tests finish by
 * leaving the match through menu node P0 back to M0.
 */
package com.rennolix.basket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.basket.screens.BeforeMatchScreen;
import com.rennolix.basket.screens.EndGameScreen;
import com.rennolix.basket.screens.EndMatchScreen;
import com.rennolix.basket.screens.LoadingScreen;
import com.rennolix.basket.screens.RaceSelectionScreenSmall;
import com.rennolix.basket.screens.ShotChoiceScreen;
import com.rennolix.basket.tools.Case;
import com.rennolix.basket.tools.CaseHandler;
import com.rennolix.basket.tools.ScoreAndTimeInCommentary;
import com.rennolix.basket.tools.SlidingTexts;
import com.rennolix.basket.tools.XmlDataHolder;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.Phone;
import com.rennolix.jbf.menu.JBMainMenuCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

import org.junit.Before;
import org.junit.Test;

/** The championship played through its menu, screens and keys. */
public class ChampionshipTest {

    /**
     * The commentary canvas is the one held by the running BasketMidlet.
     */
    private static CommentaryScreenCanvas commentary() {
        return ((BasketMidlet) Phone.midlet()).commentaryCanvas;
    }

    /**
     * Polls until the current displayable is an instance of the given class, with 15000 passed as
     * the timeout.
     */
    private static void waitFor(final Class screen) throws Exception {
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return screen.isInstance(Phone.current());
            }
        }, 15000);
    }

    /**
     * Starts the phone for every test, so each one begins with a championship newly started at
     * level 1.
     */
    @Before
    public void startChampionship() throws Exception {
        Phone.start("target/basket-commentary.jad", "com.rennolix.basket.game.BasketMidlet", 240, 320);
        // When the menu is not on node M0, the VN action moves it there before the test waits for
        // M0.
        if (!"M0".equals(Phone.menu().getCurrentNode().getId())) {
            Phone.choose("VN:M0");
        }
        Phone.waitForMenu("M0");
        Phone.choose("SG:championship");
        waitFor(LoadingScreen.class);
        Phone.passScreensUntil(RaceSelectionScreenSmall.class);
        RaceSelectionScreenSmall teams = (RaceSelectionScreenSmall) Phone.current();
        String first = teams.getDialogResult().getShortName();
        // RIGHT must move the selection to another team; the assertion compares the short names
        // before and after.
        Phone.pressAction(Canvas.RIGHT);
        assertFalse(first.equals(teams.getDialogResult().getShortName()));
        String chosen = teams.getDialogResult().getShortName();
        Phone.pressAction(Canvas.FIRE);
        waitFor(BeforeMatchScreen.class);
        // Keeps pressing keys through the screens before the match until the commentary canvas is
        // shown.
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == commentary();
            }
        });
        // The chosen team becomes the home team, and the opponent must be a different team.
        assertEquals(chosen, XmlDataHolder.getInstance().homeTeamInfo.get("nameShort"));
        assertFalse(chosen.equals(XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort")));
        assertEquals(1, XmlDataHolder.getInstance().levelNo);
    }

    /** The texts the commentary shows now. */
    private static Vector told() throws Exception {
        // textsStrings is private, so reflection opens it; the Vector returned is the list itself,
        // not a copy.
        Field texts = SlidingTexts.class.getDeclaredField("textsStrings");
        texts.setAccessible(true);
        return (Vector) texts.get(CommentaryScreenCanvas.slidingTexts);
    }

    private static String home() {
        return (String) XmlDataHolder.getInstance().homeTeamInfo.get("nameShort");
    }

    /** Makes the current case the home attack, whose end opens the shot choice. */
    private static void homeAttack() throws Exception {
        // The three static values are written directly from the test thread; the wait then allows
        // up to 15000 for the shot choice to appear.
        CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-attack");
        CommentaryScreenCanvas.currentCaseTime = 0;
        ScoreAndTimeInCommentary.shortTime = 24;
        waitFor(ShotChoiceScreen.class);
    }

    /** Plays the shot from (x, y) at 255 degrees with the gauge held at the given value. */
    private static void shoot(int x, int y, int power) throws Exception {
        waitFor(BasketCanvas.class);
        BasketCanvas canvas = (BasketCanvas) Phone.current();
        final BasketProcessor processor = canvas.processor;
        // Waits up to 5000 for the processor to finish preparing its objects before the ball and
        // gauge are overwritten.
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return processor.prepareObjectsFinished;
            }
        }, 5000);
        Thread.sleep(300);
        assertTrue(processor.gauge.getValue() > 0); // the gauge shown fluctuates
        // Places the ball and the aim by hand and fixes the gauge value, so the flight does not
        // depend on the fluctuating gauge.
        processor.ball.setPosition(x, y);
        processor.assistant.setAngle(255);
        processor.gauge.setVisible(false);
        processor.gauge.setValue(power);
        // FIRE plays the shot; the test then waits up to 15000 for the commentary canvas to come
        // back.
        Phone.pressAction(Canvas.FIRE);
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == commentary();
            }
        }, 15000);
        Thread.sleep(500); // the shot's thread hands the scores and clocks back
        // a repaint that comes while the canvas still holds the processor, after the round's cleanup
        canvas.processor = processor;
        // Paints into an offscreen 240 by 320 image, so the test only requires that painting
        // returns without throwing.
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }

    private static void endGameByMenu() throws Exception {
        // Raw key code -7 is pressed and the test waits for menu node P0; the MM action then leads
        // back to node M0.
        Phone.press(-7);
        Phone.waitForMenu("P0");
        Phone.choose("MM:");
        Phone.waitForMenu("M0");
    }

    @Test
    public void teamIsChosenByTappingItsFlag() throws Exception {
        // Leaves the match started by the setup and enters the championship again from the main
        // menu.
        endGameByMenu();
        Phone.choose("SG:championship");
        Phone.passScreensUntil(RaceSelectionScreenSmall.class);
        RaceSelectionScreenSmall teams = (RaceSelectionScreenSmall) Phone.current();
        Phone.pressAction(Canvas.RIGHT);
        String shown = teams.getDialogResult().getShortName();
        // Taps the centre of the 240 by 320 screen; the team shown at that moment must become the
        // home team.
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(120, 160);
        waitFor(BeforeMatchScreen.class);
        assertEquals(shown, XmlDataHolder.getInstance().homeTeamInfo.get("nameShort"));
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == commentary();
            }
        });
        endGameByMenu();
    }

    @Test
    public void levelNamingTheHomeTeamAsOpponentIsToldOnce() throws Exception {
        // KEY_NUM9 brings up menu node P0 while the match is open, and the test edits the level
        // data from there.
        Phone.press(Canvas.KEY_NUM9);
        Phone.waitForMenu("P0");
        // Makes the opponent record name the home team, then prepares level 1 again with the
        // sliding texts emptied.
        XmlDataHolder.getInstance().levelOpponentTeamInfo.put("nameShort", home());
        CommentaryScreenCanvas.slidingTexts.clear();
        commentary().prepareLevel(1, true);
        // prepareLevel must replace the opponent with another team and add exactly one line to the
        // sliding texts.
        assertFalse(home().equals(XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort")));
        assertEquals(1, told().size());
        Phone.choose("MM:");
        Phone.waitForMenu("M0");
    }

    @Test
    public void commentaryFollowsTheCasesAndTheClocks() throws Exception {
        int longTime = ScoreAndTimeInCommentary.longTime;
        int drawn = Integer.parseInt((String) XmlDataHolder.getInstance().levelGeneralInfo.get("remainingTimeLong"));
        // The drawn long time must lie between 65 and 96, and the running clock must not exceed
        // it.
        assertTrue(drawn >= 65 && drawn <= 96 && longTime <= drawn); // the clock may have ticked already
        final Case first = CaseHandler.getInstance().currentCase;
        // Waits up to 10000 for the first case to give way to another, after which the long clock
        // must have gone down.
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return CaseHandler.getInstance().currentCase != first;
            }
        }, 10000);
        assertTrue(ScoreAndTimeInCommentary.longTime < longTime);

        // the shot clock runs out during the opponent's attack: 24 seconds, and the ball goes to the home team
        CommentaryScreenCanvas.currentCaseTime = 100;
        CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("opp-attack");
        ScoreAndTimeInCommentary.shortTime = 0;
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return CaseHandler.getInstance().currentCase == XmlDataHolder.getInstance().cases.get("home-inbounds");
            }
        }, 5000);
        // After the change of possession the shot clock must be reset above 20, and neither clock
        // may be left stopped.
        assertTrue(ScoreAndTimeInCommentary.shortTime > 20);
        assertFalse(ScoreAndTimeInCommentary.shortStopped || ScoreAndTimeInCommentary.longStopped);

        // the opponent scores three
        int away = ScoreAndTimeInCommentary.awayScore;
        // Forces a three-point shot by the opponent; when play returns to home-inbounds, the away
        // score must be 3 higher.
        CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("opp-shot3");
        CommentaryScreenCanvas.currentCaseTime = 0;
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return CaseHandler.getInstance().currentCase == XmlDataHolder.getInstance().cases.get("home-inbounds");
            }
        }, 5000);
        assertEquals(away + 3, ScoreAndTimeInCommentary.awayScore);
        endGameByMenu();
    }

    @Test
    public void shotsScoreTheChosenPointsOrAreMissed() throws Exception {
        int home = ScoreAndTimeInCommentary.homeScore;
        homeAttack();
        // RIGHT then FIRE picks the three-point shot; the next attack uses LEFT for two points,
        // bringing the home score to 5 above its start.
        Phone.pressAction(Canvas.RIGHT);
        Phone.pressAction(Canvas.FIRE);
        shoot(180, 273, 65);
        assertEquals(home + 3, ScoreAndTimeInCommentary.homeScore);
        assertTrue(told().contains(home() + " score!"));

        homeAttack();
        Phone.pressAction(Canvas.LEFT);
        Phone.pressAction(Canvas.FIRE);
        shoot(183, 207, 55);
        assertEquals(home + 5, ScoreAndTimeInCommentary.homeScore);

        homeAttack();
        // FIRE with no move keeps the choice the screen starts on; with power 0 the shot misses,
        // the score stays at +5 and the texts name the opponent's rebound.
        Phone.pressAction(Canvas.FIRE);
        shoot(183, 207, 0);
        assertEquals(home + 5, ScoreAndTimeInCommentary.homeScore);
        assertTrue(told().contains(home() + " miss, " + XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort") + " rebound."));
        endGameByMenu();
    }

    @Test
    public void matchEndsInExtraTimeAWinAndALoss() throws Exception {
        // A 60 to 60 tie at the end of the clock must bring the EndMatchScreen and then reset the
        // long clock to at least 89, for extra time.
        ScoreAndTimeInCommentary.homeScore = 60;
        ScoreAndTimeInCommentary.awayScore = 60;
        ScoreAndTimeInCommentary.longTime = 0;
        waitFor(EndMatchScreen.class);
        Thread.sleep(500);
        assertTrue(ScoreAndTimeInCommentary.longTime >= 89);
        // the second overtime line stands below the first, not on it
        Image screen = Image.createImage(240, 320);
        // paint is not public, so it is called through reflection on the screen that is shown.
        Method paint = EndMatchScreen.class.getDeclaredMethod("paint", new Class[]{javax.microedition.lcdui.Graphics.class});
        paint.setAccessible(true);
        paint.invoke(Phone.current(), new Object[]{screen.getGraphics()});
        int[] below = new int[240 * 5];
        // Reads 5 rows starting 15 below the middle row 160, then counts the pixels whose colour
        // is not black; at least one must be lit.
        screen.getRGB(below, 0, 240, 0, 160 + 15, 240, 5);
        int lit = 0;
        for (int i = 0; i < below.length; i++) {
            lit += (below[i] & 0xffffff) != 0 ? 1 : 0;
        }
        assertTrue(lit > 0);
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == commentary();
            }
        });

        // Winning 62 to 60 must raise the level to 2 and the score to 3000 before the next match
        // screen.
        ScoreAndTimeInCommentary.homeScore = 62;
        ScoreAndTimeInCommentary.longTime = 0;
        waitFor(EndMatchScreen.class);
        Phone.passScreensUntil(BeforeMatchScreen.class);
        assertEquals(2, XmlDataHolder.getInstance().levelNo);
        assertEquals(3000, XmlDataHolder.getInstance().score);
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == commentary();
            }
        });

        // Losing 50 to 51 ends the championship; the score saved as score:mylast must be the 3000
        // already earned.
        ScoreAndTimeInCommentary.homeScore = 50;
        ScoreAndTimeInCommentary.awayScore = 51;
        ScoreAndTimeInCommentary.longTime = 0;
        Phone.passScreensUntil(EndGameScreen.class);
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof JBMainMenuCanvas;
            }
        });
        Phone.waitForMenu("T0");
        assertEquals("3000", JBManager.getInstance().gameSettings.get("score:mylast"));
    }

    @Test
    public void winningTheFinalMakesTheChampion() throws Exception {
        // Jumps straight to level 5; a one-point win must save 6000 and reset the level to 1.
        XmlDataHolder.getInstance().levelNo = 5;
        ScoreAndTimeInCommentary.homeScore = 70;
        ScoreAndTimeInCommentary.awayScore = 69;
        ScoreAndTimeInCommentary.longTime = 0;
        Phone.passScreensUntil(EndGameScreen.class);
        Phone.pressUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof JBMainMenuCanvas;
            }
        });
        Phone.waitForMenu("T0");
        assertEquals("6000", JBManager.getInstance().gameSettings.get("score:mylast"));
        assertEquals(1, XmlDataHolder.getInstance().levelNo);
    }

    @Test
    public void pauseStopsAndResumeRestartsTheClocks() throws Exception {
        // Opening menu node P0 must stop both clocks; the long clock must then stay the same for
        // 1500 ms.
        Phone.press(Canvas.KEY_NUM9);
        Phone.waitForMenu("P0");
        assertTrue(ScoreAndTimeInCommentary.shortStopped && ScoreAndTimeInCommentary.longStopped);
        int longTime = ScoreAndTimeInCommentary.longTime;
        Thread.sleep(1500);
        assertEquals(longTime, ScoreAndTimeInCommentary.longTime);
        // RG resumes the match; after 2200 ms the long clock must have gone down.
        Phone.choose("RG:");
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == commentary();
            }
        }, 5000);
        assertFalse(ScoreAndTimeInCommentary.longStopped);
        Thread.sleep(2200);
        assertTrue(ScoreAndTimeInCommentary.longTime < longTime);
        endGameByMenu();
    }
}
