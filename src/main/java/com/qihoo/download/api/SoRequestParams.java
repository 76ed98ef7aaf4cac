/*
 * Holds the so version and type sent as query parameters.
 */
package com.qihoo.download.api;

public class SoRequestParams {

    public String soVersion;
    public String soType;
}
