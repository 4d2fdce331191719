/*
 * Immutable value type whose implementation AutoValue generates from the abstract getters, built
 * through the nested Builder. ofString and ofBytes are shortcuts that start a builder with only
 * the source name or only the payload set. Callers then set the remaining properties before
 * calling build().
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import app.core.jq2;

@AutoValue
public abstract class EncodedEvent {
    public static Builder builder() {
        return new AutoValue_EncodedEvent.Builder();
    }

    @NonNull
    public static Builder ofString(@NonNull String sourceName) {
        return builder().setSourceName(sourceName);
    }

    @NonNull
    public static Builder ofBytes(@NonNull byte[] payload) {
        return builder().setPayload(payload);
    }

    /**
     * Boxed Integer, unlike the long timing fields; with no nullable annotation, AutoValue still
     * treats it as a required property at build().
     */
    public abstract Integer getEventCode();

    public abstract long getEventTimeMs();

    public abstract jq2 getEncoding();

    public abstract byte[] getPayload();

    public abstract String getSourceName();

    public abstract long getTimezoneOffset();

    public abstract long getUptimeMs();

    /**
     * The generated builder's build() throws IllegalStateException if any property was never set,
     * so every setter below must be called before building.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        @NonNull
        public abstract EncodedEvent build();

        @NonNull
        public abstract Builder setEventCode(Integer eventCode);

        @NonNull
        public abstract Builder setEventTimeMs(long timestamp);

        @NonNull
        public abstract Builder setUptimeMs(long timestamp);

        @NonNull
        public abstract Builder setEncoding(jq2 encoding);

        @NonNull
        public abstract Builder setPayload(byte[] payload);

        @NonNull
        public abstract Builder setSourceName(String sourceName);

        @NonNull
        public abstract Builder setTimezoneOffset(long timezoneOffset);
    }
}
