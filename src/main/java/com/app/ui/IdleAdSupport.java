package com.app.ui;

/**
 * A page that decides whether the idle ad may show while it is the current one.
 */
public interface IdleAdSupport {
    boolean enableIdleAd();
}
