package com.rennolix.basket.inGame;

import com.rennolix.basket.game.BasketProcessor;
import com.rennolix.basket.game.MainMidlet;
import com.rennolix.basket.tools.ScoreAndTimeGame;
import com.rennolix.basket.tools.ScoreAndTimeTraining;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;

/**
 * The shooting game's hoop: a basket counts once a shot, with the points of the zone shot from.
 */
public class Pota extends Hoop {

    /** the basket of this shot is counted already */
    public boolean neverCheck = true;
    public int pointsToIncrease = 2;

    public Pota(LayerManager layerManager, int x, int y) throws IOException {
        super(layerManager, x, y, 40);
    }

    protected void basket(Ball ball) {
        if (!neverCheck) {
            neverCheck = true;
            ball.basketOldu = true;
            if (MainMidlet.isTraining) {
                ScoreAndTimeTraining.increaseHomePoints(pointsToIncrease);
            } else {
                ScoreAndTimeGame.increaseHomePoints(pointsToIncrease);
                BasketProcessor.dancerGirl.dance();
            }
        }
    }
}
