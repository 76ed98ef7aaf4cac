/*
 * Shows the user's chat contacts as a list and supports opening a chat or, in edit mode, selecting
 * and deleting contacts. loadData fetches the contact list from the server, attaches each
 * contact's last locally stored message, and then picks the list, the empty view or a network
 * error to show. addMessage updates or inserts a contact in the adapter's own data when a message
 * arrives. In edit mode, each check toggle, select-all or finished delete calls
 * refreshDeleteButton, which recounts checked items to set the delete and select-all labels. Every
 * load or delete result is reported to the DataChangeListener.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.adapter.CommonEditAdapter;
import com.torlato.adapter.ContactChatListAdapter;
import com.torlato.adapter.ContactListAdapter;
import com.torlato.chat.ChatActivity;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ContactChatListRequest;
import com.torlato.httprequest.DeleteFriendsRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.model.ContactInfo;
import com.torlato.model.PrivateMessage;
import com.torlato.movie.R;
import com.torlato.movie.cache.MessageDataManager;

import java.util.ArrayList;

public class ContactChatListWidget extends ContactBaseWidget{
	
	/**
	 * Called after each load and after each delete that returns a result, with no null check, so
	 * setOnDataChangeListener has to be called before loadData or delete runs.
	 */
	public DataChangeListener listener;
	/**
	 * Rebuilt on every delete as a comma-joined list of uids.
	 */
	private String deleteId;
	
    public ContactChatListWidget(Context context) {
        this(context, null);
    }

    public ContactChatListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init()
    {
    	// Refreshes the delete button only while editing, because the labels it sets belong to the
    	// edit bar.
    	adapter.SetSelectedOneStatusChangeListener(new CommonEditAdapter.SelectedOneStatusChangeListener() {
			
			@Override
			public void SelectedOneStatusChange(boolean checkedOne) {
				if(isEditing()){
                    refreshDeleteButton();
                }
			}
		});
    }
    
    @Override
    public ContactListAdapter buildAdapter()
    {
    	return new ContactChatListAdapter();
    }
    
    @Override
    public void onListViewItemClick(AdapterView<?> parent, View view, int position,
    		long id) 
    {
    	// In edit mode a tap flips the row's check flag and redraws the list instead of opening
    	// the chat.
    	ContactInfo info = (ContactInfo)parent.getAdapter().getItem(position);
    	if(isEditing()){
    		info.isChecked = !info.isChecked;
    		adapter.notifyDataSetChanged();
    	}
    	else
    	{
    		if(info != null && mContext != null){
            	Intent intent = new Intent(mContext, ChatActivity.class);
            	intent.putExtra("contact", info);
            	mContext.startActivity(intent);
            }
    	}
    }
    
    @Override
    public void loadData() {
    	super.loadData();
    	ContactChatListRequest request = new ContactChatListRequest();
		// The callback handles three cases: a contact list, an empty success with no result, and a
		// failure.
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest httpRequest, Object result) {
				if (result != null) {
					// No page or count is set on this request, and the whole result goes to
					// updateView.
					ArrayList<ContactInfo> contactInfoList = (ArrayList<ContactInfo>) result;
					for(ContactInfo info:contactInfoList)
					{
						// Each contact's last message comes from the local message store, not from
						// the server reply.
						info.lastMessage = MessageDataManager.getInstance().queryLastMessage(info.uid);
					}
					updateView(contactInfoList, currPage==1);
					setEmptyViewVisibility(View.GONE);
				}
				else if (httpRequest.getResponeCode() == HttpResponeCode.HTTPRESPONE_OK) {
					if (adapter.getCount() <= 0) {
						setEmptyViewVisibility(View.VISIBLE);
					}
				}
				else {
					// When rows are already shown, a failure gives only a toast and keeps the old
					// list.
					if (adapter.getCount() > 0) {
						Toast.makeText(mContext, R.string.network_invaild, Toast.LENGTH_SHORT).show();
					}
					else {
						networkErrorWidget.showNetworkError();
						// With nothing on screen, the error view's reload button calls loadData
						// again.
						networkErrorWidget.setOnReLoadClickListener(new ReloadListener() {
							@Override
							public void onReload() {
								loadData();
							}
						});
					}
				}
				listener.onDataChange(adapter.getCount());
				listView.finishLoading();
			}
		});
		request.executeOnPoolExecutor();
    }
    
    /**
     * The icon and text are set on every call because the empty view is the base widget's shared
     * view.
     */
    private void setEmptyViewVisibility(int visibility){
    	((ImageView)emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.icon_empty_chatmsg);
		((TextView)emptyView.findViewById(R.id.textView2)).setText(R.string.empty_chat_list);
		emptyView.setVisibility(visibility);
    }
    
    public void addMessage(PrivateMessage msg)
    {
    	// Messages with no chatuid are ignored.
    	if(msg != null && !TextUtils.isEmpty(msg.chatuid))
    	{
    		boolean isExist = false;
    		// This is the adapter's own list, so edits here show after notifyDataSetChanged.
    		ArrayList<ContactInfo> contactInfoList = (ArrayList<ContactInfo>) adapter.getData();
    		for(ContactInfo info : contactInfoList)
    		{
    			// The loop does not stop at a match, so every entry with this uid gets the new
    			// message.
    			if(info.uid.equals(msg.chatuid))
    			{
    				info.lastMessage = msg;
    				isExist = true;
    			}
    		}
    		if(!isExist)
    		{
    			ContactInfo info = new ContactInfo();
    			info.uid = msg.chatuid;
    			info.username = msg.name;
    			info.headurl = msg.headUrl;
    			info.lastMessage = msg;
    			// A contact not in the list is built from the message sender's fields and put at
    			// the top.
    			contactInfoList.add(0, info);
    		}
    		adapter.notifyDataSetChanged();
    		
    	}
    }
    
    @Override
    public void setEdit(boolean isEdit){
    	super.setEdit(isEdit);
    	// Entering edit mode clears all checks so no earlier selection carries over.
    	if(isEdit && adapter != null){
    		adapter.changeSelectedAllStatus(false);
    	}
    	if(adapter != null){
    		adapter.setEditing(isEdit);
    	}
    	refreshDeleteButton();
    }
    
    @Override
    public void onResume() {
        if(isEditing()){
        	refreshDeleteButton();
        }
    }
    
    @Override
    public void delete() {
    	deleteInfo();
	}
    
    private void deleteInfo(){
  		// Rebuilt from scratch each time, so uids from a previous delete are not sent again.
  		deleteId = "";
  		final int total = adapter.getCount();
  		final ArrayList<ContactInfo> deleteList = new ArrayList<ContactInfo>();
  		for(int i = 0;i<total;i++) {
  		 	ContactInfo info = (ContactInfo) adapter.getItem(i);
  		 	if(info.isChecked){
  		 		deleteList.add(info);
  		 		// For checked uids a and b this gives "a,b,", with a trailing comma.
  		 		deleteId += info.uid+",";
  		 	}
  		}
  		DeleteFriendsRequest request = new DeleteFriendsRequest();
  		request.setUid(deleteId);
  		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
  			
  			@Override
  			public void OnRequestReturn(BaseHttpRequest httpRequest, Object result) {
  				if (result != null){
  					// A result of 0 counts as success; any other number shows the retry toast and
  					// leaves the list as it was.
  					if((Integer)result == 0){	
  						Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
  						// removeAll drops the same ContactInfo objects gathered above, whatever
  						// their position now.
  						adapter.getData().removeAll(deleteList);
  						adapter.notifyDataSetChanged();
  						if (adapter.getCount() <= 0) {
  							setEmptyViewVisibility(View.VISIBLE);
  						}
  						else {
  							setEmptyViewVisibility(View.GONE);
  						}
  					}else{
  						Toast.makeText(mContext,"删除失败,请重试",Toast.LENGTH_SHORT).show();
  					}
  					// Runs only when a result came back; a null result changes nothing on screen.
  					listener.onDataChange(adapter.getCount());
  					refreshDeleteButton();
  				}
  			}
  		});
  		request.executeOnPoolExecutor();
 	}
    
    /**
     * Counts the checked rows by walking every adapter item.
     */
    private int getCheckedCount()
	{
		int total = adapter.getCount();
		int checkedCount = 0;
		for(int i = 0;i<total;i++){
			ContactInfo info = (ContactInfo) adapter.getItem(i);
	 		if(info.isChecked){
	 			checkedCount++;
	 		}
		}
		return checkedCount;
	}
    
    @Override
	public void selectAll(boolean selectAll) {
		adapter.changeSelectedAllStatus(selectAll);
		refreshDeleteButton();
	}

	@Override
	public boolean isSelectAll() {
		// An empty list gives 0 == 0, so it counts as all selected.
		return getCheckedCount() == adapter.getCount();
	}

	@Override
	public boolean isEditable() {
		return adapter.getCount() > 0;
	}
	
	 @Override
    protected void refreshDeleteButton()
    {
    	 int total = getCheckedCount();	
    	 if(total > 0){
    		 mDeleteText.setEnabled(true);
    	 }else {
    		 mDeleteText.setEnabled(false);
    	 }
    	 
    	 mSelectAllText.setText(isSelectAll() ? R.string.cancel_selected_label : R.string.select_all);
    	 // With 2 checked the argument is " (2)"; with none it is a single space.
    	 mDeleteText.setText(getContext().getString(R.string.delete_param, total < 1 ? " " : " (" + total + ")"));
    }
	
	public void setOnDataChangeListener(DataChangeListener l){
		this.listener = l;
	}
	
    public interface DataChangeListener{
    	public void onDataChange(int itemCount);
    }

}
