// Stand-in for the GDT ad SDK's VideoOption: how an ad video plays.
package com.qq.e.ads.cfg;

public class VideoOption {

    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
    }

    public static class Builder {
        private int autoPlayPolicy;

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
