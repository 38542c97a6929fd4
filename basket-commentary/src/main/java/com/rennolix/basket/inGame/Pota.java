/*
 * Scores a basket in the commentary game. When the hoop reports a basket, it raises the home score
 * once per shot and makes the "home-scored" case the current commentary case. It then adds that
 * case's text to the sliding commentary and loads the case's picture for the commentary screen.
 */
package com.rennolix.basket.inGame;

import com.rennolix.basket.game.CommentaryScreenCanvas;
import com.rennolix.basket.tools.Case;
import com.rennolix.basket.tools.CaseHandler;
import com.rennolix.basket.tools.ScoreBoardinGame;
import com.rennolix.basket.tools.XmlDataHolder;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

/**
 * The championship's hoop: a basket adds the chosen points to the home score once a shot,
 * and the commentary tells it.
 */
public class Pota extends Hoop {

    public Pota(LayerManager layerManager, int x, int y) throws IOException {
        super(layerManager, x, y, 50);
    }

    /**
     * The ball's basketOldu flag is set before scoring, so repeated calls during one shot do
     * nothing and the score rises only once.
     */
    protected void basket(Ball ball) {
        if (!ball.basketOldu) {
            ball.basketOldu = true;
            ScoreBoardinGame.increaseHomeScore();
            CaseHandler.getInstance().currentCase = (Case) XmlDataHolder.getInstance().cases.get("home-scored");
            CommentaryScreenCanvas.slidingTexts.addText(CaseHandler.getInstance().currentCase.getText());
            try {
                // If the picture cannot be loaded, caseImage is set to null rather than keeping
                // the previous case's picture.
                CommentaryScreenCanvas.caseImage = Image.createImage(CaseHandler.getInstance().currentCase.getCaseImagePath());
            } catch (IOException ex) {
                CommentaryScreenCanvas.caseImage = null;
            }
        }
    }
}
