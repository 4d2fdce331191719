/*
 * Bundles an extension registry with protobuf extension descriptors, one per declaration kind
 * (package, class, constructor, function, property with its accessors and fields, enum entry,
 * value parameter, type and type parameter). Code that reads annotations or compile-time constant
 * values gets all these lookups from one object. The class holds references and no logic of its
 * own.
 */
package app.core

/**
 * Every property is a constructor value; packageFqName is the only private one, and the nullable
 * extensions may be null when that annotation kind has no extension.
 */
open class AnnotationLookup(
    val extensionRegistry: ExtensionRegistryLite,
    private val packageFqName: ProtoExtension<ProtoBuf.Package, Int>,
    val constructorAnnotation: ProtoExtension<ProtoBuf.Constructor, MutableList<ProtoBuf.Annotation>>,
    val classAnnotation: ProtoExtension<ProtoBuf.Class, MutableList<ProtoBuf.Annotation>>,
    val functionAnnotation: ProtoExtension<ProtoBuf.Function, MutableList<ProtoBuf.Annotation>>,
    val functionExtensionAnnotation: ProtoExtension<ProtoBuf.Function, MutableList<ProtoBuf.Annotation>>?,
    val propertyAnnotation: ProtoExtension<ProtoBuf.Property, MutableList<ProtoBuf.Annotation>>,
    val propertyGetterAnnotation: ProtoExtension<ProtoBuf.Property, MutableList<ProtoBuf.Annotation>>,
    val propertySetterAnnotation: ProtoExtension<ProtoBuf.Property, MutableList<ProtoBuf.Annotation>>,
    val backingFieldAnnotation: ProtoExtension<ProtoBuf.Property, MutableList<ProtoBuf.Annotation>>?,
    val delegateFieldAnnotation: ProtoExtension<ProtoBuf.Property, MutableList<ProtoBuf.Annotation>>?,
    val delegateAnnotation: ProtoExtension<ProtoBuf.Property, MutableList<ProtoBuf.Annotation>>?,
    val enumEntryAnnotation: ProtoExtension<ProtoBuf.EnumEntry, MutableList<ProtoBuf.Annotation>>,
    val compileTimeValue: ProtoExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value>,
    val parameterAnnotation: ProtoExtension<ProtoBuf.ValueParameter, MutableList<ProtoBuf.Annotation>>,
    val typeAnnotation: ProtoExtension<ProtoBuf.Type, MutableList<ProtoBuf.Annotation>>,
    val typeParameterAnnotation: ProtoExtension<ProtoBuf.TypeParameter, MutableList<ProtoBuf.Annotation>>,
)
