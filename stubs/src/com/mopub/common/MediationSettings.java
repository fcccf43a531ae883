package com.mopub.common;

/**
 * Stand-in for the MoPub MediationSettings marker interface.
 */
public interface MediationSettings {
}
