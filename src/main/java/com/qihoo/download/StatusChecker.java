/*
 * Declares two queries, isFinished and isActive, each answered with a boolean.
 */
package com.qihoo.download;

public interface StatusChecker {

    boolean isFinished();

    boolean isActive();
}
