package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK, which is not rebuilt here: an empty banner that loads no ad.
 */
public class AdView extends FrameLayout {

    /**
     * Only the XML-inflation constructor is here; the SDK's AdView can also be built from a
     * Context alone.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service here: the banner stays empty.
    }
}
