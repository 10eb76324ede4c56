package app.measurement.internal;

/**
 * The extension schema of the lite runtime, always present (see ExtensionSchemaLoader).
 */
public final class ExtensionSchemaLite extends ExtensionSchema<Object> {
    public ExtensionSchemaLite() {
    }
}
