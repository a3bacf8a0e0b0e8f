/*
 * Stand-in for the MoPub SDK (no ad server here): an ad's own assets, as a network gives them.
 */
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
