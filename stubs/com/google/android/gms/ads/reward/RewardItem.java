// Stand-in for the ads SDK's reward (the SDK is not usable here, see README).
package com.google.android.gms.ads.reward;

/**
 * Empty here, whereas the SDK's RewardItem has getAmount and getType.
 */
public interface RewardItem {
}
