/*
 * Holds game-wide values in one shared instance: the score, the current level number, the total
 * level count, per-level info, and how many frames each of the nine animations has.
 */
package com.rennolix.basket.tools;

import java.util.Hashtable;

public class DataHolder {

    public Hashtable levelInfo;
    public int[] animationFrameNumbers;
    public int score;
    public int levelNo;
    public int animationCount;
    public int levelCount;
    private static DataHolder instance = new DataHolder();

    private DataHolder() {
        levelInfo = new Hashtable();
        // Per-animation frame counts. Index k holds the count for animation k+1.
        animationFrameNumbers = new int[9];
        score = 0;
        levelNo = 1;
        animationCount = 9;
        levelCount=30;

        animationFrameNumbers[0] = 4;
        animationFrameNumbers[1] = 4;
        animationFrameNumbers[2] = 4;
        animationFrameNumbers[3] = 4;
        animationFrameNumbers[4] = 4;
        animationFrameNumbers[5] = 3;
        animationFrameNumbers[6] = 4;
        animationFrameNumbers[7] = 3;
        animationFrameNumbers[8] = 6;
    }

    public static DataHolder getInstance() {
        return instance;
    }

    /**
     * Animation numbers start at 1. getFrameNo(9) reads index 8 and returns 6, and 0 or 10 would
     * go outside the array.
     */
    public int getFrameNo(int animationNo) {
        return animationFrameNumbers[animationNo - 1];
    }

    /**
     * Leaves levelInfo null, so nothing may read it until it is assigned again.
     */
    public void clear() {
        levelInfo.clear();        
        levelInfo = null;
        
    }
}
