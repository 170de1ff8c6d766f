/*
 * Stand-in for Google Mobile Ads' MediaView: the view inside a NativeAdView that holds a native
 * ad's main image or video. The test ads of this ad network carry no media, so it stays empty.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
