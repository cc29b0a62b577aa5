/*
 * Holds a source-only annotation, which the compiler keeps out of class files.
 */
package com.jaltalor.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
