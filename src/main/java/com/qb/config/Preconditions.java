/*
 * Returns obj unchanged, or throws NullPointerException with message when obj is null.
 */
package com.qb.config;

public class Preconditions {
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
