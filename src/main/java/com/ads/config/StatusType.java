/*
 * Outcomes reported with config events, from success through the error codes.
 */
package com.ads.config;

public enum StatusType {
    SUCCESS, NETWORK_ERROR, PARSE_ERROR, CODE_102, CODE_103, CODE_300, UNKNOWN_ERROR
}
