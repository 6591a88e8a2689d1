// Stand-in for Google's ads library (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code that a network with no ad to give reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
