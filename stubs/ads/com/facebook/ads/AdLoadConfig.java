/* Stand-in for the ads SDK: see Ad.java. A load request, and its builder. */
package com.facebook.ads;

public class AdLoadConfig {
    public final AdListener listener;

    AdLoadConfig(AdListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig build() {
            return new AdLoadConfig(listener);
        }
    }
}
