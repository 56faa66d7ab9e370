package org.veltarel.finance.view.crouton;

/**
 * How a Crouton looks: its icon (set by the caller), and its colours and duration (ms).
 */
public class CroutonConfig {
    final int iconRes;
    final int backgroundColor;
    final int textColor;
    final long duration;

    private CroutonConfig(Builder builder) {
        this.iconRes = builder.iconRes;
        this.backgroundColor = builder.backgroundColor;
        this.textColor = builder.textColor;
        this.duration = builder.duration;
    }

    public static class Builder {
        private int iconRes;
        private int backgroundColor = 0xE6333333;
        private int textColor = 0xFFFFFFFF;
        private long duration = 3000;

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public CroutonConfig build() {
            return new CroutonConfig(this);
        }
    }
}
