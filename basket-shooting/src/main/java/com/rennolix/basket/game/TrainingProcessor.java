/*
 * Runs training-mode logic on its own thread, and TrainingCanvas paints from the objects this
 * class holds. Each shot begins in prepareObjects, which drops the ball at a random place and
 * shows the move arrows. keyPressed moves the ball until the first fire, which fixes the spot,
 * shows the gauge and aim and builds ilkZemin from the ball. Left and right then turn the aim, and
 * a second fire calls shoot(). The loop then moves the ball and golge and checks collisions until
 * the ball leaves the area or hits the ground twice, and then prepares the next ball. kill() ends
 * the loop, and run() releases everything through clear().
 */
package com.rennolix.basket.game;

import com.rennolix.basket.inGame.Ball;
import com.rennolix.basket.inGame.Golge;
import com.rennolix.basket.inGame.Pota;
import com.rennolix.basket.inGame.Wall;
import com.rennolix.basket.tools.ArrowCollection;
import com.rennolix.basket.tools.Constants;
import com.rennolix.basket.tools.DirectionAssistant;
import com.rennolix.basket.tools.Gauge;
import com.rennolix.basket.tools.ImageHandler;
import com.rennolix.basket.tools.MathEx;
import com.rennolix.basket.tools.RandomGenerator;
import com.rennolix.basket.tools.ScoreAndTimeTraining;
import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class TrainingProcessor implements Runnable{

    /**
     * Both flags are volatile because kill, pause and resume write them from other threads while
     * run() reads them.
     */
    private volatile boolean isRunning;
    private volatile boolean isPaused;
    private Thread t;

    LayerManager layerManager;
    Ball ball;
    Golge golge;
    Pota pota;
    DirectionAssistant dirAssistant;
    /**
     * True from shoot() until prepareObjects; it switches the loop from input handling to flight.
     */
    private boolean shootDone = false;
    /**
     * False while the ball is being placed; after the first fire, the keys steer the aim instead.
     */
    private boolean placeOk = false;
    TrainingCanvas canvas;
    Gauge gauge;
    Wall normalZemin;
    Wall ilkZemin;
    /**
     * The canvas paints the scene only while this is true; it is false during prepareObjects.
     */
    boolean prepareObjectsFinished;
    ScoreAndTimeTraining scoreAndTime;
    /**
     * Counts ground hits in the current shot; prepareObjects resets it, and a second hit ends the
     * shot.
     */
    int zeminCrashCount;
    ArrowCollection arrowCollection;
    Sprite pts2Zone;
    Sprite handSign;

    public TrainingProcessor(TrainingCanvas canvas) throws IOException{
        this.canvas = canvas;
        dirAssistant = new DirectionAssistant();
        layerManager = new LayerManager();
        arrowCollection = new ArrowCollection(Image.createImage("/res/img/transArrow.png"),
                Image.createImage("/res/img/normalArrow.png"),60,60,layerManager);
        pts2Zone = new Sprite(ImageHandler.getInstance().getImage("/res/img/2ptsZone.png"));
        handSign = new Sprite(ImageHandler.getInstance().getImage("/res/img/2ptsHandSign.png"));
        layerManager.append(handSign);
        // Inserting at index getSize() is the same as append: the zone goes to the bottom of the
        // layers added so far, beneath handSign.
        layerManager.insert(pts2Zone,layerManager.getSize());
        pts2Zone.setPosition(104,140);
        gauge = new Gauge();
        try {
            pota = new Pota(layerManager,Constants.POINT_POTA_X,Constants.POINT_POTA_Y);/////potanın konumlarını oluştur///şayet bölüm sayisi 5 -6 dan fazlaya çikacaksa point objesi kullanılmalı
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        handSign.setPosition(Constants.POINT_HANDSIGN_X,Constants.POINT_HANDSIGN_Y);
        try {
            ball = new Ball(layerManager,180,210);///////////buraya gene ball sayisina göre bir array ya da vector lazim 
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A one-cell TiledLayer showing tile 1, the first tile index TiledLayer accepts. It is
        // appended last, so it lies beneath every layer added earlier.
        TiledLayer backLayer = new TiledLayer(1, 1, ImageHandler.getInstance().getImage("/res/img/bg.png"), Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
        backLayer.setCell(0, 0, 1);
        backLayer.setPosition(0, 0);
        layerManager.append(backLayer);//arka plan eklendi
        dirAssistant.attachBall(ball);
        gauge.setSize(50,10);
        golge = new Golge(layerManager,ball.getX(),ball.getY() + Constants.DISTANCE_TOP_GOLGE);
        // Built once; ilkZemin is rebuilt from the ball on each placement in keyPressed.
        normalZemin = generateZemin();
        scoreAndTime = new ScoreAndTimeTraining();
        // Set here so the thread enters its loop as soon as start() runs.
        isRunning = true;
        isPaused = false;
    }
    
    /**
     * Call once after construction; TrainingCanvas.run does so.
     */
    public void start(){
        t = new Thread(this);
        t.start();
    }

    public void kill(){
        isRunning = false;
    }

    public void pause(){
        isPaused = true;
    }

    public void resume(){
        isPaused = false;
    }

    /**
     * Blocks until run() returns, which is at most one sleep period after kill().
     */
    public void waitForClose(){
        try {
            t.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void shoot(){
        // Pota gets the ball's position from before the throw, and its per-shot flags are cleared,
        // before any flight frame runs.
        pota.neverCheck = false;
        pota.ballXbeforeShoot = ball.getX();
        pota.ballYbeforeShoot = ball.getY();
        pota.ballAboveRim = false;
        ball.fileyeCarpti = false;
        ball.basketOldu = false;
        double angle = dirAssistant.getAngle();
        double angleRadian = Math.toRadians(angle);
        // Gauge value 52 gives 52/13 + 8 = 12, and a value of 0 gives the minimum speed of 8.
        double velocity = gauge.getValue()/13 + 8;
        gauge.setVisible(false);
        // Screen y grows downward, so at 225 degrees and speed 12 both parts are about -8.5 and
        // the ball flies up and to the left.
        ball.velocityX = velocity*Math.cos(angleRadian);
        ball.velocityY = velocity*Math.sin(angleRadian);
        dirAssistant.visible = false;
        shootDone = true;
    }

    public void prepareObjects(){
        // Cleared first so the canvas shows the loading screen while the objects change.
        prepareObjectsFinished = false;
        RandomGenerator.getInstance().generateBallPlace(ball);
        ball.velocityX = 0.0;
        ball.velocityY = 0.0;
        golge.attachBall(ball);
        golge.setPosition(ball.getX(),ball.getY() + Constants.DISTANCE_TOP_GOLGE);
        dirAssistant.visible = false;
        gauge.setVisible(false);
        arrowCollection.setVisible(true);
        shootDone = false;
        zeminCrashCount = 0;
        // Centres the arrows on the ball: x 100 and width 16 with arrows 60 wide puts them at 100
        // + 8 - 30 = 78.
        arrowCollection.setPosition(ball.getX() + ball.getWidth()/2 - arrowCollection.getWidth()/2,
                ball.getY() + ball.getHeight()/2 - arrowCollection.getHeight()/2);
        placeOk = false;////her şeyi hazirliyoruz
        prepareObjectsFinished = true;
    }

    public int calculateAssistantAngle(){
        // Uses the vertical and horizontal distance between the centres of the ball and pota, with
        // the ball's centre minus the pota's. Converted to degrees, the result is cut to an int.
        double radians = MathEx.atan((ball.getY() + ball.getHeight()/2) - (pota.getY() + pota.getHeight()/2),
                (ball.getX() + ball.getWidth()/2) - (pota.getX() + pota.getWidth()/2));
        return (int)Math.toDegrees(radians);
    }

    private Wall generateZemin(){
        // A new mutable image is white, and the line is drawn in the default black.
        Image zeminImg = Image.createImage(Constants.GAME_WIDTH,17);
        Graphics g = zeminImg.getGraphics();
        g.drawLine(0,0,zeminImg.getWidth(),zeminImg.getHeight());
        int rgb[] = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgb,0,zeminImg.getWidth(),0,0,zeminImg.getWidth(),zeminImg.getHeight());
        for(int i=0;i<zeminImg.getWidth() * zeminImg.getHeight();i++){
            // Pixels with red above 200, which is the white background, become 0 and so fully
            // transparent once the array is rebuilt with alpha. Only the diagonal line stays
            // solid.
            if(((rgb[i]) & 0x00ffffff) >> 16> 200){// bu daha genel bir koşul canim nasil olsa kirmizi mi yeşil mi mavi mi diye derdimiz yokki
                rgb[i] = 0;
            }
        }
        zeminImg = Image.createRGBImage(rgb,zeminImg.getWidth(),zeminImg.getHeight(),true);
        return new Wall(Constants.POINT_X_IZDUSUM_SOL,Constants.POINT_Y_IZDUSUM_SOL,2,zeminImg);
    }

    private Wall generateZemin(Ball ball){
        // createImage needs both sizes to be positive. This relies on the ball's centre x being
        // above 0 and its centre y being greater than POINT_Y_IZDUSUM_SOL - 20. With centre y 180
        // and a constant of 140, the height is 60.
        Image zeminImg = Image.createImage(ball.getCenterX(),ball.getCenterY() - Constants.POINT_Y_IZDUSUM_SOL + 20);
        Graphics g = zeminImg.getGraphics();
        // The diagonal runs from the wall's origin to a point 20 px below the ball's centre
        // height.
        g.drawLine(0,0,zeminImg.getWidth(),zeminImg.getHeight());
        int rgb[] = new int[zeminImg.getWidth() * zeminImg.getHeight()];
        zeminImg.getRGB(rgb,0,zeminImg.getWidth(),0,0,zeminImg.getWidth(),zeminImg.getHeight());
        for(int i=0;i<zeminImg.getWidth() * zeminImg.getHeight();i++){
            if(((rgb[i]) & 0x00ffffff) >> 16> 200){// bu daha genel bir koşul canim nasil olsa kirmizi mi yeşil mi mavi mi diye derdimiz yokki
                rgb[i] = 0;
            }
        }
        zeminImg = Image.createRGBImage(rgb,zeminImg.getWidth(),zeminImg.getHeight(),true);
        return new Wall(Constants.POINT_X_IZDUSUM_SOL,Constants.POINT_Y_IZDUSUM_SOL,2,zeminImg);
    }

    private void checkCollisions() {
        // The pota is checked on every flight frame, whatever the direction.
        pota.checkCollision(ball);
        // normalZemin is used only while the ball moves right and down; any other direction tests
        // ilkZemin.
        if(ball.velocityX > 0.0 && ball.velocityY >0.0){
            if(normalZemin.checkCollision(ball)){
                normalZemin.responseCollision(ball,false);
                zeminCrashCount++;
            }
        }
        else{
            if(ilkZemin.checkCollision(ball)){
                ilkZemin.responseCollision(ball,false);
                zeminCrashCount++;
            }
        }
        // There is no top bound, so a ball above the screen keeps flying and can fall back. Any
        // other exit, or a second ground hit, resets the ball.
        if(zeminCrashCount > 1 || ball.getX() < -10 || ball.getX() > Constants.GAME_WIDTH ||ball.getY() > Constants.GAME_HEIGHT){
            prepareObjects();
            scoreAndTime.startTime();//yeni bir top geldi zamanı tekrar başlatabiliriz
        }
    }

    public void checkZone(){//****************yeri mevcut topa gore kontrol ediyoruz - bu nedenle ilk konumlandırmada burası çabuk doluyor yada çalışıyor doğrusu
        // Pixel-level test, run on every frame before the shot, so the hand sign and points follow
        // the ball as it moves.
        if(ball.collidesWith(pts2Zone,true)){
            handSign.setImage(ImageHandler.getInstance().getImage("/res/img/2ptsHandSign.png"),handSign.getWidth(),handSign.getHeight());
            pota.pointsToIncrease = 2;
        }
        else{
            handSign.setImage(ImageHandler.getInstance().getImage("/res/img/3ptsHandSign.png"),handSign.getWidth(),handSign.getHeight());
            pota.pointsToIncrease = 3;
        }
    }
    
    public void run() {
        // The clock is stopped and restarted around the first placement, so timing starts with the
        // first ball.
        scoreAndTime.stopTime();
        prepareObjects();
        scoreAndTime.startTime();
        while(isRunning){
            if(!isPaused){
                keyPressed();
                if(!shootDone){
                    checkZone();
                }
                // Not an else: a shot fired by keyPressed in this frame moves the ball once in the
                // same pass.
                if(shootDone){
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
        // Layers are removed before the image buffer is flushed.
        clear();
        ImageHandler.getInstance().clearImageBuffer();
        JBManager.getInstance().clearFonts();
        JBManager.getInstance().addAction(new JBAction(this,"clearti"));
        System.gc();
    }

    public void clear(){
        // Removes from the last index down, so the indices of the remaining layers do not shift
        // during the loop.
        for(int i= layerManager.getSize()-1;i>-1;i--){
            layerManager.remove(layerManager.getLayerAt(i));
        }
        layerManager = null;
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
        golge = null;
        System.gc();
    }

    public void keyPressed() {
        // getKeyStates returns the pressed-key bits, so several directions can be handled in one
        // frame.
        int keyCode = canvas.getKeyStates();
        if(!placeOk){
            // With no key held, all move arrows are hidden.
            if(keyCode==0){//zaten all key released current keyCode is assumed to be 0 int
                for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                    arrowCollection.normalArrowSprites[i].setVisible(false);
                }
            }
            if((keyCode & GameCanvas.FIRE_PRESSED) != 0){///** topun konumu oluşturuluyor **/*
                placeOk = true;
                gauge.setVisible(true);
                // The 50 px gauge is centred 20 px below the ball: centre x 170 puts it at 145 to
                // 195. If that passes GAME_WIDTH it moves left by 25, and if it passes GAME_HEIGHT
                // it moves up 65.
                gauge.setLocation(ball.getCenterX() - gauge.getWidth()/2,ball.getCenterY() + 20);
                if(gauge.getX() + gauge.getWidth() > Constants.GAME_WIDTH){
                    gauge.setLocation(gauge.getX() - gauge.getWidth() / 2,gauge.getY());
                }
                if(gauge.getY() + gauge.getHeight() > Constants.GAME_HEIGHT){
                    gauge.setLocation(gauge.getX(),gauge.getY() - 65);
                }
                // Adding 180 turns the angle toward the pota: 45 becomes 225.
                dirAssistant.setAngle((calculateAssistantAngle() + 180) % 360);
                dirAssistant.visible = true;
                arrowCollection.setVisible(false);////////true olsa değeri, dirAssistant ile beraber kötü görünüyor
                ilkZemin = generateZemin(ball);
                // The pause and the extra getKeyStates call discard the latched fire press, so it
                // is not read again as a shot. The return skips movement in this frame.
                try {
                    Thread.sleep(400);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                canvas.getKeyStates();
                return;
            }
            if((keyCode & GameCanvas.LEFT_PRESSED) != 0 ){
                // Each direction checks its limit before moving 2 px, so the ball can end 1 px
                // past a limit. Ball, golge and arrows always move together.
                if(ball.getX() > Constants.POINT_BALL_LIMIT_LEFT_TOP_X){//ekran enine bölünebilir olduğundan 0 a  da konumlamak mümkün değil zaten
                    ball.move(-2,0);
                    golge.move(-2,0);
                    arrowCollection.setPosition(arrowCollection.getX() - 2,arrowCollection.getY());
                }
            }
            if((keyCode & GameCanvas.RIGHT_PRESSED)!= 0){
                if(ball.getX() < Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_X){//ekran enine bölünebilir olduğundan 0 a  da konumlamak mümkün değil zaten
                    ball.move(2, 0);
                    golge.move(2, 0);
                    arrowCollection.setPosition(arrowCollection.getX() + 2,arrowCollection.getY());
                }
            }
            if((keyCode & GameCanvas.UP_PRESSED)!= 0){
                if(ball.getY() > Constants.POINT_BALL_LIMIT_LEFT_TOP_Y){
                    ball.move(0, -2);
                    golge.move(0, -2);
                    arrowCollection.setPosition(arrowCollection.getX(),arrowCollection.getY() - 2);
                }
            }
            if((keyCode & GameCanvas.DOWN_PRESSED)!= 0){
                if(ball.getY() < Constants.POINT_BALL_LIMIT_RIGHT_BOTTOM_Y){
                    ball.move(0, 2);
                    golge.move(0, 2);
                    arrowCollection.setPosition(arrowCollection.getX(),arrowCollection.getY() + 2);
                }
            }
            // Arrow 0 is right, 1 down, 2 left and 3 up. Each branch hides all arrows and then
            // shows one for every held direction, so left+up shows 2 and 3.
            if((keyCode & GameCanvas.LEFT_PRESSED) != 0){
                for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                    arrowCollection.normalArrowSprites[i].setVisible(false);
                }
                arrowCollection.normalArrowSprites[2].setVisible(true);
                if((keyCode & GameCanvas.RIGHT_PRESSED) != 0){
                    arrowCollection.normalArrowSprites[0].setVisible(true);
                }
                if((keyCode & GameCanvas.UP_PRESSED) != 0){
                    arrowCollection.normalArrowSprites[3].setVisible(true);
                }
                if((keyCode & GameCanvas.DOWN_PRESSED) != 0){
                    arrowCollection.normalArrowSprites[1].setVisible(true);
                }
            }
            else if((keyCode & GameCanvas.RIGHT_PRESSED) != 0){
                for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                    arrowCollection.normalArrowSprites[i].setVisible(false);
                }
                arrowCollection.normalArrowSprites[0].setVisible(true);
                if((keyCode & GameCanvas.UP_PRESSED) != 0){
                    arrowCollection.normalArrowSprites[3].setVisible(true);
                }
                if((keyCode & GameCanvas.DOWN_PRESSED) != 0){
                    arrowCollection.normalArrowSprites[1].setVisible(true);
                }
            }
            else if((keyCode & GameCanvas.UP_PRESSED) != 0){
                for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                    arrowCollection.normalArrowSprites[i].setVisible(false);
                }
                arrowCollection.normalArrowSprites[3].setVisible(true);
                if((keyCode & GameCanvas.DOWN_PRESSED) != 0){
                    arrowCollection.normalArrowSprites[1].setVisible(true);
                }
            }
            else if((keyCode & GameCanvas.DOWN_PRESSED) != 0){
                for (int i = 0; i < arrowCollection.normalArrowSprites.length; i++) {
                    arrowCollection.normalArrowSprites[i].setVisible(false);
                }
                arrowCollection.normalArrowSprites[1].setVisible(true);
            }
        }
        if(placeOk){
            if((keyCode & GameCanvas.LEFT_PRESSED) != 0){
                // Turning is allowed only while the angle is above 183 (left) or below 267
                // (right), which keeps the aim in that range.
                if(dirAssistant.getAngle()>183){////******veto mekanizmasi***********
                    dirAssistant.decreaseAngle();
                }
            }
            if((keyCode & GameCanvas.RIGHT_PRESSED)!= 0){////******veto mekanizmasi***********
                if(dirAssistant.getAngle()<267){
                    dirAssistant.increaseAngle();
                }
            }
            if((keyCode & GameCanvas.FIRE_PRESSED)!= 0){
                // shootDone blocks another shot until prepareObjects clears it, and the clock is
                // flagged as stopped once the ball leaves.
                if(!shootDone){
                    shoot();
                    scoreAndTime.timeStopped = true;
                }
            }
        }
    }
}
