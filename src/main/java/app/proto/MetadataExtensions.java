/*
 * Declares twelve extension field descriptors on Kotlin metadata protobuf messages and hands all
 * of them to a registry in registerAll. Each descriptor pairs a containing message type (package,
 * class, constructor, function, property, enum entry, value parameter, type or type parameter)
 * with a field number, a wire field type and a Java value class. Two of them, packageModuleName
 * and compileTimeValue, are built through m, and the other ten through l.
 */
package app.proto;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;
import kotlin.reflect.jvm.internal.impl.protobuf.d;

/**
 * Kotlin 元数据 protobuf 消息上的扩展字段
 */
public abstract class MetadataExtensions {
    /**
     * Carries an INT32 value, boxed as Integer, under field 151 of the package message. It is the
     * only descriptor here whose value is not a message.
     */
    public static final GeneratedMessageLite.e packageModuleName = GeneratedMessageLite.m(ProtoBuf$Package.J(), 0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);
    /**
     * Field number 150 recurs on class, constructor, function, property, enum entry, value
     * parameter, type and type parameter. This is allowed because extension numbers only need to
     * be unique within one containing message.
     */
    public static final GeneratedMessageLite.e classAnnotation = GeneratedMessageLite.l(ProtoBuf$Class.x0(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    public static final GeneratedMessageLite.e constructorAnnotation = GeneratedMessageLite.l(ProtoBuf$Constructor.G(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);
    public static final GeneratedMessageLite.e functionAnnotation = GeneratedMessageLite.l(ProtoBuf$Function.Z(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);
    public static final GeneratedMessageLite.e propertyAnnotation = GeneratedMessageLite.l(ProtoBuf$Property.X(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);
    /**
     * The property message carries four distinct numbers here: 150 for its annotations, 151 for
     * compileTimeValue, 152 for the getter and 153 for the setter. Any new property extension
     * needs a number outside 150-153 to avoid a clash.
     */
    public static final GeneratedMessageLite.e propertyGetterAnnotation = GeneratedMessageLite.l(ProtoBuf$Property.X(), ProtoBuf$Annotation.x(), null, 152, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);
    public static final GeneratedMessageLite.e propertySetterAnnotation = GeneratedMessageLite.l(ProtoBuf$Property.X(), ProtoBuf$Annotation.x(), null, 153, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);
    /**
     * Unlike the annotation descriptors, its value class is Annotation.Argument.Value rather than
     * Annotation, stored under field 151 of the property message.
     */
    public static final GeneratedMessageLite.e compileTimeValue = GeneratedMessageLite.m(ProtoBuf$Property.X(), ProtoBuf$Annotation.Argument.Value.K(), ProtoBuf$Annotation.Argument.Value.K(), null, 151, WireFormat.FieldType.MESSAGE, ProtoBuf$Annotation.Argument.Value.class);
    public static final GeneratedMessageLite.e enumEntryAnnotation = GeneratedMessageLite.l(ProtoBuf$EnumEntry.C(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    public static final GeneratedMessageLite.e parameterAnnotation = GeneratedMessageLite.l(ProtoBuf$ValueParameter.H(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);
    public static final GeneratedMessageLite.e typeAnnotation = GeneratedMessageLite.l(ProtoBuf$Type.W(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);
    public static final GeneratedMessageLite.e typeParameterAnnotation = GeneratedMessageLite.l(ProtoBuf$TypeParameter.J(), ProtoBuf$Annotation.x(), null, 150, WireFormat.FieldType.MESSAGE, false, ProtoBuf$Annotation.class);

    /**
     * Passes each of the twelve fields exactly once, in declaration order, to registry.a. A
     * descriptor added above but not listed here is never passed.
     */
    public static void registerAll(d registry) {
        registry.a(packageModuleName);
        registry.a(classAnnotation);
        registry.a(constructorAnnotation);
        registry.a(functionAnnotation);
        registry.a(propertyAnnotation);
        registry.a(propertyGetterAnnotation);
        registry.a(propertySetterAnnotation);
        registry.a(compileTimeValue);
        registry.a(enumEntryAnnotation);
        registry.a(parameterAnnotation);
        registry.a(typeAnnotation);
        registry.a(typeParameterAnnotation);
    }
}
