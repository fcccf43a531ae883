package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX MaxAd, a loaded ad (never produced in this build).
 */
public interface MaxAd {
}
