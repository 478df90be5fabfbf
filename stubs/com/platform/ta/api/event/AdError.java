// Stand-in for the ad network SDK's com.platform.ta.api.event.AdError.
package com.platform.ta.api.event;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
