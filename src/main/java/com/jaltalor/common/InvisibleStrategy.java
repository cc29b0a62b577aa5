/*
 * A stateless singleton ViewStrategy; the private constructor means INSTANCE is the only one.
 */
package com.jaltalor.common;

public final class InvisibleStrategy implements ViewUtils.ViewStrategy {
    public static final InvisibleStrategy INSTANCE = new InvisibleStrategy();
    private InvisibleStrategy() {}
}
