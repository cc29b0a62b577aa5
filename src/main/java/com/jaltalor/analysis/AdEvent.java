/*
 * Event names passed to Analytics with either a slot id or an ad kind.
 */
package com.jaltalor.analysis;

public enum AdEvent {
    FAIL, CLICK, LOADED, CLOSE, SHOW, READY, LOAD_FAILED, ERROR
}
