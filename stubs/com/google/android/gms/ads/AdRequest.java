package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK, which is not rebuilt here: a request that asks for nothing.
 */
public class AdRequest {

    public static class Builder {
        /**
         * The request carries no keywords or targeting, which the SDK's builder can add.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
