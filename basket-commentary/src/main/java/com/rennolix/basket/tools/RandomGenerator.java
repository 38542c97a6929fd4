/*
 * Singleton source of random values: integers from inclusive ranges, and random ball positions
 * inside the two shot boxes defined in Constants.
 */
package com.rennolix.basket.tools;

import com.rennolix.basket.inGame.Ball;

import java.util.Random;

public class RandomGenerator {

    private static final RandomGenerator instance = new RandomGenerator();

    private RandomGenerator() {
    }

    public static RandomGenerator getInstance() {
        return instance;
    }

    /**
     * Shoot type 0 uses the first box and any other value uses the second. x and y are drawn
     * independently, so a type 0 ball lands anywhere from (147,183) to (220,231).
     */
    public void generateBallPlace(Ball ball, byte shootType) {
        Random rand = new Random();
        int startX;
        int endX;

        int startY;
        int endY;

        // shoot type 0 is a two-pointer
        if (shootType == 0) {
            startX = Constants.POINT_2PTS_SINIR_SOL_UST_X;
            endX = Constants.POINT_2PTS_SINIR_SAG_ALT_X;

            startY = Constants.POINT_2PTS_SINIR_SOL_UST_Y;
            endY = Constants.POINT_2PTS_SINIR_SAG_ALT_Y;

        } else {
            startX = Constants.POINT_3PTS_SINIR_SOL_UST_X;
            endX = Constants.POINT_3PTS_SINIR_SAG_ALT_X;

            startY = Constants.POINT_3PTS_SINIR_SOL_UST_Y;
            endY = Constants.POINT_3PTS_SINIR_SAG_ALT_Y;
        }

        int x = rand.nextInt((endX - startX) + 1) + startX;
        int y = rand.nextInt((endY - startY) + 1) + startY;

        ball.setPosition(x, y);
    }

    /**
     * Inclusive at both ends: (3,5) calls nextInt(3), which gives 0 to 2, then adds 3, giving 3 to
     * 5. If end is below start, the bound is zero or negative and nextInt throws
     * IllegalArgumentException. Each call seeds a new Random.
     */
    public int generateRandomBetween(int start, int end) {

        Random rand = new Random();

        return rand.nextInt((end - start) + 1) + start;
    }
}
