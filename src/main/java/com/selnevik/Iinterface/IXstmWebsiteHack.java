/*
 * Declares a contract to toggle a debug flag and fetch a string result.
 */
package com.selnevik.Iinterface;

public interface IXstmWebsiteHack {
    void setHackDebug(boolean b);

    String getXstmResult();
}
