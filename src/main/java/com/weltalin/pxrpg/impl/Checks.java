/*
 * Guards that throw unchecked exceptions when a condition or null check fails.
 */
package com.weltalin.pxrpg.impl;

public class Checks {
    // Throws when the given condition is true.
    public static void checkArgument(boolean aim, String error) {
        if (aim) {
            throw new IllegalArgumentException(error);
        }
    }

    public static <T> T requireNonNull(T obj) {
        return requireNonNull(obj, "The validated object is null");
    }

    /**
     * message is a String.format pattern filled from args. obj is returned so the check can be
     * used inline in an assignment.
     */
    public static <T> T requireNonNull(T obj, String message, Object... args) {
        if (obj == null) {
            throw new NullPointerException(String.format(message, args));
        } else {
            return obj;
        }
    }
}
