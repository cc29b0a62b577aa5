package com.ads.fullscreen;

/** The type of a banner's display holder; the app assigns none. */
public class ViewAdHolder {
}
