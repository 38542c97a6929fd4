package com.rennolix.basket.tools;

import com.rennolix.jbf.JBManager;

import javax.microedition.lcdui.Image;

public class Utility {

    /** the digits 0..9 drawn in the digital font */
    public static Image[] digitalDigitsArray;

    public static void fillDigitalDigitsArray() {
        digitalDigitsArray = new Image[10];
        for (int i = 0; i < 10; i++) {
            digitalDigitsArray[i] = JBManager.getInstance().getTextImage(Integer.toString(i), "digital");
        }
    }

    /**
     * The digits of the number, one string each.
     */
    public static String[] int2StringArray(int number) {
        return int2StringArray(number, 1);
    }

    /**
     * The digits of the number, one string each, with leading zeros up to the given count.
     */
    public static String[] int2StringArray(int number, int digits) {
        String text = Integer.toString(number);
        while (text.length() < digits) {
            text = "0" + text;
        }
        String[] result = new String[text.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = text.substring(i, i + 1);
        }
        return result;
    }

    /**
     * Replaces every occurrence of from in the text by to.
     */
    public static String replace(String text, String from, String to) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int index;
        while ((index = text.indexOf(from, start)) != -1) {
            result.append(text.substring(start, index)).append(to);
            start = index + from.length();
        }
        return result.append(text.substring(start)).toString();
    }
}
