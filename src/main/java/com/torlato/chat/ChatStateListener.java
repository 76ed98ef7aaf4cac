package com.torlato.chat;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface ChatStateListener {
}
