/*
 * Provides a singleton encoder for DiagnosticEvent values together with the four field descriptors
 * it uses. A static initializer builds each descriptor from its field name and a
 * ProtoEncodingBuilder carrying a protobuf tag, so the descriptors exist as soon as the class is
 * loaded.
 */
package app.core;

import java.io.IOException;

public final class DiagnosticEventEncoder implements Encoder {
    public static final DiagnosticEventEncoder INSTANCE;
    public static final FieldDescriptor errorCodeKey;
    public static final FieldDescriptor isColdCallKey;
    public static final FieldDescriptor imageInfoKey;
    public static final FieldDescriptor optionsKey;

    static {
        INSTANCE = new DiagnosticEventEncoder();
        // Each descriptor pairs a name with a tag, and the four tags are distinct: errorCode 1,
        // isColdCall 2, imageInfo 3, options 4.
        final FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
        final ProtoEncodingBuilder protoWrite = new ProtoEncodingBuilder();
        protoWrite.tag(1);
        errorCodeKey = builder.withProperty(protoWrite.build()).build();
        final FieldDescriptor.Builder builder2 = FieldDescriptor.builder("isColdCall");
        final ProtoEncodingBuilder protoWrite2 = new ProtoEncodingBuilder();
        protoWrite2.tag(2);
        isColdCallKey = builder2.withProperty(protoWrite2.build()).build();
        final FieldDescriptor.Builder builder3 = FieldDescriptor.builder("imageInfo");
        final ProtoEncodingBuilder protoWrite3 = new ProtoEncodingBuilder();
        protoWrite3.tag(3);
        imageInfoKey = builder3.withProperty(protoWrite3.build()).build();
        final FieldDescriptor.Builder builder4 = FieldDescriptor.builder("options");
        final ProtoEncodingBuilder protoWrite4 = new ProtoEncodingBuilder();
        protoWrite4.tag(4);
        optionsKey = builder4.withProperty(protoWrite4.build()).build();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Both arguments are cast first, so a value of another type fails with ClassCastException.
        final DiagnosticEvent diagnosticEvent = (DiagnosticEvent)o;
        final DataEncoderContext dataEncoderContext = (DataEncoderContext)o2;
        throw null;
    }
}
