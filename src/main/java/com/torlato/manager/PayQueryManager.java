/*
 * Holds one shared list of payment-success listeners and fans each notifyPaySuccess call out to
 * them in registration order. Registering a listener again moves it to the end of the list instead
 * of duplicating it.
 */
package com.torlato.manager;

import java.util.ArrayList;

/**
 * 支付订单查询的Mamager
 * 
 */
public class PayQueryManager
{
    private static PayQueryManager mInstance;
    /**
     * Listeners must not register or unregister from inside onPaySuccess, because the for-each
     * loop over this list would then throw ConcurrentModificationException.
     */
    private ArrayList<OnPayQueryListener> mList = new ArrayList<OnPayQueryListener>();
    
    private PayQueryManager() {}
    
    public static PayQueryManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (PayQueryManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new PayQueryManager();
                }
            }
        }
        return mInstance;
    }
    
    public void notifyPaySuccess(final PayQuery query)
    {
        for (OnPayQueryListener onPayQueryListener : mList)
        {
            onPayQueryListener.onPaySuccess(query);
        }
    }
    
    public void setOnPayQueryListener(OnPayQueryListener listener)
    {
        if (listener != null)
        {
            // Removing before adding keeps each listener in the list once and moves a
            // re-registered one to the end, so it is notified last.
            mList.remove(listener);
            mList.add(listener);
        }
    }
    
    public void removeOnPayQueryListener(OnPayQueryListener listener)
    {
        if (listener != null)
        {
            // Null and unregistered listeners are ignored.
            mList.remove(listener);
        }
    }
    
    public static class PayQuery
    {
        public long orderTime;
    }
    
    public interface OnPayQueryListener
    {
        void onPaySuccess(PayQuery payQuery);
    }

}
