/*
 * Holds one response's payload, numeric code and message text as public fields.
 */
package com.jaltalor.common;

import com.data.model.ResponseData;

public class ApiResponse {
    public ResponseData data;
    public int code;
    public String msg;
}
