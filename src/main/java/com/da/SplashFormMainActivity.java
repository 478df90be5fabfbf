package com.da;

/**
 * The splash the home screen opens when it was not started from the launcher splash: LocalSplashActivity as it is.
 */
public class SplashFormMainActivity extends LocalSplashActivity {
}
