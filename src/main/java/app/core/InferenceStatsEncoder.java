/*
 * Singleton encoder for InferenceStats that declares three field descriptors, built once in the
 * static initializer: logEventKey with proto tag 1, eventCount with tag 2 and
 * inferenceDurationStats with tag 3. Each descriptor pairs the field name with a tag property
 * built by its own ProtoTagBuilder.
 */
package app.core;

import java.io.IOException;

public final class InferenceStatsEncoder implements Encoder {

  public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

  public static final FieldDescriptor logEventKeyDescriptor;
  public static final FieldDescriptor eventCountDescriptor;
  public static final FieldDescriptor inferenceDurationStatsDescriptor;

  static {
    // The tags 1, 2 and 3 are distinct, so each field keeps its own number in the encoded message;
    // reusing a tag would make two fields share one number.
    FieldDescriptor.Builder logEventKeyBuilder = FieldDescriptor.builder("logEventKey");
    ProtoTagBuilder logEventKeyTag = new ProtoTagBuilder();
    logEventKeyTag.setTag(1);
    logEventKeyDescriptor = logEventKeyBuilder.withProperty(logEventKeyTag.build()).build();
    FieldDescriptor.Builder eventCountBuilder = FieldDescriptor.builder("eventCount");
    ProtoTagBuilder eventCountTag = new ProtoTagBuilder();
    eventCountTag.setTag(2);
    eventCountDescriptor = eventCountBuilder.withProperty(eventCountTag.build()).build();
    FieldDescriptor.Builder inferenceDurationStatsBuilder = FieldDescriptor.builder("inferenceDurationStats");
    ProtoTagBuilder inferenceDurationStatsTag = new ProtoTagBuilder();
    inferenceDurationStatsTag.setTag(3);
    // The last descriptor is built the same way: name the field, set tag 3, then attach the built
    // tag as the builder's property.
    inferenceDurationStatsDescriptor =
        inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsTag.build()).build();
  }

  @Override
  public final void encode(Object data, Object context) throws IOException {
    InferenceStats stats = (InferenceStats) data;
    DataEncoderContext encoderContext = (DataEncoderContext) context;
    throw null;
  }
}
