// Stand-in for the ads SDK's AdMob adapter (the SDK is not usable here, see README): only its
// class names the extras bundle of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
