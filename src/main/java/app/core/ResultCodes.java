/*
 * Defines the result codes 1 to 4 and helpers that check, validate and name them. Each rejection
 * is a NullPointerException raised by throw null.
 */
package app.core;

public class ResultCodes {

    public static final int RESULT_LOADED = 1;
    public static final int RESULT_NO_FILL = 2;
    public static final int RESULT_TIMEOUT = 3;
    public static final int RESULT_INVALID_REQUEST = 4;

    // 0 stands for a missing value and is rejected
    public static boolean matches(int value, int expected) {
        // For example, matches(0, 1) throws, while matches(5, 1) just returns false.
        if (value == 0) {
            throw null;
        }
        return value == expected;
    }

    /**
     * Returns the value unchanged when it is one of the four codes; any other value, such as 0 or
     * 5, throws.
     */
    public static int normalize(int value) {
        if (isLoaded(value)) {
            return value;
        }
        if (isNoFill(value)) {
            return value;
        }
        if (isTimeout(value)) {
            return value;
        }
        if (isInvalidRequest(value)) {
            return value;
        }
        throw null;
    }

    public static boolean isLoaded(int value) {
        return value == RESULT_LOADED;
    }

    public static boolean isNoFill(int value) {
        return value == RESULT_NO_FILL;
    }

    public static boolean isTimeout(int value) {
        return value == RESULT_TIMEOUT;
    }

    public static boolean isInvalidRequest(int value) {
        return value == RESULT_INVALID_REQUEST;
    }

    public static int decrement(int value) {
        // Only 0 is rejected: decrement(1) gives 0 and decrement(-3) gives -4.
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static String messageFor(int value) {
        // Code 2 maps to "missing_adapter" and code 4 to "invalid_data". A code outside 1 to 4
        // already throws in normalize.
        int normalized = normalize(value);
        if (isLoaded(normalized)) {
            return "ad_loaded";
        }
        if (isNoFill(normalized)) {
            return "missing_adapter";
        }
        if (isTimeout(normalized)) {
            return "timeout";
        }
        if (isInvalidRequest(normalized)) {
            return "invalid_data";
        }
        throw null;
    }
}
