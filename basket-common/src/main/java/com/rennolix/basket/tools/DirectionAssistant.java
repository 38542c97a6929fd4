/*
 * Draws a 30-pixel dotted yellow line from the centre of an attached ball, pointing at an
 * adjustable angle in degrees. The angle can be stepped in 3° or 90° increments. Callers read it
 * back through getAngle(), which folds it into the 0–360 range.
 */
package com.rennolix.basket.tools;

import com.rennolix.basket.inGame.Ball;

import javax.microedition.lcdui.Graphics;

public class DirectionAssistant {

    public static final int DEFAULT_COLOR = 0xffff00;
    public static final int ANGLE_SLICE = 120;
    private static final int DIRECTION_HELPER_RADIUS = 30;
    private double angle = 0;
    private int x = 0;
    private int y = 0;
    /**
     * Boolean value for the visibility of the <code>DirectionAssistant</code>
     */
    public boolean visible = false;
    private Ball ball;

    /**
     * Stores the ball's centre now. paint() recomputes it on every frame, so this value is only
     * used if the ball is later detached.
     */
    public void attachBall(Ball ball) {
        this.ball = ball;
        this.x = ball.getX() + ball.getWidth() / 2;
        this.y = ball.getY() + ball.getHeight() / 2;
    }

    /**
     * Adding 360 once and then taking the remainder changes the stored field: 370 becomes 10, and
     * -30 becomes 330. A value below -360 is raised by only 360 and stays negative.
     */
    public double getAngle() {
        if (angle < 0) {
            angle += 360;
        }
        this.angle %= 360;
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * No wrap here. The angle can grow past 360 until getAngle() folds it back.
     */
    public void increaseAngle() {
        this.angle += 3;

    }

    public void increaseAngle90() {
        this.angle += 90;
    }

    public void decreaseAngle() {
        this.angle -= 3;
        if (angle < 0) {
            angle += 360;
        }
    }

    public void decreaseAngle90() {
        this.angle -= 90;
        if (angle < 0) {
            angle += 360;
        }
    }

    /**
     * x and y are a drawing offset added to the ball's position. Screen y grows downward, so an
     * angle of 90 puts the line's end 30 px below the centre, at (cx, cy+30).
     */
    public void paint(Graphics g, int x, int y) {

        if (!visible) {
            return;
        }

        if (ball != null) {
            this.x = x + ball.getX() + ball.getWidth() / 2;
            this.y = y + ball.getY() + ball.getHeight() / 2;
        }

        double angleRadian = Math.toRadians(this.angle);
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(DEFAULT_COLOR);
        g.drawLine(this.x, this.y, this.x + (int) (DIRECTION_HELPER_RADIUS * Math.cos(angleRadian)),
                this.y + (int) (DIRECTION_HELPER_RADIUS * Math.sin(angleRadian)));
    }
}
