// Stand-in for the ads SDK's AdRequest (the SDK is not usable here, see README): a request that
// no ad network ever answers.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        /**
         * Ignores both arguments, whereas the SDK attaches the extras.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
