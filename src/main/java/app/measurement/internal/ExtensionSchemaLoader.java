/*
 * Builds the two extension schemas once, at class initialisation. The lite one is constructed
 * directly. The full one is created by reflection and stays null if loading or constructing its
 * class throws.
 */
package app.measurement.internal;

public final class ExtensionSchemaLoader {
    public static final ExtensionSchema<?> fullSchema;
    public static final ExtensionSchema<?> liteSchema;

    static {
        liteSchema = new ExtensionSchemaLite();
        ExtensionSchema extensionSchema = null;
        try {
            extensionSchema = (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            // the full schema is only present with the full protobuf runtime
        }
        fullSchema = extensionSchema;
    }
}
