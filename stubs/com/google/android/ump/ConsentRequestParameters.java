// Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served:
// the request parameters the app sends, only its AdMob app id.
package com.google.android.ump;

public class ConsentRequestParameters {

    final String adMobAppId;

    private ConsentRequestParameters(String adMobAppId) {
        this.adMobAppId = adMobAppId;
    }

    public static class Builder {

        private String adMobAppId;

        public Builder setAdMobAppId(String adMobAppId) {
            this.adMobAppId = adMobAppId;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(adMobAppId);
        }
    }
}
