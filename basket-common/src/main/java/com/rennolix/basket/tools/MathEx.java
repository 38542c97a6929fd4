package com.rennolix.basket.tools;

/**
 * Math that CLDC 1.1 lacks.
 */
public class MathEx {

    /**
     * The angle of the point (x, y) in radians, from -PI to PI, as atan2(y, x).
     */
    public static double atan(double y, double x) {
        if (x == 0) {
            return y > 0 ? Math.PI / 2 : (y < 0 ? -Math.PI / 2 : 0);
        }
        double angle;
        if (Math.abs(y) <= Math.abs(x)) {
            angle = atan(y / x);
        } else {
            angle = (y / x > 0 ? Math.PI / 2 : -Math.PI / 2) - atan(x / y);
        }
        if (x < 0) {
            angle += y >= 0 ? Math.PI : -Math.PI;
        }
        return angle;
    }

    /** atan(z) for |z| <= 1 */
    private static double atan(double z) {
        return Math.PI / 4 * z + 0.273 * z * (1 - Math.abs(z));
    }
}
