/*
 * Shows the finished downloads in a list inside EditWidget's content area, with an empty view when
 * there are none. Outside edit mode a tap marks the video as played, saves that through
 * CommonProvider and opens it in LocalPlayerActivity from its local file. In edit mode taps flip
 * each item's check flag. The delete button and select-all label are then set from
 * CommonProvider's checked and downloaded counts, not from the adapter. Deleting asks
 * CommonProvider to remove the checked items and then redraws.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.adapter.CommonEditAdapter;
import com.torlato.adapter.DownloadedAdapter;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.video.CommonProvider;
import com.torlato.movie.R;
import com.torlato.play.LocalPlayerActivity;

import java.io.File;

public class DownloadedWidget extends EditWidget implements CommonEditAdapter.SelectedOneStatusChangeListener
        , AdapterView.OnItemClickListener{
    public static final int DOWNLOADED_POS = 0;
    
    private ListView mListView = null;
    private View emptyView = null;
    private TextView emptyTextView = null;
    private DownloadedAdapter adapter = null;

    public DownloadedWidget(Context context) {
        super(context);
        // The list layout goes into the base widget's mContentLayout, not into this view directly.
        LayoutInflater.from(context)
                .inflate(R.layout.activity_favorites, mContentLayout);
        mListView = (ListView) findViewById(R.id.favoritelistview);
        adapter =  new DownloadedAdapter(context);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        adapter.SetSelectedOneStatusChangeListener(this);
        
        // Inflated with the list as parent only for layout params; it is added to the list's
        // parent below.
        emptyView = LayoutInflater.from(context).inflate(R.layout.offline_empty_view_layout, mListView, false);
        emptyView.setVisibility(View.GONE);
        emptyTextView = (TextView) emptyView.findViewById(R.id.textView2);
		emptyTextView.setText(context.getResources().getString(R.string.no_offline_downloading_video));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(params);
		((ViewGroup)mListView.getParent()).addView(emptyView);
        // After this the ListView shows or hides the empty view itself, based on whether the
        // adapter is empty.
        mListView.setEmptyView(emptyView);
    }
    
    @Override
    public void SelectedOneStatusChange(boolean checkedOne) {
        if(isEditing()){
            refreshDeleteButton();
        }
    }
    
    /**
     * A hook with an empty body here, called after selection changes, on resume and on finished
     * downloads.
     */
    protected void updateEditTitleBarButtonEnabled(){
    	
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(adapter != null){
			if(isEditing()){
				// Positions beyond the adapter's count are ignored while editing.
				if(adapter.getCount() > position){
					DownloadInfo info = (DownloadInfo) adapter.getItem(position);
					info.mChecked = !info.mChecked;
					refreshSelectedCount();
				}
			}else{
                DownloadInfo info = (DownloadInfo) adapter.getItem(position);
                if (info != null) {
                    // The played flag is saved before the player starts.
                    info.mHasPlayed = 1;
                    CommonProvider.getInstance().updateDownloadInfo(info);
                    Intent intent = new Intent(getContext(), LocalPlayerActivity.class);
                    intent.putExtra("id", info.mVideoId);
                    intent.putExtra("com.torlato.play.LocalPlayerActivity.KEY_TITLE", info.mTitle);
                    // The player receives the local file as a file URI, plus the video id and
                    // title as extras.
                    Uri uri = Uri.fromFile(new File(info.mLocalPath));
                    intent.setData(uri);
                    getContext().startActivity(intent);
                }
            }
		}
    }
    
    @Override
    public void setEdit(boolean isEdit){
    	super.setEdit(isEdit);
    	// Entering edit mode clears all checks first.
    	if(isEdit && adapter != null){
    		adapter.changeSelectedAllStatus(false);
    	}
    	if(adapter != null){
    		adapter.setEditing(isEdit);
    	}
    	refreshDeleteButton();
    }
    
    public void deleteCheckedTasks(){
        // Deletion is done by CommonProvider on whatever items it holds as checked; the adapter
        // only redraws.
        CommonProvider.getInstance().deleteCheckedDownloadedInfo();
		adapter.notifyDataSetChanged();
		refreshSelectedCount();
	}

    public void updateDownloadInfo(DownloadInfo info) {
        // 7: download finished
        if(info.getStatus() == 7){
            updateEditTitleBarButtonEnabled();
            // Only this status redraws the list; other status updates change nothing here.
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onResume(){
    	updateEditTitleBarButtonEnabled();
    	
    	if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void delete() {
        CommonProvider.getInstance().deleteCheckedDownloadedInfo();
        adapter.notifyDataSetChanged();
        refreshSelectedCount();
    }
    
    /**
     * Redraws the rows, then the delete and select-all labels, then calls the title bar hook.
     */
    public void refreshSelectedCount()
    {
        adapter.notifyDataSetChanged();
    	refreshDeleteButton();
    	updateEditTitleBarButtonEnabled();
    }

    @Override
    public void selectAll(boolean selectAll) {
        adapter.changeSelectedAllStatus(selectAll);
        refreshDeleteButton();
    }
    
    private void refreshDeleteButton()
    {
        // The count comes from CommonProvider, so it depends on check flags the provider can see.
        int total = CommonProvider.getInstance().getDownloadedCheckedCount();	
        if(total > 0){
           mDeleteText.setEnabled(true);
        }else {
           mDeleteText.setEnabled(false);
        }
        
        mSelectAllText.setText(isSelectAll() ? R.string.cancel_selected_label : R.string.select_all);
        mDeleteText.setText(getContext().getString(R.string.delete_param, total < 1 ? " " : " (" + total + ")"));
    }

    @Override
    public boolean isSelectAll() {
        // With no downloads both counts are 0, so this returns true.
        int checkedTotal = CommonProvider.getInstance().getDownloadedCheckedCount();
        int total = CommonProvider.getInstance().getDownloadedCount();
		return checkedTotal == total;
	}

	@Override
	public boolean isEditable() {
		// Editing is offered only when the list has at least one item.
		return adapter.getCount() > 0;
	}
}
