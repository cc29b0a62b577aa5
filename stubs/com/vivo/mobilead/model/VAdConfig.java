// Stand-in for the vivo ad SDK's VAdConfig: SDK-wide settings, built with VAdConfig.Builder.
package com.vivo.mobilead.model;

public final class VAdConfig {
    private final String mediaId;
    private final boolean debug;
    private final VCustomController customController;

    private VAdConfig(Builder b) {
        mediaId = b.mediaId;
        debug = b.debug;
        customController = b.customController;
    }

    public String getMediaId() {
        return mediaId;
    }

    public static final class Builder {
        private String mediaId;
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            this.customController = customController;
            return this;
        }

        /**
         * Debug and the custom controller are stored but never read in this stub, while the vivo
         * SDK applies both.
         */
        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
