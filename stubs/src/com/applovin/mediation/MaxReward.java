package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX MaxReward (never produced in this build).
 */
public interface MaxReward {
}
