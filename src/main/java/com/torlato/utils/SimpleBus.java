/*
 * A single shared publish/subscribe registry that maps action strings to listeners held by weak
 * reference, so subscribing does not keep a listener alive. add and remove first purge references
 * whose listener was collected, then update the per-action lists. notify calls onMessage
 * synchronously, on the caller's thread, for each live listener of one action. No locking guards
 * the map or its lists.
 */
package com.torlato.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的事件消息传递类（Bus）
 *
 */
public class SimpleBus {

    /**
     * Created eagerly; with a private constructor, getInstance is the only way to reach it.
     */
    private static SimpleBus INSTANCE = new SimpleBus();
    /**
     * An action's list is created on its first subscription and stays in the map even after it
     * becomes empty.
     */
    private Map<String, List<WeakReference<SimpleBusListener>>> mMap = new HashMap<String, List<WeakReference<SimpleBusListener>>>();

    private SimpleBus() {
    }

    public static SimpleBus getInstance() {
        return INSTANCE;
    }

    /**
     * 订阅
     *
     * @param listener
     * @param actions
     */
    public void add(SimpleBusListener listener, String... actions) {
        // A null listener or no actions makes the call a no-op.
        if (actions != null && actions.length != 0 && listener != null) {
            clean();

            for (String action : actions) {
                if (mMap.containsKey(action)) {
                    List<WeakReference<SimpleBusListener>> list = mMap.get(action);
                    // Comparison is by identity, so the same listener object is stored at most
                    // once per action.
                    boolean isRepeat = false;
                    for (WeakReference<SimpleBusListener> ref : list) {
                        if (ref.get() == listener) {
                            isRepeat = true;
                        }
                    }
                    if (!isRepeat) {
                        WeakReference<SimpleBusListener> ref = new WeakReference<SimpleBusListener>(
                                listener);
                        list.add(ref);
                    }
                } else {
                    List<WeakReference<SimpleBusListener>> list = new ArrayList<WeakReference<SimpleBusListener>>();
                    WeakReference<SimpleBusListener> ref = new WeakReference<SimpleBusListener>(
                            listener);
                    list.add(ref);
                    mMap.put(action, list);
                }
            }
        }
    }

    /**
     * 取消订阅
     *
     * @param listener
     * @param actions
     */
    public void remove(SimpleBusListener listener, String... actions) {
        if (listener != null) {
            clean();

            // With no actions given, the listener is unsubscribed from every action currently in
            // the map.
            if (actions == null || actions.length == 0) {
                actions = mMap.keySet().toArray(new String[mMap.keySet().size()]);
            }
            for (String action : actions) {
                if (mMap.containsKey(action)) {
                    int index = 0;
                    List<WeakReference<SimpleBusListener>> list = mMap.get(action);
                    // Finds the first reference to listener by identity; if none matches, index
                    // ends equal to list.size() and nothing is removed.
                    for (WeakReference<SimpleBusListener> ref : list) {
                        if (ref.get() == listener) {
                            break;
                        }
                        index++;
                    }

                    // 未找到该监听时不删除
                    if (index < list.size()) {
                        list.remove(index);
                    }
                }
            }
        }
    }

    /**
     * Drops references whose target has been garbage-collected across all actions, leaving the
     * emptied lists in place.
     */
    private void clean() {
        for (List<WeakReference<SimpleBusListener>> list : mMap.values()) {
            List<WeakReference<SimpleBusListener>> removeList = new ArrayList<WeakReference<SimpleBusListener>>();
            for (WeakReference<SimpleBusListener> ref : list) {
                if (ref.get() == null) {
                    removeList.add(ref);
                }
            }
            list.removeAll(removeList);
        }
    }

    /**
     * 向订阅注册的地方传递消息
     *
     * @param action
     * @param data
     */
    public void notify(String action, Object data) {
        // Does not call clean(). It iterates over a copy, so a listener that subscribes or
        // unsubscribes from inside onMessage does not disturb the loop.
        if (mMap.containsKey(action)) {
            List<WeakReference<SimpleBusListener>> list = mMap.get(action);
            for (WeakReference<SimpleBusListener> ref : new ArrayList<WeakReference<SimpleBusListener>>(list)) {
                // Cleared references are skipped here, not removed; they are purged on the next
                // add or remove.
                if (ref.get() != null) {
                    ref.get().onMessage(action, data);
                }
            }
        }
    }

    /**
     * Receives the action it was registered for and whatever data notify was given, which notify
     * passes on unchecked.
     */
    public interface SimpleBusListener {
        public void onMessage(String action, Object data);
    }
}
