/*
 * Stand-in for AppLovin's AppLovinSdkUtils: here only its Size, a width and height in dp (the
 * size of a MaxAdFormat).
 */
package com.applovin.sdk;

/**
 * Holds only Size; AppLovin's class also has helpers such as dpToPx.
 */
public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
