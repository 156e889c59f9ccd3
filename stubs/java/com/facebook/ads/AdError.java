// Stand-in for the Audience Network SDK, which can't be had here: no ad ever fills.
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * No error code here, unlike the SDK's AdError.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
