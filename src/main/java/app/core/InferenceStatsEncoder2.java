/*
 * Provides a singleton encoder for InferenceStatsEvent values and three field descriptors, each
 * built in the static initializer from a name and a ProtoEncodingBuilder tag.
 */
package app.core;

import java.io.IOException;

public final class InferenceStatsEncoder2 implements Encoder {
    public static final InferenceStatsEncoder2 INSTANCE;
    public static final FieldDescriptor logEventKey;
    public static final FieldDescriptor eventCountKey;
    public static final FieldDescriptor inferenceDurationKey;

    static {
        INSTANCE = new InferenceStatsEncoder2();
        // Tags run 1 to 3 in declaration order. The descriptor names are the strings given here,
        // not the Java field names, so the first is "logEventKey" and the third is
        // "inferenceDurationStats".
        final FieldDescriptor.Builder builder = FieldDescriptor.builder("logEventKey");
        final ProtoEncodingBuilder protoWrite = new ProtoEncodingBuilder();
        protoWrite.tag(1);
        logEventKey = builder.withProperty(protoWrite.build()).build();
        final FieldDescriptor.Builder builder2 = FieldDescriptor.builder("eventCount");
        final ProtoEncodingBuilder protoWrite2 = new ProtoEncodingBuilder();
        protoWrite2.tag(2);
        eventCountKey = builder2.withProperty(protoWrite2.build()).build();
        final FieldDescriptor.Builder builder3 = FieldDescriptor.builder("inferenceDurationStats");
        final ProtoEncodingBuilder protoWrite3 = new ProtoEncodingBuilder();
        protoWrite3.tag(3);
        inferenceDurationKey = builder3.withProperty(protoWrite3.build()).build();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Casting both arguments first makes a wrong argument type fail with ClassCastException.
        final InferenceStatsEvent inferenceStatsEvent = (InferenceStatsEvent)o;
        final DataEncoderContext dataEncoderContext = (DataEncoderContext)o2;
        throw null;
    }
}
