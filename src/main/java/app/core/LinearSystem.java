package app.core;

/**
 * The solver system the rows belong to; rows are updated against it but read nothing from it.
 */
public class LinearSystem {
}
