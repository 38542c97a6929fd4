/*
 * Checks the championship's level data and scoring rules inside an emulated phone that is started
 * once for the class. Each test reads a level file into the shared XmlDataHolder singleton through
 * readLevel and then inspects what the parse left there. The first test checks every level's case
 * graph and settings, and the second samples the weighted choice of the next case. The third flies
 * a real Ball through a Pota one step at a time and reads the points the ScoreBoardinGame gained.
 */
package com.rennolix.basket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.basket.inGame.Ball;
import com.rennolix.basket.inGame.Pota;
import com.rennolix.basket.tools.Case;
import com.rennolix.basket.tools.ScoreBoardinGame;
import com.rennolix.basket.tools.SlidingTexts;
import com.rennolix.basket.tools.XML_Parser;
import com.rennolix.basket.tools.XmlDataHolder;
import com.rennolix.jbf.Phone;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.game.LayerManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the championship rests on. */
public class ChampionshipRulesTest {

    /**
     * Runs once before all tests of the class, so every test shares one running application and
     * one XmlDataHolder instance.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("target/basket-commentary.jad", "com.rennolix.basket.game.BasketMidlet", 240, 320);
    }

    /**
     * Sets the level number on the shared holder before parsing the file named level_<n>; the
     * tests read the parsed result from the same singleton.
     */
    private static void readLevel(int level) {
        XmlDataHolder.getInstance().levelNo = level;
        new XML_Parser().parseFile("level_" + level);
    }

    @Test
    public void levelFilesChainEveryCaseOn() {
        // These case names must exist in every level, because the assertions below look each one
        // up by name.
        String[] named = {"opp-inbounds", "home-missed", "home-outofbounds", "opp-24sec", "home-24sec", "home-scored", "home-attack"};
        // Checks levels 1 to 5 inclusive, each parsed into the same holder in turn.
        for (int level = 1; level <= 5; level++) {
            readLevel(level);
            Hashtable cases = XmlDataHolder.getInstance().cases;
            for (int i = 0; i < named.length; i++) {
                assertNotNull(named[i], cases.get(named[i]));
            }
            // Every case's table of next cases must name only existing cases, and its weights,
            // stored as strings, must add up to exactly 100; a weight that is not a number throws
            // and fails the test.
            Enumeration all = cases.elements();
            while (all.hasMoreElements()) {
                Case c = (Case) all.nextElement();
                int total = 0;
                Enumeration next = c.getNextCases().keys();
                while (next.hasMoreElements()) {
                    String name = (String) next.nextElement();
                    assertNotNull(c.getName() + " -> " + name, cases.get(name));
                    total += Integer.parseInt((String) c.getNextCases().get(name));
                }
                assertEquals(c.getName(), 100, total);
            }
            // The long clock read from the level's general info must lie between 60 and 120
            // inclusive.
            int longTime = Integer.parseInt((String) XmlDataHolder.getInstance().levelGeneralInfo.get("remainingTimeLong"));
            assertTrue(longTime >= 60 && longTime <= 120);
            assertTrue(XmlDataHolder.getInstance().selectedTeams.size() >= 2);
            // Each level's opponent record must carry its own level number as a string, for
            // example "3" for level 3.
            assertEquals(String.valueOf(level), XmlDataHolder.getInstance().levelOpponentTeamInfo.get("level"));
        }
        // The team table is checked once, after the last level is read, and must hold 10 teams.
        assertEquals(10, XmlDataHolder.getInstance().teams.size());
    }

    @Test
    public void nextCaseIsPickedByPercentage() {
        readLevel(1);
        Hashtable cases = XmlDataHolder.getInstance().cases;
        // opp-24sec has a single next case, so next() must return home-inbounds on this one draw.
        assertEquals(cases.get("home-inbounds"), ((Case) cases.get("opp-24sec")).next());
        Case attack = (Case) cases.get("opp-attack");
        int misses = 0;
        int twos = 0;
        // With 2000 draws, the expected counts are 1000 misses and 600 two-point shots; each bound
        // allows a spread of just under 100 either way.
        for (int i = 0; i < 2000; i++) {
            Case next = attack.next();
            if (next == cases.get("opp-miss")) {
                misses++;
            } else if (next == cases.get("opp-shot2")) {
                twos++;
            }
        }
        assertTrue(misses > 900 && misses < 1100);  // 50%
        assertTrue(twos > 500 && twos < 700);       // 30%
    }

    /** Flies a shot from (183, 207) at 255 degrees; returns the home points it made. */
    private static int fly(double velocity, byte shotType) throws Exception {
        // Each flight re-reads level 1 and builds its own board, hoop and ball, so the three calls
        // in the test do not share state.
        readLevel(1);
        CommentaryScreenCanvas.slidingTexts = new SlidingTexts(70, 80, 120, 200);
        ScoreBoardinGame board = new ScoreBoardinGame("LTU", "GRE", shotType);
        // The home score starts at 50, so subtracting 50 at the end leaves only the points this
        // flight added.
        ScoreBoardinGame.setHomeScore(50);
        LayerManager layers = new LayerManager();
        Pota pota = new Pota(layers, 0, 20);
        Ball ball = new Ball(layers, 183, 207);
        // At 255 degrees cosine is about -0.26 and sine about -0.97; with y growing downwards the
        // ball starts up and to the left, for velocity 13 roughly (-3.4, -12.6).
        ball.velocityX = velocity * Math.cos(Math.toRadians(255));
        ball.velocityY = velocity * Math.sin(Math.toRadians(255));
        // Stops after 300 steps, once the ball's top passes row 320, or once it is more than 10
        // pixels off the left edge.
        for (int i = 0; i < 300 && ball.getY() < 320 && ball.getX() > -10; i++) {
            ball.move();
            pota.checkCollision(ball);
        }
        // Stops the ball's animation handler, which its constructor started.
        ball.kill();
        return board.getHomeScore() - 50;
    }

    @Test
    public void basketIsCountedOnceWithTheChosenPoints() throws Exception {
        // The same flight at velocity 13 adds 2 or 3 points depending only on the shot type given
        // to the board, while velocity 8 adds nothing.
        assertEquals(2, fly(13, CommentaryScreenCanvas.DIALOG_RESULT__2PTS));
        assertEquals(3, fly(13, CommentaryScreenCanvas.DIALOG_RESULT__3PTS));
        assertEquals(0, fly(8, CommentaryScreenCanvas.DIALOG_RESULT__2PTS));
    }
}
