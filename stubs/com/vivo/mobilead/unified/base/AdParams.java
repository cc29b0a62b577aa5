// Stand-in for the vivo ad SDK's AdParams: per-request settings, built with AdParams.Builder(positionId);
// the video/refresh/timeout/orientation settings are accepted but the placeholder ads do not use them.
package com.vivo.mobilead.unified.base;

public final class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static final class Builder {
        private final String positionId;
        private boolean videoPlayMute;
        private int videoPolicy;
        private int refreshIntervalSeconds;
        private int fetchTimeout;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setVideoPlayMute(boolean mute) {
            videoPlayMute = mute;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            videoPolicy = policy;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeout(int millis) {
            fetchTimeout = millis;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            splashOrientation = orientation;
            return this;
        }

        /**
         * build keeps only the position id, unlike the vivo SDK, whose AdParams carries the other
         * builder settings into the ad request.
         */
        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
