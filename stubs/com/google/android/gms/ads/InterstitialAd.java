package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK, which is not rebuilt here: Settings only declares a field of this type.
 */
public class InterstitialAd {
}
