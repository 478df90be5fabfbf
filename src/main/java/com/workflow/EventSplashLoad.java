package com.workflow;

/** Posted (sticky) when the splash ad has loaded. */
public class EventSplashLoad {
}
