/*
 * Runs one shot of the game on its own thread. run() builds the scene with prepareObjects, then on
 * each tick checks the clocks, polls the keys and, once a shot is taken, moves ball and golge and
 * tests collisions. The loop stops when this class's static isRunning or the canvas's isRunning
 * clears. On exit it copies score and time back into ScoreAndTimeInCommentary, tears the scene
 * down and clears BasketCanvas.isRunning so the canvas loop ends too. Shared state includes the
 * public fields BasketCanvas.paint draws, prepareObjectsFinished as its gate, and the static
 * commentary text and image set on misses.
 */
package com.rennolix.basket.game;

import com.rennolix.basket.inGame.Ball;
import com.rennolix.basket.inGame.Golge;
import com.rennolix.basket.inGame.Pota;
import com.rennolix.basket.inGame.Wall;
import com.rennolix.basket.tools.Case;
import com.rennolix.basket.tools.CaseHandler;
import com.rennolix.basket.tools.Constants;
import com.rennolix.basket.tools.DirectionAssistant;
import com.rennolix.basket.tools.Gauge;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.MathEx;
import com.rennolix.basket.tools.RandomGenerator;
import com.rennolix.basket.tools.ScoreAndTimeInCommentary;
import com.rennolix.basket.tools.ScoreBoardinGame;
import com.rennolix.basket.tools.ShotChoiceZone;
import com.rennolix.basket.tools.TimeZoneinGame;
import com.rennolix.basket.tools.XmlDataHolder;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public class BasketProcessor implements Runnable {

    public byte shootType;
    /**
     * Static flags that the constructor resets; kill and checkCollisions clear isRunning, and
     * checkCollisions also sets isPaused once a shot ends.
     */
    public static boolean isRunning;
    public static boolean isPaused;
    private Thread t;
    public LayerManager layerManager;
    boolean vibrationOn;
    boolean sfxOn;
    Ball ball;
    Golge golge;
    Pota pota;
    DirectionAssistant assistant;
    /**
     * Gates both movement and firing: fire is ignored once it is true, so each prepared scene
     * allows one shot.
     */
    boolean shootDone = false;
    BasketCanvas canvas;
    Gauge gauge;
    Wall normalZemin;
    Wall ilkZemin;
    public static int basketCounter;
    /**
     * BasketCanvas.paint draws the scene only while this is true and shows the loading screen
     * otherwise.
     */
    boolean prepareObjectsFinished = false;
    ScoreBoardinGame scoreBoard;
    TimeZoneinGame timeZone;
    /**
     * Counts floor hits during the flight; a second hit ends the shot.
     */
    int zeminCrashCount;
    public boolean firePressed = false;
    int counterForBB = 0;

    public BasketProcessor(BasketCanvas cnvs) throws Exception {

        assistant = new DirectionAssistant();
        layerManager = new LayerManager();
        vibrationOn = true;
        canvas = cnvs;
        gauge = new Gauge();
        gauge.setVisible(true);
        // Reset because the statics may still hold values from the previous processor's shot.
        isRunning = true;
        isPaused = false;

    }

    public void start() {
        t = new Thread(this);
        t.start();
    }

    public void kill() {
        isRunning = false;
    }

    public void pause() {
        isPaused = true;
    }

    public void waitForClose() {
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void shoot() {

        pota.ballXbeforeShoot = ball.getX();
        pota.ballYbeforeShoot = ball.getY();
        pota.ballAboveRim = false;
        ball.fileyeCarpti = false;
        ball.basketOldu = false;

        // Example: gauge value 50 gives velocity 50/10+8 = 13, and angle 225 gives cos and sin
        // near -0.707, so both components are about -9.19.
        double angle = assistant.getAngle();
        double angleinRadian = Math.toRadians(angle);
        double velocity = gauge.getValue() / 10 + 8;

        // Gauge and assistant are hidden once the shot starts, since aiming no longer applies.
        gauge.setVisible(false);

        ball.velocityX = velocity * Math.cos(angleinRadian);
        ball.velocityY = velocity * Math.sin(angleinRadian);

        assistant.visible = false;

        shootDone = true;

    }

    public void prepareObjects() {

        // Cleared first so the canvas shows the loading screen while objects are being built.
        prepareObjectsFinished = false;

        try {
            pota = new Pota(layerManager, Constants.POINT_POTA_X, Constants.POINT_POTA_Y);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            ball = new Ball(layerManager, 180, 210);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Placement must happen after the ball exists and before ilkZemin, whose size depends on
        // where the ball ends up.
        RandomGenerator.getInstance().generateBallPlace(ball, ShotChoiceZone.dialogResult);


        TiledLayer backLayer = new TiledLayer(1, 1, ImageHandler.getInstance().getImage("/res/img/bg.png"), Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
        backLayer.setCell(0, 0, 1);
        backLayer.setPosition(0, 0);

        // LayerManager.append gives the layer the highest index, so the background is drawn behind
        // the layers added before it.
        layerManager.append(backLayer);

        assistant.attachBall(ball);
        assistant.visible = true;
        // Adding 180 modulo 360 turns the computed angle half round, for example 45 becomes 225,
        // which lies inside the range the arrow keys keep.
        assistant.setAngle((this.calculateAssistantAngle() + 180) % 360);
        gauge.setSize(75, 9);
        gauge.setVisible(true);
        golge = new Golge(layerManager, ball.getX(), ball.getY() + Constants.DISTANCE_TOP_GOLGE);
        golge.attachBall(ball);
        golge.setPosition(ball.getX(), ball.getY() + Constants.DISTANCE_TOP_GOLGE);

        scoreBoard = new ScoreBoardinGame((String) XmlDataHolder.getInstance().homeTeamInfo.get("nameShort"), (String) XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"), ShotChoiceZone.dialogResult);
        timeZone = new TimeZoneinGame();

        normalZemin = generateZemin();
        ilkZemin = generateZemin(ball);

        shootDone = false;
        zeminCrashCount = 0;

        // Restores the score and clocks that run() saved at the end of the previous shot.
        ScoreBoardinGame.setHomeScore(ScoreAndTimeInCommentary.homeScore);
        ScoreBoardinGame.setAwayScore(ScoreAndTimeInCommentary.awayScore);
        timeZone.setLongTime(ScoreAndTimeInCommentary.longTime);
        timeZone.setShortTime(ScoreAndTimeInCommentary.shortTime);

        // Set last, so paint never reads a half-built scene.
        prepareObjectsFinished = true;
    }

    public void keyPressed() {

        // Polls the GameCanvas key-state bitmask each tick instead of handling key events. Left
        // only acts while the angle is above 180 and right only while it is below 270.
        int keyCode = canvas.getKeyStates();
        if ((keyCode & canvas.LEFT_PRESSED) != 0 && assistant.getAngle() > 180) {
            assistant.decreaseAngle();
        }

        if ((keyCode & canvas.RIGHT_PRESSED) != 0 && assistant.getAngle() < 270) {
            assistant.increaseAngle();
        }

        if ((keyCode & canvas.FIRE_PRESSED) != 0) {
            // A shot is refused once the short clock has reached zero.
            if (!shootDone && TimeZoneinGame.shortTime > 0) {
                shoot();
            }
        }
    }

    public void run() {

        prepareObjects();

        while (isRunning && canvas.isRunning) {

            if (!isPaused) {

                checkTime();
                keyPressed();
                // The ball and golge move only after a shot, so before that the tick only handles
                // the clocks and the aiming keys.
                if (shootDone) {

                    ball.move();
                    golge.move();
                    checkCollisions();
                }
            }

            try {
                Thread.sleep(Constants.DELAY_CONSTANT__PROCESSOR);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }

        //skor ve zaman bilgilerini commentary screene aktariyoruz.
        ScoreAndTimeInCommentary.homeScore = scoreBoard.getHomeScore();
        ScoreAndTimeInCommentary.awayScore = scoreBoard.getAwayScore();
        ScoreAndTimeInCommentary.longTime = timeZone.getLongTime();
        ScoreAndTimeInCommentary.shortTime = timeZone.getShortTime();

        // Saving above must come first, because clear releases scoreBoard and timeZone.
        this.clear();
        // Ends the canvas loop, which then kills this processor and restores the previous screen.
        BasketCanvas.isRunning = false;
        //Garbage Collector i çagiracagız ve imageleri temizleyecegiz
        ImageHandler.getInstance().clearImageBuffer();

        //cleaning operations
        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
        System.gc();

    }

    private void checkCollisions() {

        pota.checkCollision(ball);

        // Picks the floor by flight direction: normalZemin only while both velocity components are
        // positive, ilkZemin for every other case.
        if (ball.velocityX > 0.0 && ball.velocityY > 0.0) {
            if (normalZemin.checkCollision(ball)) {
                normalZemin.responseCollision(ball, false);
                // The check against the current case keeps the missed text from being queued again
                // on later ticks or a second bounce.
                if (!ball.basketOldu && CaseHandler.getInstance().currentCase != (Case) XmlDataHolder.getInstance().cases.get("home-missed")) {

                    CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-missed");

                    CommentaryScreenCanvas.slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                    try {
                        CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());

                    } catch (IOException ex) {
                        CommentaryScreenCanvas.caseImage = null;
                    }
                }

                zeminCrashCount++;

            }

        } else {
            if (ilkZemin.checkCollision(ball)) {
                ilkZemin.responseCollision(ball, false);
                if (!ball.basketOldu && CaseHandler.getInstance().currentCase != (Case) XmlDataHolder.getInstance().cases.get("home-missed")) {
                    CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-missed");
                    CommentaryScreenCanvas.slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
                    try {
                        CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                    } catch (IOException ex) {
                        CommentaryScreenCanvas.caseImage = null;
                    }
                }

                zeminCrashCount++;
            }
        }
        // This branch has no repeat guard; it only fires once because the end test below stops the
        // loop on the same pass.
        if (ball.getX() < -10) {
            CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-outofbounds");

            CommentaryScreenCanvas.slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
            try {
                CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
            } catch (IOException ex) {
                CommentaryScreenCanvas.caseImage = null;
            }
        }
        if (ball.getX() > canvas.canvasWidth && !ball.basketOldu && CaseHandler.getInstance().currentCase != (Case) XmlDataHolder.getInstance().cases.get("home-missed")) {
            CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-missed");

            CommentaryScreenCanvas.slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
            try {
                CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
            } catch (IOException ex) {
                CommentaryScreenCanvas.caseImage = null;
            }
        }
        // Ends the shot after a second floor hit or once the ball leaves the left edge by more
        // than 10, the right edge or the bottom.
        if (zeminCrashCount > 1 || ball.getX() < -10 || ball.getX() > canvas.canvasWidth || ball.getY() > canvas.canvasHeigth) {

            isPaused = true;

            // Removes index 0 once per layer, so with five layers i runs 4 down to 0 and the
            // manager ends empty.
            for (int i = layerManager.getSize() - 1; i >= 0; i--) {
                layerManager.remove(layerManager.getLayerAt(0));
            }
            isRunning = false;
        }

    }

    private void checkTime() {

        // Clocks are checked only before a shot, so a ball already in flight always finishes.
        if (!shootDone) {
            if (TimeZoneinGame.shortTime < 1 || TimeZoneinGame.longTime < 1) {
                this.kill();
            }
        }

    }

    public int calculateAssistantAngle() {

        double radian = MathEx.atan((ball.getY() + ball.getHeight() / 2 - (pota.getY() + pota.getHeight() / 2)), (ball.getX() + ball.getWidth() / 2 - (pota.getX() + pota.getWidth() / 2)));
        return (int) Math.toDegrees(radian);

    }

    private Wall generateZemin() {

        // A new mutable image starts white; the diagonal line drawn next uses the default black
        // colour.
        Image zeminImg = Image.createImage(Constants.GAME_WIDTH, 24);
        Graphics g = zeminImg.getGraphics();

        g.drawLine(0, 0, zeminImg.getWidth(), zeminImg.getHeight());
        int[] rgbData = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgbData, 0, zeminImg.getWidth(), 0, 0, zeminImg.getWidth(), zeminImg.getHeight());

        for (int i = 0; i < zeminImg.getWidth() * zeminImg.getHeight(); i++) {
            // Masks off alpha and shifts out green and blue to get red. White (red 255) becomes
            // fully transparent, while the black line (red 0) stays, because createRGBImage below
            // keeps alpha.
            if ((rgbData[i] & 0x00ffffff) >> 16 > 200) {
                rgbData[i] = 0;
            }
        }
        zeminImg = Image.createRGBImage(rgbData, zeminImg.getWidth(), zeminImg.getHeight(), true);

        return new Wall(Constants.POINT_X_IZDUSUM_SOL, Constants.POINT_Y_IZDUSUM_SOL, 2, zeminImg);

    }

    private Wall generateZemin(Ball ball) {//basketin arkasına düşecek zemin olusacak

        // Size comes from the ball centre, so ball centre X must be positive and centre Y above
        // POINT_Y_IZDUSUM_SOL minus 20. For example, a centre 30 below that point gives height 50.
        Image zeminImg = Image.createImage(ball.getCenterX(), ball.getCenterY() - Constants.POINT_Y_IZDUSUM_SOL + 20);
        Graphics g = zeminImg.getGraphics();

        g.drawLine(0, 0, zeminImg.getWidth(), zeminImg.getHeight());
        int[] rgbData = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgbData, 0, zeminImg.getWidth(), 0, 0, zeminImg.getWidth(), zeminImg.getHeight());

        for (int i = 0; i < zeminImg.getWidth() * zeminImg.getHeight(); i++) {
            if ((rgbData[i] & 0x00ffffff) >> 16 > 200) {
                rgbData[i] = 0;
            }
        }
        zeminImg = Image.createRGBImage(rgbData, zeminImg.getWidth(), zeminImg.getHeight(), true);

        return new Wall(Constants.POINT_X_IZDUSUM_SOL, Constants.POINT_Y_IZDUSUM_SOL, 2, zeminImg);

    }

    public void clear() {
        // Set under the canvas lock that paint holds, so any later paint sees false and skips the
        // objects cleared below.
        synchronized (canvas) {
            prepareObjectsFinished = false;
        }
        pota.clear();
        ball.kill();
        timeZone.kill();
        gauge.clear();
        golge = null;
        normalZemin = null;
        ilkZemin = null;
        scoreBoard.clear();
        for (int i = layerManager.getSize() - 1; i > -1; i--) {
            layerManager.remove(layerManager.getLayerAt(0));
        }
        layerManager = null;

    }
}
