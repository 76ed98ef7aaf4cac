/*
 * A process-wide singleton that broadcasts follow and unfollow events for a ContactInfo to
 * registered listeners. Each listener is held once, because duplicates are ignored on add, and
 * listeners are notified in registration order.
 */
package com.torlato.movie.cache;

import com.torlato.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class AttentionManager {

	private static volatile AttentionManager instance;
	private List<AttentionListener> listenerList = new ArrayList<AttentionListener>();
	
    /**
     * Double-checked locking, with a volatile field, creates exactly one instance even when first
     * called from several threads.
     */
    public static AttentionManager getInstance() {
        if (instance == null) {
            synchronized (AttentionManager.class) {
                if (instance == null) {
                    instance = new AttentionManager();
                }
            }
        }
        return instance;
    }
	
	public void addAttentionListener(AttentionListener l){
		if(!listenerList.contains(l)){
			listenerList.add(l);
		}
	}
	
	public void removeAttentionListener(AttentionListener l){
		listenerList.remove(l);
	}
	
	public void notifyAttentionListener(boolean isAttention, ContactInfo info){
		// The flag picks the callback for every listener. A listener must not add or remove
		// listeners during this loop, because the ArrayList iterator would throw
		// ConcurrentModificationException.
		for(AttentionListener l : listenerList){
			if(isAttention){
				l.onAttention(info);
			}else{
				l.onUnAttention(info);
			}
		}
	}
	
	public interface AttentionListener {
		
		void onAttention(ContactInfo attentionView);
		
		void onUnAttention(ContactInfo attentionView);
        
    }
}
