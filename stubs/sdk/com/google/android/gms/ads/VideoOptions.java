/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (no network): video options of
 * native ads; kept, not used.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
