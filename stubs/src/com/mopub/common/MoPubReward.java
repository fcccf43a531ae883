package com.mopub.common;

/**
 * Stand-in for the MoPub MoPubReward (never produced in this build).
 */
public class MoPubReward {
}
