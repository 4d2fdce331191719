/*
 * Singleton encoder for DetectorEvent that declares two field descriptors: detectorOptions with
 * proto tag 1 and errorCode with tag 2. The static initializer builds both once, and each pairs a
 * field name with a tag property from ProtoTagBuilder.
 */
package app.core;

import java.io.IOException;

public final class DetectorEncoder implements Encoder {

  public static final DetectorEncoder INSTANCE = new DetectorEncoder();

  public static final FieldDescriptor detectorOptionsDescriptor;
  public static final FieldDescriptor errorCodeDescriptor;

  static {
    // Each descriptor is made by naming the field, setting its tag and attaching the built tag as
    // the builder's property.
    FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
    ProtoTagBuilder detectorOptionsTag = new ProtoTagBuilder();
    detectorOptionsTag.setTag(1);
    detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtoTagBuilder errorCodeTag = new ProtoTagBuilder();
    errorCodeTag.setTag(2);
    errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
  }

  @Override
  public final void encode(Object data, Object context) throws IOException {
    DetectorEvent event = (DetectorEvent) data;
    DataEncoderContext encoderContext = (DataEncoderContext) context;
    throw null;
  }
}
