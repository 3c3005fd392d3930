/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (no network): the media of a
 * native ad; the stand-in native ads have none to play.
 */
package com.google.android.gms.ads;

public interface MediaContent {
}
