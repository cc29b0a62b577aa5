/*
 * The two ad kinds that Analytics can report without a slot id.
 */
package com.jaltalor.analysis;

public enum AdKind {
    EXPRESS, INTERSTITIAL
}
