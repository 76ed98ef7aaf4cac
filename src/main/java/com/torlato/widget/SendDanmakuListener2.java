/*
 * Has no methods; the detail widget only stores an instance of it.
 */
package com.torlato.widget;

public interface SendDanmakuListener2 {
}
