/*
 * Maps raw key codes to game codes in a fixed order: numeric keys first, then soft keys, then the
 * canvas's game actions. Any code that matches none of these is returned unchanged. The soft-key
 * table is chosen once, by matching the platform property, in the private constructor of the
 * single shared instance.
 */
package com.rennolix.jbf.util;

import javax.microedition.lcdui.Canvas;

/**
 * Turns the phone's key codes into the codes the games use:
 * digits 0..9 give 200..209, UP, DOWN, LEFT, RIGHT and FIRE give 221..225,
 * the left, right and middle soft keys give -201, -202 and -203.
 */
public class KeyCodeAdapter {

    private static final KeyCodeAdapter INSTANCE = new KeyCodeAdapter();
    private Canvas canvas;
    private String platformName;
    private int[] softKeys;

    private KeyCodeAdapter() {
        // A missing property becomes an empty string, which matches no substring and falls through
        // to the last branch.
        String platform = System.getProperty("microedition.platform");
        platform = platform == null ? "" : platform.toLowerCase();
        if (platform.indexOf("blackberry") != -1) {
            platformName = "blackberry";
            // Slots are left, right and middle soft key; 0 marks a soft key that has no code on
            // that platform.
            softKeys = new int[]{-6, -7, 0};
        } else if (platform.indexOf("moto") != -1) {
            platformName = "motorola";
            softKeys = new int[]{-21, -22, -23};
        } else if (platform.indexOf("sie") != -1) {
            platformName = "siemens";
            softKeys = new int[]{-1, -4, 0};
        } else {
            platformName = "nokia";
            softKeys = new int[]{-6, -7, 0};
        }
    }

    public static KeyCodeAdapter getInstance() {
        return INSTANCE;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * Example: KEY_NUM5 (53) gives 205, and on the default branch -7 gives -202.
     */
    public int adoptKeyCode(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        for (int i = 0; i < softKeys.length; i++) {
            // The zero check keeps an unused slot from claiming key code 0.
            if (softKeys[i] != 0 && keyCode == softKeys[i]) {
                return -201 - i;
            }
        }
        // Without setCanvas, arrow and fire keys are not translated and are returned as raw codes.
        if (canvas != null) {
            switch (canvas.getGameAction(keyCode)) {
                case Canvas.UP:
                    return 221;
                case Canvas.DOWN:
                    return 222;
                case Canvas.LEFT:
                    return 223;
                case Canvas.RIGHT:
                    return 224;
                case Canvas.FIRE:
                    return 225;
            }
        }
        return keyCode;
    }
}
