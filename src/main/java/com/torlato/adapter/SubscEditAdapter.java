/*
 * Abstract list adapter for edit mode that reports each checkbox change to one optional listener,
 * so the screen can react when a row is selected or deselected.
 */
package com.torlato.adapter;

import android.widget.CompoundButton;

/**
 * 编辑模式Adapter
 * 
 */
public abstract class SubscEditAdapter extends BaseListAdapter implements CompoundButton.OnCheckedChangeListener
{
    /**
     * 选择监听器，用来在监测列表item选择数量变化时使用者可以对其进行响应
     *
     */
    public static interface SelectedOneStatusChangeListener
    {
        void SelectedOneStatusChange(boolean isSeleted);
    }
    
    private SelectedOneStatusChangeListener selectedOneListener = null;
    
    
    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void SetSelectedOneStatusChangeListener(SelectedOneStatusChangeListener Listener){
        selectedOneListener = Listener;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the new checked state is passed on, not which row changed.
        if(selectedOneListener!=null)
            selectedOneListener.SelectedOneStatusChange(isChecked);
        
    }
}
