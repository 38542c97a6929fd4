/*
 * Checks game rules without going through the menus: how both point counters wrap, that no level
 * in the levels file is shorter in points or longer in time than the one before, and that a hoop
 * credits a shot once with its zone's points. The phone is started once for the class so
 * DataHolder, XML_Parser and the sprites have a running MIDlet. Tests set static counters
 * directly.
 */
package com.rennolix.basket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.basket.inGame.Ball;
import com.rennolix.basket.inGame.Pota;
import com.rennolix.basket.tools.DataHolder;
import com.rennolix.basket.tools.ScoreAndTimeGame;
import com.rennolix.basket.tools.ScoreAndTimeTraining;
import com.rennolix.basket.tools.XML_Parser;
import com.rennolix.jbf.Phone;

import javax.microedition.lcdui.game.LayerManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the shooting game rests on. */
public class ShootingRulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("target/basket-shooting.jad", "com.rennolix.basket.game.MainMidlet", 176, 220);
    }

    @Test
    public void pointsWrapOnlyPast99() {
        // Game points: 95 + 3 = 98 is kept, while 98 + 2 = 100 passes 99 and becomes 0. Training:
        // 97 + 2 = 99 is kept, while 99 + 3 = 102 becomes 0 rather than 2.
        ScoreAndTimeGame.setPoints(95);
        ScoreAndTimeGame.increaseHomePoints(3);
        assertEquals(98, ScoreAndTimeGame.points);
        ScoreAndTimeGame.increaseHomePoints(2);
        assertEquals(0, ScoreAndTimeGame.points);
        ScoreAndTimeTraining.points = 97;
        ScoreAndTimeTraining.increaseHomePoints(2);
        assertEquals(99, ScoreAndTimeTraining.points);
        ScoreAndTimeTraining.increaseHomePoints(3);
        assertEquals(0, ScoreAndTimeTraining.points);
    }

    @Test
    public void levelsFileHasThirtyLevelsGettingHarder() {
        int time = Integer.MAX_VALUE;
        int points = 0;
        // Each level is parsed in turn; its time must not rise and its points must not fall.
        // Starting from MAX_VALUE and 0 lets level 1 pass.
        for (int level = 1; level <= DataHolder.getInstance().levelCount; level++) {
            DataHolder.getInstance().levelNo = level;
            new XML_Parser().parseFile();
            int levelTime = Integer.parseInt((String) DataHolder.getInstance().levelInfo.get("timeInSec"));
            int levelPoints = Integer.parseInt((String) DataHolder.getInstance().levelInfo.get("pointToReach"));
            assertTrue(levelTime <= time && levelPoints >= points);
            time = levelTime;
            points = levelPoints;
        }
        // The loop ends on level 30 with 31 seconds and 33 points.
        assertEquals(30, DataHolder.getInstance().levelCount);
        assertEquals(31, time);
        assertEquals(33, points);
        // Level 1 is parsed again so DataHolder is not left holding level 30: 60 seconds and 4
        // points.
        DataHolder.getInstance().levelNo = 1;
        new XML_Parser().parseFile();
        assertEquals("60", DataHolder.getInstance().levelInfo.get("timeInSec"));
        assertEquals("4", DataHolder.getInstance().levelInfo.get("pointToReach"));
    }

    /** Flies a shot from (130, 170) at 258 degrees and returns the training points it made. */
    private static int fly(double velocity, int pointsToIncrease, boolean neverCheck) throws Exception {
        // In training mode the hoop credits ScoreAndTimeTraining, which starts at 0 so the return
        // is this shot's points alone.
        MainMidlet.isTraining = true;
        ScoreAndTimeTraining.points = 0;
        LayerManager layers = new LayerManager();
        // A fresh LayerManager with the hoop at (0, -10) and the ball at (130, 170) gives the same
        // geometry on every call.
        Pota pota = new Pota(layers, 0, -10);
        Ball ball = new Ball(layers, 130, 170);
        pota.pointsToIncrease = pointsToIncrease;
        pota.neverCheck = neverCheck;
        // cos and sin of 258 degrees are about -0.21 and -0.98, so at speed 12 the ball starts
        // with about -2.5 across and -11.7 up the screen.
        ball.velocityX = velocity * Math.cos(Math.toRadians(258));
        ball.velocityY = velocity * Math.sin(Math.toRadians(258));
        // Flight stops after 300 steps or once the ball drops below y 220 or passes left of x -10,
        // the edges of the 176 by 220 screen.
        for (int i = 0; i < 300 && ball.getY() < 220 && ball.getX() > -10; i++) {
            ball.move();
            pota.checkCollision(ball);
        }
        // Training mode is switched off again so later tests run in game mode.
        ball.kill();
        MainMidlet.isTraining = false;
        return ScoreAndTimeTraining.points;
    }

    @Test
    public void basketIsCountedOnceWithTheZonePoints() throws Exception {
        // Speed 12 reaches the hoop and earns the zone's 2 or 3 points; with neverCheck set
        // nothing is credited, 8 falls short and 15 goes over the board.
        assertEquals(2, fly(12, 2, false));
        assertEquals(3, fly(12, 3, false));
        assertEquals(0, fly(12, 2, true));  // counted already for this shot
        assertEquals(0, fly(8, 2, false));  // too short: a miss
        assertEquals(0, fly(15, 2, false)); // too long: over the board
    }
}
