/*
 * Single shared view rectangle over the play field. Position and size are public fields, and
 * updateView copies them into the processor's layer manager view window. setSize must run first,
 * or the window is 0 by 0. The camera type is stored and reported, but the ball argument is not
 * kept.
 */
package com.rennolix.basket.tools;

import com.rennolix.basket.game.BasketProcessor;
import com.rennolix.basket.inGame.Ball;

public class Camera {

    public static final int CAMERA_TYPE__FREE = 0;
    public static final int CAMERA_TYPE__BALL = 1;
    private static final Camera instance = new Camera();
    private int cameraType;
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    private Camera() {
    }

    public static Camera getInstance() {
        return instance;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCameraType(int cameraType) {
        setCameraType(cameraType, null);
    }

    public void setCameraType(int cameraType, Ball ball) {
        this.cameraType = cameraType;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void updateView(BasketProcessor processor) {
        if (cameraType == CAMERA_TYPE__BALL) {
        }
        processor.layerManager.setViewWindow(x, y, width, height);
    }
}
