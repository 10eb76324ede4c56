package app.measurement.internal;

/**
 * Schema of the extensions of a message, for the runtime that loaded it.
 */
public abstract class ExtensionSchema<T> {
}
