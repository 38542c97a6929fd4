package com.rennolix.basket.inGame;

import javax.microedition.lcdui.Image;

/**
 * A floor line given by the opaque pixels of an image placed at (x, y):
 * the ball bounces when it comes down onto it.
 */
public class Wall {

    private int x;
    private int y;
    private int bounceDivisor;
    /** for each column of the image, the row of its first opaque pixel (-1: none) */
    private int[] lineY;

    public Wall(int x, int y, int bounceDivisor, Image image) {
        this.x = x;
        this.y = y;
        this.bounceDivisor = bounceDivisor;
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        lineY = new int[width];
        for (int col = 0; col < width; col++) {
            lineY[col] = -1;
            for (int row = 0; row < height && lineY[col] == -1; row++) {
                if ((rgb[row * width + col] >>> 24) != 0) {
                    lineY[col] = row;
                }
            }
        }
    }

    /**
     * @return true when the falling ball's bottom has reached the line under its center
     */
    public boolean checkCollision(Ball ball) {
        int col = ball.getCenterX() - x;
        if (ball.velocityY <= 0 || col < 0 || col >= lineY.length || lineY[col] == -1) {
            return false;
        }
        return ball.getY() + ball.getHeight() >= y + lineY[col];
    }

    /**
     * Bounces the ball: it goes back up (or back sideways when vertical) with its speed divided.
     */
    public void responseCollision(Ball ball, boolean vertical) {
        if (vertical) {
            ball.velocityX = -ball.velocityX / bounceDivisor;
        } else {
            ball.setPosition(ball.getX(), y + lineY[ball.getCenterX() - x] - ball.getHeight());
            ball.velocityY = -ball.velocityY / bounceDivisor;
        }
    }
}
