// Stand-in for protobuf-lite's WireFormat.FieldType as shrunk into play-services-measurement-base
// (zzko): each wire type with the Java type (zza) its values have.
package com.google.android.gms.internal.measurement;

public enum zzko {
    DOUBLE(JavaType.DOUBLE), FLOAT(JavaType.FLOAT), INT64(JavaType.LONG), UINT64(JavaType.LONG),
    INT32(JavaType.INT), FIXED64(JavaType.LONG), FIXED32(JavaType.INT), BOOL(JavaType.BOOLEAN),
    STRING(JavaType.STRING), GROUP(JavaType.MESSAGE), MESSAGE(JavaType.MESSAGE),
    BYTES(JavaType.BYTE_STRING), UINT32(JavaType.INT), ENUM(JavaType.ENUM), SFIXED32(JavaType.INT),
    SFIXED64(JavaType.LONG), SINT32(JavaType.INT), SINT64(JavaType.LONG);

    private final JavaType javaType;

    zzko(JavaType javaType) {
        this.javaType = javaType;
    }

    public final JavaType zza() {
        return javaType;
    }

    public enum JavaType { INT, LONG, FLOAT, DOUBLE, BOOLEAN, STRING, BYTE_STRING, ENUM, MESSAGE }
}
