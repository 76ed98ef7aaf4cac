/*
 * Holds five public string fields and no behaviour of its own.
 */
package com.torlato.model;

public class XKClickStat {
    public String status;
    public String curAct;
    public String msg;
    public String ref;
    public String uid;
}
