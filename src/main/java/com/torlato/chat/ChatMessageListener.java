/*
 * Callback for chat batches: parsed messages go to onMessages, an error text goes to onError.
 */
package com.torlato.chat;

import com.torlato.model.ReceiveMassageModel;

import java.util.List;

public interface ChatMessageListener {
	void onMessages(List<ReceiveMassageModel> messages);
	
	void onError(String errorMsg);
}
