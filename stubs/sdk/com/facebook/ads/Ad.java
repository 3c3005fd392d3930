/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (no network): an ad of
 * any kind, handed to the listeners.
 */
package com.facebook.ads;

public interface Ad {
}
