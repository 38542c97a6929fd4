package com.rennolix.basket.inGame;

import com.rennolix.basket.tools.ImageHandler;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * The hoop of both games: a backboard on its left edge and a rim, counted from the sprite's
 * top left. Each game's Pota says what a basket counts.
 */
public abstract class Hoop extends Sprite {

    public static final int BOARD_RIGHT = 4;
    public static final int RIM_LEFT = 4;
    public static final int RIM_RIGHT = 30;
    /** the ball was above the rim at the last check */
    public boolean ballAboveRim;
    public int ballXbeforeShoot;
    public int ballYbeforeShoot;
    private final int rimOffset;
    private int lastCenterX;
    private int lastCenterY;

    /**
     * The sprite adds itself to the layer manager before it is positioned.
     */
    protected Hoop(LayerManager layerManager, int x, int y, int rimOffset) throws IOException {
        super(image());
        this.rimOffset = rimOffset;
        layerManager.append(this);
        setPosition(x, y);
    }

    /**
     * A missing image becomes an IOException here instead of reaching the Sprite constructor as
     * null.
     */
    private static Image image() throws IOException {
        Image image = ImageHandler.getInstance().getImage("/res/img/pota.png");
        if (image == null) {
            throw new IOException("/res/img/pota.png");
        }
        return image;
    }

    /**
     * Bounces the ball off the board and the rim, and counts a basket
     * when the ball drops through the rim from above.
     */
    public void checkCollision(Ball ball) {
        // The rim height on screen, rimOffset below the sprite's top.
        int rimY = getY() + rimOffset;
        // The board is hit only by a ball moving left whose left edge has reached the board, with
        // its center between the sprite top and half a ball height below the rim.
        if (ball.velocityX < 0 && ball.getX() <= getX() + BOARD_RIGHT
                && ball.getCenterY() >= getY() && ball.getCenterY() <= rimY + ball.getHeight() / 2) {
            ball.setPosition(getX() + BOARD_RIGHT, ball.getY());
            // Reverses and halves the horizontal speed, e.g. -6 becomes 3.
            ball.velocityX = -ball.velocityX / 2;
        }
        int centerX = ball.getCenterX();
        int centerY = ball.getCenterY();
        if (ballAboveRim && centerY >= rimY) {
            // Where the center's path crossed the rim line between the last check and this one.
            // The divisor is never zero, because ballAboveRim means lastCenterY < rimY <= centerY.
            // E.g. last (10,50), now (20,60), rimY 55 gives crossX 15.
            int crossX = lastCenterX + (centerX - lastCenterX) * (rimY - lastCenterY) / (centerY - lastCenterY);
            if (crossX > getX() + RIM_LEFT && crossX < getX() + RIM_RIGHT) {
                ball.fileyeCarpti = true;
                ball.velocityX = ball.velocityX / 4;
                basket(ball);
            } else if (crossX >= getX() + RIM_RIGHT && crossX < getX() + RIM_RIGHT + ball.getWidth() / 2) {
                ball.setPosition(ball.getX(), rimY - ball.getHeight());
                // Re-read after the move so the ball still counts as above the rim at the next
                // check.
                centerY = ball.getCenterY();
                ball.velocityY = -ball.velocityY / 2;
            }
        }
        // Kept for the next call. shoot() clears ballAboveRim so each shot starts fresh.
        ballAboveRim = centerY < rimY;
        lastCenterX = centerX;
        lastCenterY = centerY;
    }

    /** The ball went through the rim from above. */
    protected abstract void basket(Ball ball);

    public void clear() {
        setVisible(false);
    }
}
