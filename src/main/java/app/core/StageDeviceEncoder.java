/*
 * Singleton ou2 encoder for StageDeviceInfo values. It holds two c61 field descriptors, made once
 * in the static block: "stageId" with tag 1 and "device" with tag 2.
 */
package app.core;

import java.io.IOException;

import app.core.c61;
import app.core.ou2;
import app.core.pu2;

public final class StageDeviceEncoder implements ou2 {
  public static final StageDeviceEncoder INSTANCE = new StageDeviceEncoder();

  public static final c61 stageIdDescriptor;
  public static final c61 deviceDescriptor;

  static {
    // Each descriptor is made from the field name and a property from ProtoEncodingBuilder that
    // carries that field's tag number.
    c61.b stageIdBuilder = c61.a("stageId");
    ProtoEncodingBuilder stageIdProperty = new ProtoEncodingBuilder();
    stageIdProperty.tag(1);
    stageIdDescriptor = stageIdBuilder.b(stageIdProperty.build()).a();
    c61.b deviceBuilder = c61.a("device");
    ProtoEncodingBuilder deviceProperty = new ProtoEncodingBuilder();
    deviceProperty.tag(2);
    deviceDescriptor = deviceBuilder.b(deviceProperty.build()).a();
  }

  @Override
  public final void a(Object value, Object context) throws IOException {
    StageDeviceInfo info = (StageDeviceInfo) value;
    pu2 objectEncoderContext = (pu2) context;
    throw null;
  }
}
