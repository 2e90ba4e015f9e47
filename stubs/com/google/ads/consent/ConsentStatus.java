// Stand-in for the consent SDK's status (the SDK is not served here, see README).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
