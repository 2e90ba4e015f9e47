// Stand-in for the ads SDK's AdSize (the SDK is not usable here, see README).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Has no dimensions here, whereas the SDK's BANNER is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();
}
