/*
 * Runs one shooting game on its own thread, drawing through a LayerManager that the constructor
 * fills with the ball, hoop, shadow, arrows, zone sprites, dancer and background. run shows the
 * opening screens, loads the level into the DataHolder singleton, then loops: it reads keys and,
 * before a shot, moves the ball and sets 2 or 3 points by zone. A first FIRE fixes the place and
 * shows the gauge and aim, and a second shoots. During a shot the loop moves the ball and checks
 * the hoop and floors, and checkTime ends the level when the clock runs out. The static isRunning
 * and isPaused flags, set from other threads through kill, pause and resume, control the loop,
 * which calls clear when it ends.
 */
package com.rennolix.basket.game;

import com.rennolix.basket.inGame.AnimatedObject;
import com.rennolix.basket.inGame.Ball;
import com.rennolix.basket.inGame.Golge;
import com.rennolix.basket.inGame.Pota;
import com.rennolix.basket.inGame.Wall;
import com.rennolix.basket.screens.BeforeGameScreen;
import com.rennolix.basket.screens.DefaultTextScreen;
import com.rennolix.basket.screens.ImageShowScreen;
import com.rennolix.basket.tools.ArrowCollection;
import com.rennolix.basket.tools.Constants;
import com.rennolix.basket.tools.DataHolder;
import com.rennolix.basket.tools.DirectionAssistant;
import com.rennolix.basket.tools.Gauge;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.MathEx;
import com.rennolix.basket.tools.RandomGenerator;
import com.rennolix.basket.tools.ScoreAndTimeGame;
import com.rennolix.basket.tools.XML_Parser;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class BasketProcessor implements Runnable {

    /**
     * Static and volatile: any processor's kill, pause or resume changes them, and the loop thread
     * sees the new value on its next pass.
     */
    private static volatile boolean isRunning;
    private static volatile boolean isPaused;
    private Thread t;
    LayerManager layerManager;
    Ball ball;
    Golge golge;
    Pota pota;
    DirectionAssistant dirAssistant;
    /**
     * Set by shoot and cleared by prepareObjects; it decides whether a pass moves the ball in
     * flight or handles placement.
     */
    private boolean shootDone = false;
    /**
     * False while the player places the ball; the first FIRE sets it, and from then on the keys
     * aim and shoot.
     */
    public boolean placeOk = false;
    BasketCanvas canvas;
    Gauge gauge;
    /**
     * The floor used while the ball moves right and down; it is built once, in the constructor.
     */
    Wall normalZemin;
    /**
     * The floor used in every other direction, built from the ball's position at the first FIRE;
     * it stays null until then.
     */
    Wall ilkZemin;
    /**
     * Cleared at the start of prepareObjects and set only at its end, so a reader on another
     * thread sees true only after every reset is done.
     */
    boolean prepareObjectsFinished;
    ScoreAndTimeGame scoreAndTime;
    /**
     * Floor bounces since the last placement; a second bounce ends the shot.
     */
    int zeminCrashCount;
    ArrowCollection arrowCollection;
    Sprite pts2Zone;
    Sprite handSign;
    public static AnimatedObject dancerGirl;

    public BasketProcessor(BasketCanvas canvas) throws IOException {
        this.canvas = canvas;
        this.dirAssistant = new DirectionAssistant();
        this.layerManager = new LayerManager();

        arrowCollection = new ArrowCollection(Image.createImage("/res/img/transArrow.png"),
                Image.createImage("/res/img/normalArrow.png"), 60, 60, layerManager);
        pts2Zone = new Sprite(ImageHandler.getInstance().getImage("/res/img/2ptsZone.png"));
        handSign = new Sprite(ImageHandler.getInstance().getImage("/res/img/2ptsHandSign.png"));

        layerManager.append(handSign);
        // Inserting at the current size puts the zone at the back of the layers added so far,
        // behind the hand sign.
        layerManager.insert(pts2Zone, layerManager.getSize());

        pts2Zone.setPosition(104, 140);
        gauge = new Gauge();
        // If the hoop image cannot be loaded, the stack trace is printed and construction goes on.
        try {
            pota = new Pota(layerManager, Constants.POINT_POTA_X, Constants.POINT_POTA_Y);
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        handSign.setPosition(Constants.POINT_HANDSIGN_X, Constants.POINT_HANDSIGN_Y);
        try {
            // The ball starts at (180, 210); prepareObjects later moves it to a random place.
            ball = new Ball(layerManager, 180, 210);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A single cell covering the game area holds the background image.
        TiledLayer backLayer = new TiledLayer(1, 1, ImageHandler.getInstance().getImage("/res/img/bg.png"), Constants.GAME_WIDTH, Constants.GAME_HEIGHT);

        backLayer.setCell(0, 0, 1);
        backLayer.setPosition(0, 0);
        dancerGirl = new AnimatedObject(layerManager, ImageHandler.getInstance().getImage("/res/img/figures/cine.png"),
                ImageHandler.getInstance().getImage("/res/img/figures/cine-1.png"), 4, 300, Constants.POINT_DANCER_X, Constants.POINT_DANCER_Y);
        dancerGirl.setLoopCount(2);

        // Appended after the sprites above it, the background gets a higher index, and
        // LayerManager draws higher indexes further back.
        layerManager.append(backLayer);
        dirAssistant.attachBall(ball);
        gauge.setSize(50, 10);
        // The shadow starts DISTANCE_TOP_GOLGE pixels below the ball.
        golge = new Golge(layerManager, ball.getX(), ball.getY() + Constants.DISTANCE_TOP_GOLGE);
        normalZemin = generateZemin();
        scoreAndTime = new ScoreAndTimeGame();
        // Sets the shared flags; run itself sets isPaused again while its opening screens are
        // shown.
        BasketProcessor.isRunning = true;
        BasketProcessor.isPaused = false;

    }

    public void start() {
        // Each call starts a new thread running run on this processor.
        t = new Thread(this);
        t.start();
    }

    public void kill() {
        // The loop sees the flag after its current pass and sleep, then runs the cleanup at the
        // end of run on its own thread.
        BasketProcessor.isRunning = false;
    }

    public void pause() {
        BasketProcessor.isPaused = true;
    }

    public void resume() {
        BasketProcessor.isPaused = false;
    }

    public void waitForClose() {
        try {
            // Joins the thread made by start, so start must have been called first.
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void shoot() {
        // Re-arms the hoop for this shot: it records where the ball started and marks it as not
        // yet above the rim.
        pota.neverCheck = false;
        pota.ballXbeforeShoot = ball.getX();
        pota.ballYbeforeShoot = ball.getY();
        pota.ballAboveRim = false;
        ball.fileyeCarpti = false;
        ball.basketOldu = false;
        double angle = dirAssistant.getAngle();
        double angleRadian = Math.toRadians(angle);
        // Speed grows with the gauge: a value of 0 gives 8, and 65 gives 65 / 13 + 8 = 13.
        double velocity = gauge.getValue() / 13 + 8;
        gauge.setVisible(false);
        // With y growing downwards, angles between 180 and 270 degrees send the ball up and to the
        // left; at 255 degrees speed 13 gives about (-3.4, -12.6). Ball.move adds 0.4 to the
        // vertical speed after every step.
        ball.velocityX = velocity * Math.cos(angleRadian);
        ball.velocityY = velocity * Math.sin(angleRadian);
        dirAssistant.visible = false;
        shootDone = true;
    }

    private void prepareLevel() {

        // Parses the level file into DataHolder; the parser is dropped once the parse is done.
        XML_Parser parsedFile = new XML_Parser();
        parsedFile.parseFile();
        parsedFile = null;

        // Target and time are read as strings from levelInfo; a missing key gives null, and
        // calling toString on it throws.
        scoreAndTime.setLevelPoints(Integer.parseInt(DataHolder.getInstance().levelInfo.get("pointToReach").toString()));

        scoreAndTime.setTime(Integer.parseInt(DataHolder.getInstance().levelInfo.get("timeInSec").toString()));

    }

    public void prepareObjects() {

        prepareObjectsFinished = false;

        // RandomGenerator picks the ball's new place; velocities are then zeroed so nothing of the
        // last flight carries over.
        RandomGenerator.getInstance().generateBallPlace(ball);

        ball.velocityX = 0;
        ball.velocityY = 0;

        golge.attachBall(ball);
        golge.setPosition(ball.getX(), ball.getY() + Constants.DISTANCE_TOP_GOLGE);

        dirAssistant.visible = false;


        gauge.setVisible(false);
        arrowCollection.setVisible(true);
        shootDone = false;

        zeminCrashCount = 0;

        // Centres the arrows on the ball: ball centre minus half the arrow collection's size on
        // each axis.
        arrowCollection.setPosition(ball.getX() + ball.getWidth() / 2 - arrowCollection.getWidth() / 2, ball.getY() + ball.getHeight() / 2 - arrowCollection.getHeight() / 2);


        placeOk = false;


        prepareObjectsFinished = true;
    }

    public int calculateAssistantAngle() {
        // The angle of the vector from the hoop's centre to the ball's centre, -180 to 180
        // degrees, truncated toward zero. For example, a ball centre 40 right of and 40 below the
        // hoop's gives atan2(40, 40) = 45, which keyPressed turns into 225 to aim up and to the
        // left.
        double radians = MathEx.atan(ball.getY() + ball.getHeight() / 2 - (pota.getY() + pota.getHeight() / 2),
                ball.getX() + ball.getWidth() / 2 - (pota.getX() + pota.getWidth() / 2));
        return (int) Math.toDegrees(radians);
    }

    private Wall generateZemin() {

        // A mutable image starts white, and drawing uses black, so the diagonal line stays dark
        // while the white background is made transparent below.
        Image zeminImg = Image.createImage(Constants.GAME_WIDTH, 17);

        Graphics g = zeminImg.getGraphics();

        g.drawLine(0, 0, zeminImg.getWidth(), zeminImg.getHeight());
        int[] rgbData = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgbData, 0, zeminImg.getWidth(), 0, 0, zeminImg.getWidth(), zeminImg.getHeight());

        // pixels with a strong red component become fully transparent
        for (int i = 0; i < zeminImg.getWidth() * zeminImg.getHeight(); i++) {
            // Only the red channel is tested: white has red 255 and is cleared to 0, while the
            // black line has red 0 and stays opaque.
            if (((rgbData[i] & 0xffffff) >> 16) > 200) {
                rgbData[i] = 0;
            }
        }



        // Rebuilt with alpha, so Wall finds in each column the first opaque row: a line falling 17
        // rows across the game width.
        zeminImg = Image.createRGBImage(rgbData, zeminImg.getWidth(), zeminImg.getHeight(), true);

        return new Wall(Constants.POINT_X_IZDUSUM_SOL, Constants.POINT_Y_IZDUSUM_SOL, 2, zeminImg);
    }

    private Wall generateZemin(Ball ball) {
        // Sized from the ball: with the wall placed at POINT_Y_IZDUSUM_SOL, the line's lower end
        // reaches the row about 20 below the ball's centre. A width or height of 0 or less makes
        // createImage throw.
        Image zeminImg = Image.createImage(ball.getCenterX(), ball.getCenterY() - Constants.POINT_Y_IZDUSUM_SOL + 20);

        Graphics g = zeminImg.getGraphics();

        g.drawLine(0, 0, zeminImg.getWidth(), zeminImg.getHeight());

        int[] rgbData = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgbData, 0, zeminImg.getWidth(), 0, 0, zeminImg.getWidth(), zeminImg.getHeight());

        // pixels with a strong red component become fully transparent
        for (int i = 0; i < zeminImg.getWidth() * zeminImg.getHeight(); i++) {
            if (((rgbData[i] & 0xffffff) >> 16) > 200) {
                rgbData[i] = 0;
            }
        }



        zeminImg = Image.createRGBImage(rgbData, zeminImg.getWidth(), zeminImg.getHeight(), true);

        // Both floors are placed at the same point and bounce with half the speed.
        return new Wall(Constants.POINT_X_IZDUSUM_SOL, Constants.POINT_Y_IZDUSUM_SOL, 2, zeminImg);
    }

    private void checkCollisions() {
        // The hoop is checked before the floors, on every flight step.
        pota.checkCollision(ball);

        // A ball moving right and down uses the fixed floor; any other direction uses the floor
        // built at placement. Wall ignores a ball whose vertical speed is not downward.
        if (ball.velocityX > 0 && ball.velocityY > 0) {
            if (normalZemin.checkCollision(ball)) {
                normalZemin.responseCollision(ball, false);
                zeminCrashCount++;

            }
        } else {
            if (ilkZemin.checkCollision(ball)) {
                ilkZemin.responseCollision(ball, false);
                zeminCrashCount++;
            }
        }

        // The shot ends on a second bounce, or when the ball is more than 10 pixels off the left
        // edge, past the right edge or below the bottom. The ball is then placed again and the
        // clock, stopped when the shot was taken, restarts.
        if (zeminCrashCount > 1 || ball.getX() < -10 || ball.getX() > Constants.GAME_WIDTH || ball.getY() > Constants.GAME_HEIGHT) {
            prepareObjects();

            scoreAndTime.startTime();
        }
    }

    private void checkTime() {

        // Does nothing while time is left; when it runs out there are three outcomes: the last
        // level won, another level won, or the target missed.
        if (scoreAndTime.getTime() > 0) {
            return;
        } else {
            if (scoreAndTime.getPoints() >= scoreAndTime.getLevelPoints()) {
                if (DataHolder.getInstance().levelCount == DataHolder.getInstance().levelNo) {

                    // checkTime runs on the loop thread, so while the screens below wait in
                    // waitForClose the loop itself is blocked; the pause keeps it idle afterwards.
                    pause();
                    scoreAndTime.stopTime();

                    // Score for the level: 100 per point, a bonus of 1000, and 200 for each point
                    // above the target. For example, 12 points against a target of 10 gives 1200 +
                    // 1000 + 400 = 2600.
                    int scorePoints = scoreAndTime.getPoints() * 100;
                    int levelBonusPoints = 1000;
                    int extraScorePoints = (scoreAndTime.getPoints() - scoreAndTime.getLevelPoints()) * 200;

                    DataHolder.getInstance().score += scorePoints + levelBonusPoints + extraScorePoints;

                    DefaultTextScreen gameFinished = new DefaultTextScreen(canvas.m);
                    gameFinished.addText("Congratulations", "tombique-tam");
                    gameFinished.addText("You Win", "tombique-tam");
                    gameFinished.addText(" ");
                    gameFinished.addText("Score: " + DataHolder.getInstance().score, "tombique-tam");
                    gameFinished.addText(" ");
                    gameFinished.addText("Press any key to continue...");
                    ImageShowScreen imageShow = null;
                    try {
                        // The picture shown is chosen by the level number, as figures/<n>.jpg.
                        imageShow = new ImageShowScreen(canvas.m, Image.createImage("/res/img/figures/" + DataHolder.getInstance().levelNo + ".jpg"));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    imageShow.show();
                    Display.getDisplay(canvas.m).setCurrent(imageShow);
                    imageShow.setState(0);
                    imageShow.waitForClose();
                    Display.getDisplay(canvas.m).setCurrent(canvas);
                    gameFinished.show();
                    Display.getDisplay(canvas.m).setCurrent(gameFinished);
                    gameFinished.setState(0);
                    gameFinished.waitForClose();
                    // The last score is always saved; the top score is replaced when the stored
                    // one is lower, or when reading or parsing it throws.
                    JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer.toString(DataHolder.getInstance().score));

                    try {

                        if (Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop")) < DataHolder.getInstance().score) {
                            JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(DataHolder.getInstance().score));

                        }

                    } catch (Exception ex) {

                        JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(DataHolder.getInstance().score));


                    }

                    // The run is reset to level 1 with no score, the loop is stopped, buffers and
                    // fonts are freed, then the pause menu and the menu action are queued before
                    // the application closes with "gameOver".
                    DataHolder.getInstance().levelNo = 1;
                    DataHolder.getInstance().score = 0;
                    BasketProcessor.isRunning = false;
                    canvas.stopProcessing();
                    System.gc();

                    ImageHandler.getInstance().clearImageBuffer();
                    JBManager.getInstance().clearFonts();
                    JBManager.getInstance().addAction(new JBAction(this, "clearti"));
                    KeyCodeAdapter.getInstance().setCanvas(null);

                    canvas.m.openPauseMenu();
                    JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
                    canvas.m.destroyJBApp(true, "gameOver");

                } else {

                    pause();
                    scoreAndTime.stopTime();

                    int scorePoints = scoreAndTime.getPoints() * 100;
                    int levelBonusPoints = 1000;
                    int extraScorePoints = (scoreAndTime.getPoints() - scoreAndTime.getLevelPoints()) * 200;

                    DataHolder.getInstance().score += scorePoints + levelBonusPoints + extraScorePoints;

                    DefaultTextScreen levelEnd = new DefaultTextScreen(canvas.m);
                    levelEnd.addText("Level Completed", "tombique-tam");
                    levelEnd.addText(" ");
                    levelEnd.addText("Points: " + DataHolder.getInstance().score, "tombique-tam");
                    levelEnd.addText(" ");
                    levelEnd.addText("Press any key for next level.");
                    levelEnd.show();
                    levelEnd.setState(0);

                    Display.getDisplay(canvas.m).setCurrent(levelEnd);
                    levelEnd.waitForClose();
                    ImageShowScreen imageShow = null;
                    try {
                        imageShow = new ImageShowScreen(canvas.m, Image.createImage("/res/img/figures/" + DataHolder.getInstance().levelNo + ".jpg"));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    imageShow.show();
                    Display.getDisplay(canvas.m).setCurrent(imageShow);
                    imageShow.setState(0);
                    imageShow.waitForClose();
                    Display.getDisplay(canvas.m).setCurrent(canvas);


                    // The level number goes up and the points go back to 0 before prepareLevel
                    // reloads the target and time that the next screen shows.
                    DataHolder.getInstance().levelNo++;

                    ScoreAndTimeGame.setPoints(0);

                    prepareLevel();

                    DefaultTextScreen levelBefore = new DefaultTextScreen(canvas.m);
                    levelBefore.addText("Next Level:");
                    levelBefore.addText(" ");
                    levelBefore.addText("Time: " + DataHolder.getInstance().levelInfo.get("timeInSec"), "tombique-tam");
                    levelBefore.addText("Target score: " + DataHolder.getInstance().levelInfo.get("pointToReach"), "tombique-tam");
                    levelBefore.addText(" ");
                    levelBefore.addText("Extra points will give you");
                    levelBefore.addText("a higher score!");
                    levelBefore.addText(" ");
                    levelBefore.addText("Press any key.");
                    levelBefore.show();
                    Display.getDisplay(canvas.m).setCurrent(levelBefore);
                    levelBefore.setState(0);
                    levelBefore.waitForClose();
                    Display.getDisplay(canvas.m).setCurrent(canvas);

                    // The ball is placed again, the loop unpaused and the clock restarted, in that
                    // order, once the player closes the screen.
                    prepareObjects();
                    resume();
                    scoreAndTime.startTime();
                }


            } else {
                // Target missed: the same saving of scores and the same shutdown as on the last
                // level, without the level bonus.
                pause();
                scoreAndTime.stopTime();

                DefaultTextScreen gameOver = new DefaultTextScreen(canvas.m);
                gameOver.addText("Game Over", "tombique-tam");
                gameOver.addText(" ");
                gameOver.addText("You Failed", "tombique-tam");
                gameOver.addText(" ");
                gameOver.addText("Score: " + DataHolder.getInstance().score, "tombique-tam");
                gameOver.addText(" ");
                gameOver.addText("Press any key to continue...");
                gameOver.show();
                Display.getDisplay(canvas.m).setCurrent(gameOver);
                gameOver.setState(0);
                gameOver.waitForClose();
                JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer.toString(DataHolder.getInstance().score));
                try {

                    if (Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop")) < DataHolder.getInstance().score) {
                        JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(DataHolder.getInstance().score));

                    }

                } catch (Exception ex) {

                    JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(DataHolder.getInstance().score));


                }
                DataHolder.getInstance().levelNo = 1;
                DataHolder.getInstance().score = 0;
                BasketProcessor.isRunning = false;
                canvas.stopProcessing();
                System.gc();

                ImageHandler.getInstance().clearImageBuffer();
                JBManager.getInstance().clearFonts();
                JBManager.getInstance().addAction(new JBAction(this, "clearti"));
                KeyCodeAdapter.getInstance().setCanvas(null);

                canvas.m.openPauseMenu();
                JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
                canvas.m.destroyJBApp(true, "gameOver");

            }

        }


    }

    public void checkZone() {
        // A pixel-level overlap with the two-point zone gives 2 points and the two-point sign;
        // anywhere else gives 3.
        if (ball.collidesWith(pts2Zone, true)) {
            handSign.setImage(ImageHandler.getInstance().getImage("/res/img/2ptsHandSign.png"), handSign.getWidth(), handSign.getHeight());
            pota.pointsToIncrease = 2;
        } else {
            handSign.setImage(ImageHandler.getInstance().getImage("/res/img/3ptsHandSign.png"), handSign.getWidth(), handSign.getHeight());
            pota.pointsToIncrease = 3;
        }
    }

    public void run() {
        // Starts paused with the clock stopped while the opening screens are up. Reading the key
        // states clears presses latched before the game started.
        BasketProcessor.isPaused = true;
        canvas.getKeyStates();
        scoreAndTime.stopTime();

        BeforeGameScreen beforeSecreen = new BeforeGameScreen(canvas.m);
        beforeSecreen.show();
        beforeSecreen.waitForClose();
        Display.getDisplay(canvas.m).setCurrent(canvas);

        prepareLevel();

        DefaultTextScreen levelBefore = new DefaultTextScreen(canvas.m);
        levelBefore.addText("Next Level:");
        levelBefore.addText(" ");
        levelBefore.addText("Time: " + DataHolder.getInstance().levelInfo.get("timeInSec"), "tombique-tam");
        levelBefore.addText("Target score: " + DataHolder.getInstance().levelInfo.get("pointToReach"), "tombique-tam");
        levelBefore.addText(" ");
        levelBefore.addText("Extra points will give you");
        levelBefore.addText("a higher score!");
        levelBefore.addText(" ");
        levelBefore.addText("Press any key.");
        levelBefore.show();
        Display.getDisplay(canvas.m).setCurrent(levelBefore);
        levelBefore.setState(0);
        levelBefore.waitForClose();
        Display.getDisplay(canvas.m).setCurrent(canvas);

        prepareObjects();
        BasketProcessor.isPaused = false;
        scoreAndTime.startTime();

        // Each pass sleeps DELAY_CONSTANT__PROCESSOR ms, even while paused; the flag is read again
        // only after the sleep.
        while (BasketProcessor.isRunning) {

            if (!isPaused) {

                keyPressed();
                // The zone, and with it the points, is updated only before the shot, so the value
                // is fixed once the ball flies.
                if (!shootDone) {
                    checkZone();
                }

                if (shootDone) {

                    ball.move();
                    golge.move();

                    checkCollisions();

                }

                // The clock is checked on every unpaused pass, in flight too, so a level can end
                // while the ball is still in the air.
                checkTime();
            }
            try {
                Thread.sleep(Constants.DELAY_CONSTANT__PROCESSOR);

            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }

        // After the loop ends, the processor's objects are released and the shared image buffer
        // and fonts are cleared.
        clear();
        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));

        System.gc();

    }

    public void clear() {

        // Removes the layers from the last index down, so each removal leaves the indexes still to
        // be removed unchanged.
        for (int i = layerManager.getSize() - 1; i > -1; i--) {
            layerManager.remove(layerManager.getLayerAt(i));

        }

        layerManager = null;

        // Killing the ball stops its animation handler; once the references below are nulled, the
        // processor cannot be used again.
        ball.kill();
        ball = null;
        dirAssistant = null;

        pota.clear();
        pota = null;
        canvas = null;
        gauge.clear();
        gauge = null;




        normalZemin = null;
        ilkZemin = null;

        scoreAndTime.clear();
        scoreAndTime = null;

        arrowCollection.clear();
        arrowCollection = null;

        pts2Zone = null;
        handSign = null;
        dancerGirl.clear();
        dancerGirl = null;

        golge = null;

        System.gc();


    }

    public void keyPressed() {

        int keyCode = canvas.getKeyStates();
        // Placement keys count only before the first FIRE and only while this canvas is the
        // displayed screen.
        if (!placeOk && Display.getDisplay(canvas.m).getCurrent().equals(canvas)) {

            // With no key held, all direction arrows are hidden.
            if (keyCode == 0) {
                for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                    arrowCollection.normalArrowSprites[i].setVisible(false);
                }
            }


            if ((keyCode & GameCanvas.FIRE_PRESSED) != 0) {
                placeOk = true;
                gauge.setVisible(true);
                // The gauge goes 20 below the ball's centre, is moved left by half its width if it
                // passes the right edge, and up by 65 if it passes the bottom.
                gauge.setLocation(ball.getCenterX() - gauge.getWidth() / 2, ball.getCenterY() + 20);
                if (gauge.getX() + gauge.getWidth() > Constants.GAME_WIDTH) {
                    gauge.setLocation(gauge.getX() - gauge.getWidth() / 2, gauge.getY());
                }
                if (gauge.getY() + gauge.getHeight() > Constants.GAME_HEIGHT) {
                    gauge.setLocation(gauge.getX(), gauge.getY() - 65);
                }

                // Turns the hoop-to-ball angle round by 180 degrees so the aim points from the
                // ball toward the hoop.
                dirAssistant.setAngle((calculateAssistantAngle() + 180) % 360);
                dirAssistant.visible = true;
                arrowCollection.setVisible(false);

                // The placement floor is built here, before any shot can be taken, so ilkZemin is
                // set by the time checkCollisions uses it.
                ilkZemin = generateZemin(ball);
                try {
                    // Waits 400 ms and reads the keys again, dropping presses latched in the
                    // meantime, then returns so aiming starts on the next pass.
                    Thread.sleep(400);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                canvas.getKeyStates();

                return;
            }

            // Each pass moves the ball, its shadow and the arrows together by 2 pixels, within the
            // placement limits.
            if ((keyCode & GameCanvas.LEFT_PRESSED) != 0) {
                if (ball.getX() > Constants.POINT_BALL_LIMIT_LEFT_TOP_X) {
                    ball.move(-2, 0);
                    golge.move(-2, 0);
                    arrowCollection.setPosition(arrowCollection.getX() - 2, arrowCollection.getY());
                }

            }


            if ((keyCode & GameCanvas.RIGHT_PRESSED) != 0) {
                if (ball.getX() < Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_X) {
                    ball.move(2, 0);
                    golge.move(2, 0);
                    arrowCollection.setPosition(arrowCollection.getX() + 2, arrowCollection.getY());
                }
            }

            if ((keyCode & GameCanvas.UP_PRESSED) != 0) {
                if (ball.getY() > Constants.POINT_BALL_LIMIT_LEFT_TOP_Y) {
                    ball.move(0, -2);
                    golge.move(0, -2);
                    arrowCollection.setPosition(arrowCollection.getX(), arrowCollection.getY() - 2);
                }

            }



            if ((keyCode & GameCanvas.DOWN_PRESSED) != 0) {
                if (ball.getY() < Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_Y) {
                    ball.move(0, 2);
                    golge.move(0, 2);
                    arrowCollection.setPosition(arrowCollection.getX(), arrowCollection.getY() + 2);
                }
            }


            // Arrow indexes by direction: 0 right, 1 down, 2 left, 3 up. Each branch hides all
            // arrows, then shows one for every direction held, for example left and up show 2 and
            // 3.
            if ((keyCode & GameCanvas.LEFT_PRESSED) != 0) {
                for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                    arrowCollection.normalArrowSprites[i].setVisible(false);
                }
                arrowCollection.normalArrowSprites[2].setVisible(true);
                if ((keyCode & GameCanvas.RIGHT_PRESSED) != 0) {
                    arrowCollection.normalArrowSprites[0].setVisible(true);
                }
                if ((keyCode & GameCanvas.UP_PRESSED) != 0) {
                    arrowCollection.normalArrowSprites[3].setVisible(true);
                }
                if ((keyCode & GameCanvas.DOWN_PRESSED) != 0) {
                    arrowCollection.normalArrowSprites[1].setVisible(true);
                }
            } else {
                if ((keyCode & GameCanvas.RIGHT_PRESSED) != 0) {
                    for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                        arrowCollection.normalArrowSprites[i].setVisible(false);
                    }
                    arrowCollection.normalArrowSprites[0].setVisible(true);
                    if ((keyCode & GameCanvas.UP_PRESSED) != 0) {
                        arrowCollection.normalArrowSprites[3].setVisible(true);
                    }
                    if ((keyCode & GameCanvas.DOWN_PRESSED) != 0) {
                        arrowCollection.normalArrowSprites[1].setVisible(true);
                    }

                } else {
                    if ((keyCode & GameCanvas.UP_PRESSED) != 0) {
                        for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                            arrowCollection.normalArrowSprites[i].setVisible(false);
                        }
                        arrowCollection.normalArrowSprites[3].setVisible(true);
                        if ((keyCode & GameCanvas.DOWN_PRESSED) != 0) {
                            arrowCollection.normalArrowSprites[1].setVisible(true);
                        }
                    } else {
                        if ((keyCode & GameCanvas.DOWN_PRESSED) != 0) {
                            for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                                arrowCollection.normalArrowSprites[i].setVisible(false);
                            }
                            arrowCollection.normalArrowSprites[1].setVisible(true);
                        }

                    }
                }
            }
        }

        if (placeOk) {
            if ((keyCode & GameCanvas.LEFT_PRESSED) != 0) {

                // Aiming is limited: LEFT lowers the angle only while it is above 183, and RIGHT
                // raises it only while it is below 267.
                if (dirAssistant.getAngle() > 183) {
                    dirAssistant.decreaseAngle();
                }

            }

            if ((keyCode & GameCanvas.RIGHT_PRESSED) != 0) {
                if (dirAssistant.getAngle() < 267) {
                    dirAssistant.increaseAngle();

                }
            }



            if ((keyCode & GameCanvas.FIRE_PRESSED) != 0) {

                // Only one shot per placement; the clock stops during the flight and
                // checkCollisions restarts it when the shot ends.
                if (!shootDone) {
                    shoot();
                    scoreAndTime.timeStopped = true;
                }

            }

        }
    }
}
