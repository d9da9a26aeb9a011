package media;

import androidx.media3.common.AudioAttributes;

/**
 * Stands in for media3's AudioAttributes (shrunk to n1.c_2), made through its private
 * constructor; it wraps the real one. getConfig() is getAudioAttributesV21(), whose attributes
 * are the platform ones, as media3's spatializer check (merged into DismissHelper) reads them.
 */
public final class AudioSink {
    public final AudioAttributes audioAttributes;

    public AudioSink(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior) {
        audioAttributes = new AudioAttributes.Builder().setContentType(contentType).setFlags(flags).setUsage(usage)
                .setAllowedCapturePolicy(allowedCapturePolicy).setSpatializationBehavior(spatializationBehavior).build();
    }

    public Config getConfig() {
        return new Config(audioAttributes.getAudioAttributesV21().audioAttributes);
    }

    public static final class Config {
        public final android.media.AudioAttributes attributes;

        Config(android.media.AudioAttributes attributes) {
            this.attributes = attributes;
        }
    }
}
