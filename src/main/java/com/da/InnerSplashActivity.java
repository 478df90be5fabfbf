package com.da;

/**
 * The splash shown from inside the home screen: LocalSplashActivity as it is.
 */
public class InnerSplashActivity extends LocalSplashActivity {
}
