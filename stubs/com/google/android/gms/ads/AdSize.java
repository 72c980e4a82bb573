// Stand-in for Google Mobile Ads' AdSize: a banner size in dp, convertible to pixels.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** 320x50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** 300x250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    /** width and height in dp. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        return toPixels(context, width);
    }

    public int getHeightInPixels(Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
