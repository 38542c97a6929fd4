package com.rennolix.basket.inGame;

import com.rennolix.basket.tools.BallAnimationHandler;
import com.rennolix.basket.tools.ImageHandler;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * The ball: a sprite whose frames turn while it flies, moved one physics step at a time.
 */
public class Ball extends Sprite {

    public static final int SIZE = 12;
    public static final double GRAVITY = 0.4;
    public double velocityX;
    public double velocityY;
    /** basket made with this shot */
    public boolean basketOldu;
    /** the ball hit the net */
    public boolean fileyeCarpti;
    private double restX;
    private double restY;
    private BallAnimationHandler animationHandler;

    public Ball(LayerManager layerManager, int x, int y) throws IOException {
        super(image(), SIZE, SIZE);
        layerManager.insert(this, 0);
        setPosition(x, y);
        animationHandler = new BallAnimationHandler(this);
        animationHandler.start();
    }

    private static Image image() throws IOException {
        Image image = ImageHandler.getInstance().getImage("/res/img/ball.png");
        if (image == null) {
            throw new IOException("/res/img/ball.png");
        }
        return image;
    }

    /**
     * One step of flight: the ball goes on by its velocity, then gravity pulls it down.
     */
    public void move() {
        restX += velocityX;
        restY += velocityY;
        int dx = (int) restX;
        int dy = (int) restY;
        restX -= dx;
        restY -= dy;
        move(dx, dy);
        velocityY += GRAVITY;
    }

    public int getCenterX() {
        return getX() + getWidth() / 2;
    }

    public int getCenterY() {
        return getY() + getHeight() / 2;
    }

    public void kill() {
        animationHandler.kill();
    }
}
