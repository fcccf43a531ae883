package com.mopub.nativeads;

/**
 * Stand-in for the MoPub ViewBinder (which views of a layout show a native ad's parts); the app
 * only passes it on.
 */
public class ViewBinder {
}
