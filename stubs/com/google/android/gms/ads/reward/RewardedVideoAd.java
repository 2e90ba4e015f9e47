// Stand-in for the ads SDK's rewarded video (the SDK is not usable here, see README): no ad ever
// loads; a load reports "no fill" to the listener.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int ERROR_CODE_NO_FILL = 3;

    private RewardedVideoAdListener rewardedVideoAdListener;

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return rewardedVideoAdListener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        rewardedVideoAdListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        if (rewardedVideoAdListener != null) {
            // Fires before loadAd returns, whereas the SDK reports load failures later and
            // asynchronously.
            rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /** Lets go of the activity's listener, so a destroyed screen gets no more callbacks. */
    public void destroy(Context context) {
        rewardedVideoAdListener = null;
    }
}
