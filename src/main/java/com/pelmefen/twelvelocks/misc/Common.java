package com.pelmefen.twelvelocks.misc;

public class Common {

    public static double distance(int x1, int y1, int x2, int y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * A modulo that is never negative: mod(-80, 5020) is 4940.
     */
    public static int mod(int value, int divisor) {
        return ((value % divisor) + divisor) % divisor;
    }

    /**
     * Whether the touch lies in the width by height area centred on the button's point.
     */
    public static boolean checkButtonCollision(int x, int y, int width, int height, int touchX, int touchY) {
        return Math.abs(touchX - x) <= width/2 && Math.abs(touchY - y) <= height/2;
    }

    /**
     * Index of the first place that holds the value, or -1.
     */
    public static int findArrayValue(int[] array, int value) {
        for (int i = 0; i < array.length; i++)
            if (array[i] == value)
                return i;

        return -1;
    }
}
