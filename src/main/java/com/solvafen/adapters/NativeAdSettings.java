package com.solvafen.adapters;

/**
 * Stand-in for the ad network's native ad settings. The ad network is not rebuilt here, so this
 * holds nothing and AdapterWithNative inserts no ad rows.
 */
public class NativeAdSettings {
}
