/*
 * Each new Builder starts from the single static flag, and only apply writes it back. A chain that
 * never calls setEnabled therefore leaves the flag as it was.
 */
package sdkconfig;

/**
 * Switch of an outside SDK: built with builder(), applied with apply(). The app turns it off at
 * start-up.
 */
public final class SdkSettings {
    public static final Companion Companion = new Companion();

    /**
     * Volatile, so a value written by apply on one thread is seen by Builders created on other
     * threads.
     */
    private static volatile boolean enabled = true;

    private SdkSettings() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder builder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private boolean enabled = SdkSettings.enabled;

        private Builder() {
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public void apply() {
            SdkSettings.enabled = enabled;
        }
    }
}
