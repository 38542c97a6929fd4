package com.rennolix.basket.game;

import com.rennolix.basket.inGame.Ball;
import com.rennolix.basket.inGame.Golge;
import com.rennolix.basket.inGame.Pota;
import com.rennolix.basket.inGame.Wall;
import com.rennolix.basket.tools.Case;
import com.rennolix.basket.tools.CaseHandler;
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
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public class BasketProcessor implements Runnable {

    public  byte shootType;
    public static boolean isRunning=false;
    public static boolean isPaused=false;
    private Thread thread;
    public LayerManager layerManager;
    boolean vibrationOn, sfxOn;
    Ball ball;
    Golge golge;
    Pota pota;
    DirectionAssistant assistant;
    boolean shootDone = false;
    BasketCanvas canvas;
    Gauge gauge;
    Wall normalZemin;
    Wall ilkZemin;
    public static int basketCounter;
    boolean prepareObjectsFinished =false;
    ScoreBoardinGame scoreBoard ;
    TimeZoneinGame timeZone ;
    int zeminCrashCount;
    public boolean firePressed = false;
    int counterForBB = 0;

    public BasketProcessor(BasketCanvas canvas) throws Exception{

        assistant = new DirectionAssistant();
        layerManager = new LayerManager();
        vibrationOn = true;
        this.canvas = canvas;
        gauge = new Gauge();
        gauge.setVisible(true);
        isRunning = true;
        isPaused = false;
    }

    public void start() {

        thread = new Thread(this);
        thread.start();
    }

    public void kill() {
        isRunning = false;
    }

    public void pause() {
        isPaused = true;
    }

    public void waitForClose() {
        try {
            thread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void shoot() {

            pota.ballXbeforeShoot = ball.getX();
            pota.ballYbeforeShoot = ball.getY();
            pota.check1 = false;
            ball.fileyeCarpti = false;
            ball.basketOldu = false;
            double angle = assistant.getAngle();
            double angleRadian = Math.toRadians(angle);
            double velocity =   gauge.getValue() / 20 + 8  ;
            gauge.setVisible(false);

            ball.velocityX = velocity * Math.cos(angleRadian);
            ball.velocityY = velocity * Math.sin(angleRadian);
            assistant.visible = false;
            shootDone = true;
    }

    public void prepareObjects(){
        prepareObjectsFinished = false;

        try {
            pota = new Pota(layerManager, 0, -10);
        } catch(IOException ex) {
            ex.printStackTrace();
        }

        try {
            ball = new Ball(layerManager, 180, 210);
        } catch(IOException ex) {
            ex.printStackTrace();
        }

        RandomGenerator.getInstance().generateBallPlace(ball, ShotChoiceZone.dialogResult);

	TiledLayer backLayer = new TiledLayer(1, 1, ImageHandler.getInstance().getImage("/res/img/bg.png"), 128, 160);
        backLayer.setCell(0, 0, 1);
        backLayer.setPosition(0, 0);
        layerManager.append(backLayer);

        assistant.attachBall(ball);
        assistant.visible = true;
        assistant.setAngle((calculateAssistantAngle() + 180) % 360);

        gauge.setSize(75, 9);
        gauge.setVisible(true);

        golge = new Golge(layerManager, ball.getX(), ball.getY() + 20);
        golge.attachBall(ball);
        golge.setPosition(ball.getX(), ball.getY() + 20);

        scoreBoard = new ScoreBoardinGame((String)XmlDataHolder.getInstance().homeTeamInfo.get("nameShort"),
                (String)XmlDataHolder.getInstance().levelOpponentTeamInfo.get("nameShort"), ShotChoiceZone.dialogResult);
        timeZone = new TimeZoneinGame();

        normalZemin = generateZemin();
        ilkZemin = generateZemin(ball);

        shootDone = false;
        zeminCrashCount = 0;
        ScoreBoardinGame.setHomeScore(ScoreAndTimeInCommentary.homeScore);
        ScoreBoardinGame.setAwayScore(ScoreAndTimeInCommentary.awayScore);
        timeZone.setLongTime(ScoreAndTimeInCommentary.longTime);
        timeZone.setShortTime(ScoreAndTimeInCommentary.shortTime);
        prepareObjectsFinished = true;
    }

    public void keyPressed(){


        int keyCode = canvas.getKeyStates();

        if((keyCode & GameCanvas.LEFT_PRESSED) != 0 && assistant.getAngle() > 180) {
            assistant.decreaseAngle();
        }
        if((keyCode & GameCanvas.RIGHT_PRESSED) != 0 && assistant.getAngle() < 270) {
            assistant.increaseAngle();
        }
        if((keyCode & GameCanvas.FIRE_PRESSED) != 0){
            if(!shootDone && TimeZoneinGame.shortTime > 0){

                shoot();
            }
        }
    }

    public void run() {
        prepareObjects();
        while (isRunning && BasketCanvas.isRunning) {
            if (!isPaused) {
                checkTime();
                keyPressed();
                if(shootDone){
                    ball.move();
                    golge.move();
                    checkCollisions();
                }
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        ScoreAndTimeInCommentary.homeScore = scoreBoard.getHomeScore();
        ScoreAndTimeInCommentary.awayScore = scoreBoard.getAwayScore();
        ScoreAndTimeInCommentary.longTime = timeZone.getLongTime();
        ScoreAndTimeInCommentary.shortTime = timeZone.getShortTime();
        clear();
        BasketCanvas.isRunning = false;
        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
        System.gc();

    }

    private void checkCollisions() {

        pota.checkCollision(ball);

        if (ball.velocityX > 0 && ball.velocityY > 0) {
            if (normalZemin.checkCollision(ball)) {

                normalZemin.responseCollision(ball, false);
                if (!ball.basketOldu) 
                    if(CaseHandler.getInstance().currentCase != XmlDataHolder.getInstance().cases.get("home-missed"))  {
                        
                        CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-missed");
                        CommentaryScreenCanvas.slidingTexts.addText( CaseHandler.getInstance().currentCase.getText());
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
                if (!ball.basketOldu) 
                            
                    if(CaseHandler.getInstance().currentCase != XmlDataHolder.getInstance().cases.get("home-missed")){
                        
                        CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-missed");
                        CommentaryScreenCanvas.slidingTexts.addText( CaseHandler.getInstance().currentCase.getText());
                        try {
                            CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                        } catch (IOException ex) {
                            CommentaryScreenCanvas.caseImage = null;
                        }
                    }
                zeminCrashCount++;
            }
        }

        if(ball.getX() < -10){

             CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-outofbounds");
             CommentaryScreenCanvas.slidingTexts.addText( CaseHandler.getInstance().currentCase.getText());
             try {
                 CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                 } catch (IOException ex) {
                       CommentaryScreenCanvas.caseImage = null;
                 }
        }
        if (ball.getX() > BasketCanvas.canvasWidth ) {
            if(!ball.basketOldu)

                if(CaseHandler.getInstance().currentCase != XmlDataHolder.getInstance().cases.get("home-missed"))  {
                    
                    CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-missed");
                    CommentaryScreenCanvas.slidingTexts.addText( CaseHandler.getInstance().currentCase.getText());
                    try {
                    CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
                    } catch (IOException ex) {
                          CommentaryScreenCanvas.caseImage = null;
                    }
                }
        }

        if (zeminCrashCount > 1 || ball.getX() < -10 || ball.getX() > BasketCanvas.canvasWidth || ball.getY() > BasketCanvas.canvasHeigth) {
            isPaused = true;

            for (int i = layerManager.getSize() - 1; i >= 0; i--) {
                layerManager.remove(layerManager.getLayerAt(0));
            }
            isRunning = false;
        }
    }

    private void checkTime() {
        if (!shootDone) {
            if (TimeZoneinGame.shortTime < 1 || TimeZoneinGame.longTime < 1) {
                kill();
            }
        }
    }

    public int calculateAssistantAngle(){
        double radians = MathEx.atan(ball.getY() + ball.getHeight() / 2 - (pota.getY() + pota.getHeight() / 2), ball.getX() + ball.getWidth() / 2 - (pota.getX() + pota.getWidth() / 2));
        return (int) Math.toDegrees(radians);

    }

    private Wall generateZemin() {
        Image zeminImg = Image.createImage(128, 12);
        zeminImg = Image.createImage(128, 12);
        Graphics g = zeminImg.getGraphics();
        g.drawLine(0, 0, zeminImg.getWidth(), zeminImg.getHeight());
        int rgbData[] = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        rgbData = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgbData, 0, zeminImg.getWidth(), 0, 0, zeminImg.getWidth(), zeminImg.getHeight());
        // make pixels with a strong red component transparent
        for (int i = 0; i < zeminImg.getWidth() * zeminImg.getHeight(); i++) {
           
            if ((rgbData[i] & 0xffffff)>>16 > 200)
                rgbData[i] = 0;
        }
        zeminImg = Image.createRGBImage(rgbData, zeminImg.getWidth(), zeminImg.getHeight(), true);
        Wall zemin = new Wall(0, 90, 2, zeminImg);
        return zemin;
    }

    private Wall generateZemin(Ball ball) {

        Image zeminImg = Image.createImage(ball.getCenterX(), ball.getCenterY() - 90 + 20);
        zeminImg = Image.createImage(ball.getCenterX(), ball.getCenterY() - 90 + 20);
        Graphics g = zeminImg.getGraphics();
        g.drawLine(0, 0, zeminImg.getWidth(), zeminImg.getHeight());
        int rgbData[] = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgbData, 0, zeminImg.getWidth(), 0, 0, zeminImg.getWidth(), zeminImg.getHeight());
        // make pixels with a strong red component transparent
        for (int i = 0; i < zeminImg.getWidth() * zeminImg.getHeight(); i++) {
           

            if ((rgbData[i] & 0xffffff)>>16 > 200){
                rgbData[i] = 0;
            }
        }
        zeminImg = Image.createRGBImage(rgbData, zeminImg.getWidth(), zeminImg.getHeight(), true);
        Wall zemin = new Wall(0, 90, 2, zeminImg);
        return zemin;
    }

    public void clear() {

        pota.clear();
        ball.kill();
        timeZone.kill();
        golge = null;
        normalZemin =null;
        ilkZemin = null;
        scoreBoard.clear();
        for (int i = layerManager.getSize() - 1; i > -1; i--) {
            layerManager.remove(layerManager.getLayerAt(0));
        }
        layerManager = null;
    }
}
