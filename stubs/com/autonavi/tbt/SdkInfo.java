package com.autonavi.tbt;

/**
 * Stand-in for the AMap navi SDK's SdkInfo, which is not served: the name and version of the SDK
 * that sends a request, written into X-INFO by SignatureHelper.
 */
public final class SdkInfo {
    private final String name;
    private final String version;

    private SdkInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    String getName() {
        return name;
    }

    String getVersion() {
        return version;
    }

    public static final class Builder {
        private final String name;
        private final String version;

        /** The user agent is not kept: the requests send their own User-Agent header. */
        public Builder(String name, String version, String userAgent) {
            this.name = name;
            this.version = version;
        }

        /** The stand-in SdkParams carry nothing, so nothing is kept. */
        public Builder setParams(SdkParams params) {
            return this;
        }

        /** Refuses an SDK without a name or version. */
        public SdkInfo build() throws NetworkException {
            if (name == null || name.isEmpty() || version == null || version.isEmpty()) {
                throw new NetworkException("sdk info needs a name and a version");
            }
            return new SdkInfo(name, version);
        }
    }
}
