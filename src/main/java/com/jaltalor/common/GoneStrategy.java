/*
 * Single shared marker instance of ViewUtils.ViewStrategy, with a private constructor.
 */
package com.jaltalor.common;

public final class GoneStrategy implements ViewUtils.ViewStrategy {
    public static final GoneStrategy INSTANCE = new GoneStrategy();
    private GoneStrategy() {}
}
