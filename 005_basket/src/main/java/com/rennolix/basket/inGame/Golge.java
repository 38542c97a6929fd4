package com.rennolix.basket.inGame;

import com.rennolix.basket.tools.ImageHandler;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Golge extends Sprite{
    Ball ball;
    private int x;
    private int y;
    private int initialX;
    private int initialY;

    public Golge(LayerManager lm,int px,int py) {
        super(ImageHandler.getInstance().getImage("/res/img/golge.png"));
        lm.insert(this,0);
        setPosition(px,py);
    }
    public void attachBall(Ball withThis) {
        ball = withThis;
        initialX = ball.getX();
        initialY = ball.getY()+20;
    }
    public void move() {
        x =  ball.getX();
        if(ball.velocityX>.0) {
            y = -1*( ((128-ball.getX())*12 /128 - 102 ) + (ball.getHeight()-15)  );
        }
        else {
            y = -1*( ((initialX-ball.getX())*(initialY-90)/(initialX-0)) - initialY  );
        }
        setPosition(x,y);
    }
}
