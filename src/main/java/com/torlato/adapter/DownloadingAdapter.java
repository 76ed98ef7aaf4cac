/*
 * Binds the downloads held by the CommonProvider singleton to list rows, and lets each row's
 * button stop or restart its download. getView builds a whole row from a DownloadInfo.
 * onStatusChanged and onStatusUpdate post their view work to the main handler and patch only a row
 * that is on screen, so a status change does not rebind the list. They find that row through the
 * list given to setListView, so setListView must be called before those callbacks arrive. One
 * shared editing flag decides, for every row, whether the checkbox or the download button is
 * visible.
 */
package com.torlato.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.manager.MainThreadHandler;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.video.CommonProvider;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.FormatData;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.NetWorkChecker;
import com.torlato.utils.PreferencesManager;
import com.torlato.utils.Settings;
import com.torlato.utils.ShowScoreInList;

import net.tsz.afinal.FinalBitmap;

public class DownloadingAdapter extends CommonEditAdapter implements View.OnClickListener {
	
	private Context mContext;
	/**
	 * Shared edit mode. getView copies it into each holder, so a change only shows once the rows
	 * are rebound.
	 */
	private boolean editing = false;
	private CommonProvider provider = null;
	/**
	 * One Toast is kept and reused, so that repeated taps replace the message on screen rather
	 * than queue new toasts.
	 */
	private Toast toast = null;
	/**
	 * List whose visible children the status callbacks patch in place. setListView ignores null,
	 * so an earlier list is kept.
	 */
	private AbsListView mListView = null;
	
	public DownloadingAdapter(Context context) {
		provider = CommonProvider.getInstance();
		mContext = context;
	}
	
	public void setListView(AbsListView listView){
		if(listView!=null){
			mListView = listView;
		}
	}

	@Override
	public int getCount() {
		// Count and items both come from the provider, and the adapter keeps no copy. Position n
		// is provider.getAt(n).
		return provider.getDownloadingCount();
	}

	@Override
	public Object getItem(int position) {
		return provider.getAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadInfo info = (DownloadInfo) getItem(position);
		DownloadItemViewHolder holder = null;
		// On a new row, views are looked up once and cached in a holder stored as the view's tag.
		// Recycled rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.download_item_layout, null);
			holder = new DownloadItemViewHolder();
			
        	holder.videoName = (TextView) convertView.findViewById(R.id.downloadvideonametextview);
        	holder.videoName.setVisibility(View.VISIBLE);
        	
        	holder.videoSize = (TextView) convertView.findViewById(R.id.downloadvideosizetextview);
        	holder.videoSize.setVisibility(View.VISIBLE);
        	
        	holder.videoProgressbar = (ProgressBar) convertView.findViewById(R.id.downloadvideoProgressBar);
        	holder.videoProgressbar.setVisibility(View.VISIBLE);
        	
        	holder.posterImageView = (ImageView) convertView.findViewById(R.id.downloadVideoPosterImageView);
        	holder.downloadStatusTextView = (TextView) convertView.findViewById(R.id.downloadStatusTextView);
        	holder.videoProgressbar.setMax(100);
			
			holder.downloadButton = (ImageView) convertView.findViewById(R.id.downloadButton);
			holder.downloadCheckBox = (CheckBox) convertView.findViewById(R.id.downloadCheckBox);
			holder.speedtext = (TextView) convertView.findViewById(R.id.downloadvideospeedtextview);
        	holder.scoretext = (TextView) convertView.findViewById(R.id.downloadvideoscoretextview);
			convertView.setTag(holder);
		} else {
			holder = (DownloadItemViewHolder) convertView.getTag();
		}
		// A recycled row may have had its speed hidden by status 7, so visibility is restored
		// before binding.
		holder.speedtext.setVisibility(View.VISIBLE);
        holder.videoProgressbar.setVisibility(View.VISIBLE);
		if (info != null) {
			// Status is applied first, so the progress drawable and status text are set before
			// progress and sizes are written.
			onUpdateDownloadStatus(holder, info);
			holder.videoName.setText(info.getTitle());
			if (info.mTotalSize > 0) {
				String totalsize = FormatData.FormatDownloadSize(info.mTotalSize);
				String downloadedSize = FormatData.FormatDownloadSize(info.mDownloadSize);
				
				if (totalsize != null) {
					holder.videoSize.setText(downloadedSize + " / " + totalsize);
				}
				// Multiplying before dividing keeps integer precision. For example, 30 of 120
				// units gives 30*100/120 = 25.
				int progress = (int) (info.mDownloadSize * 100 / info.mTotalSize);
				holder.videoProgressbar.setProgress(progress);
				String speed = FormatData.FormatDownloadSpeed(info.mSpeed);
				if (TextUtils.isEmpty(speed)) {
					holder.speedtext.setText(R.string.empty_speed);
				} else {
					holder.speedtext.setText(speed);
				}
			} else {
				// With an unknown total size, placeholders and zero progress are shown, which also
				// avoids dividing by zero.
				holder.speedtext.setText(R.string.empty_speed);
				holder.videoSize.setText(R.string.empty_jd);
				holder.videoProgressbar.setProgress(0);
			}
			
			ImageView view = holder.posterImageView;
			final String imageUrl = info.mCoverImage;
			if (TextUtils.isEmpty(imageUrl)) {
				view.setImageResource(R.drawable.home_movie_default);
			} else {
				// The cover URL is handed to FinalBitmap, with the default poster resource passed
				// as the fallback image.
				FinalBitmap.getInstance().display(view, imageUrl, null, R.drawable.home_movie_default, view.getWidth(), view.getHeight());
			}
			
			SpannableStringBuilder builder = ShowScoreInList.getColorFromScore(mContext, info.mScore, R.color.movie_score_color, mContext.getString(R.string.film_score_fen), R.color.white);
			holder.scoretext.setText(builder);
			
			// The DownloadInfo is stored on both the checkbox and the button. onClick reads the
			// button's tag to find which download to toggle.
			holder.downloadCheckBox.setTag(info);
			holder.isDownloaded = false;
			holder.setEditing(editing);
			holder.downloadCheckBox.setChecked(info.mChecked);
			
			// The checkbox and button take neither clicks nor focus, so these stay with the row
			// itself.
			holder.downloadCheckBox.setClickable(false);
			holder.downloadCheckBox.setFocusable(false);
			
			holder.downloadButton.setClickable(false);
			holder.downloadButton.setFocusable(false);
			
			holder.downloadButton.setTag(info);
		}
		return convertView;
	}

	/**
	 * Maps the status code to a progress drawable, text colour, status text and button background
	 * through setItemDownloading. It then records the code in the holder, where updateView reads
	 * it. Codes not listed leave the row unchanged apart from that record.
	 */
	private void onUpdateDownloadStatus(DownloadItemViewHolder viewHolder, DownloadInfo info) {
		int status = info.getStatus();
		switch (status) {
        case 3: 
        	setItemDownloading(viewHolder,
        			R.drawable.download_progressbar_downloading, R.color.download_size_color,
        			mContext.getString(R.string.download_pause),
        			R.drawable.downloading_selector);
        	viewHolder.speedtext.setText(R.string.empty_speed);
        	break;
        case 2: 
        	// Status 2 shows downloading_wait rather than downloading while the speed is zero and
        	// isRequestSegment is set.
        	int stringId = info.mSpeed == 0 && info.isRequestSegment==true ? R.string.downloading_wait : R.string.downloading;
        	setItemDownloading(viewHolder,
        			R.drawable.download_progressbar_downloading, R.color.download_size_color,
        			mContext.getString(stringId),R.drawable.download_pause_selector);
        	break;
        case 4:
        	setItemDownloading(viewHolder, R.drawable.download_progressbar_downloading,
        			R.color.download_size_color,
        			mContext.getString(R.string.download_waiting),R.drawable.download_pause_selector);
    		break;
        // Statuses 6 and 8 both show info.mErrorText in red. Only 8 also switches to the error
        // progress drawable.
        case 6:
        	setItemDownloading(viewHolder, R.drawable.download_progressbar_downloading,
        			R.color.red, info.mErrorText,R.drawable.download_error_selector);
    		break;
        case 8:
        	setItemDownloading(viewHolder, R.drawable.download_progressbar_error,
        			R.color.red, info.mErrorText,R.drawable.download_error_selector);
    		break;
        // Status 7 hides the speed text and asks the list to rebind every row.
        case 7:
        	viewHolder.speedtext.setVisibility(View.GONE);
        	notifyDataSetChanged();
        	break;
        default:
        	break;
		}
		// Kept so that later speed updates can treat status 3 rows differently.
		viewHolder.status = status;
	}
	
	private void setItemDownloading(DownloadItemViewHolder viewHolder, int processBarResId, int textColorResId, String text, int bgResId) {
		// The new drawable is given the bar's current size as its bounds before it replaces the
		// old one.
		Drawable d = mContext.getResources().getDrawable(processBarResId);
		d.setBounds(0, 0, viewHolder.videoProgressbar.getWidth(), viewHolder.videoProgressbar.getHeight());

		viewHolder.videoProgressbar.setProgressDrawable(d);

		// Stepping progress down by one and back up makes the bar redraw with the new drawable.
		// For example, 100 becomes 99 and then 100 again.
		viewHolder.videoProgressbar.setProgress(viewHolder.videoProgressbar.getProgress() - 1);
    	viewHolder.videoProgressbar.setProgress(viewHolder.videoProgressbar.getProgress() + 1);
    	
    	int color = mContext.getResources().getColor(textColorResId);
    	viewHolder.downloadStatusTextView.setTextColor(color);
    	viewHolder.downloadStatusTextView.setText(text);
    	viewHolder.downloadButton.setBackgroundResource(bgResId);
	}
	
	/**
	 * Touches views, so the work is posted to the main handler. The row index is resolved inside
	 * the runnable, against the provider's list as it is when the UI work runs.
	 */
	public void onStatusChanged(final DownloadInfo info) {
		Log.i("wcbd", "Adapter onStatusChanged " + info.getTitle());
		Log.d("jy", "onStatusChanged info title : " + info.getTitle() + ", status: " + info.getStatus() + ", size: " + info.mDownloadSize);
		MainThreadHandler.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				final int index = provider.getDownloadingOnIndex(info);
				DownloadItemViewHolder viewHolder = getDownloadItemViewHolder(index);
				if (viewHolder != null) {
					onUpdateDownloadStatus(viewHolder, info);
				}
			}
		});
	}
	
	/**
	 * Turns an adapter position into a child index by subtracting the first visible position. For
	 * example, position 12 with first visible 10 is child 2. Off-screen rows give null and are
	 * bound later by getView. A negative last visible position skips the upper-bound check.
	 */
	private DownloadItemViewHolder getDownloadItemViewHolder(int position){
		int visiblePosition = mListView.getFirstVisiblePosition();
		int visibleEndPosition = mListView.getLastVisiblePosition();
		if (position >= visiblePosition && (visibleEndPosition < 0 || position <= visibleEndPosition)) {
			View view = mListView.getChildAt(position - visiblePosition);
			if (view != null) {
				Object object = view.getTag();
				if (object != null && object instanceof DownloadItemViewHolder) {
					DownloadItemViewHolder holder = (DownloadItemViewHolder) object;
					return holder;
				}
			}
		}
		return null;
	}
	
	/**
	 * Refreshes the size text, progress and speed of one visible row on the main thread, without
	 * rebinding the list. Nothing happens if the row is off screen.
	 */
	private void updateView(final int position, final DownloadInfo info, final long downloadedSize, final long totalSize,
			final int speed) {
		MainThreadHandler.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				DownloadItemViewHolder viewHolder = getDownloadItemViewHolder(position);
				if (mListView != null && viewHolder != null) {
					String totalsize = FormatData.FormatDownloadSize(totalSize);
					final String downloadSize = FormatData.FormatDownloadSize(downloadedSize);
					if (totalsize != null && downloadSize != null) {
						viewHolder.videoSize.setText(downloadSize + " / " + totalsize);
					}
					// A zero total shows zero progress instead of dividing. Otherwise, for
					// example, 50 of 200 gives 25.
					if (totalSize != 0) {
						int progress = (int) (downloadedSize * 100 / totalSize);
						viewHolder.videoProgressbar.setProgress(progress);
					}else{
						viewHolder.videoProgressbar.setProgress(0);
					}
					
					// A row whose last recorded status is 3 shows the empty speed, whatever speed
					// value arrives.
					if(viewHolder.status == 3){
						viewHolder.speedtext.setText(R.string.empty_speed);
					}else{
						String speeds = FormatData.FormatDownloadSpeed(speed);
						if (TextUtils.isEmpty(speeds)) {
							viewHolder.speedtext.setText(R.string.empty_speed);
						} else {
							viewHolder.speedtext.setText(speeds);
						}
					}
				}
			}
		});
	}
	
	public void onStatusUpdate(final DownloadInfo info, final long downloadedSize, final long totalSize, final int speed) {
		// Unlike in onStatusChanged, the index is resolved on the calling thread before posting.
		// Only a non-negative index is passed on.
		final int index = provider.getDownloadingOnIndex(info);
		if (index >= 0) {
			updateView(index, info, downloadedSize, totalSize, speed);
		}
	}
	
	/**
	 * 显示修改SDCard的对话框
	 */
	private void showChangeSDCardAlert(final DownloadInfo info){
		// Confirming switches to the default sdcard and then starts the task. Cancelling leaves
		// the download as it was.
		new AlertDialog.Builder(mContext)
		.setMessage(R.string.change_sd_tips)
		.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SDCardManager.getInstance().setDefaultSdcard();
				requestStartTask(info);
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.show();
	}
	
	private void requestStartTask(final DownloadInfo info){
		Settings mySetting = (Settings)PreferencesManager.getSettings();
		// When mobile downloads are allowed, the request goes straight to the provider with true.
		// Otherwise NetWorkChecker decides and passes its is3G flag, and on failure nothing is
		// requested.
		if(mySetting.allowMobileDownload){
			CommonProvider.getInstance().requestDownload(info, true);
		}else{
			NetWorkChecker.checkNetWorkDownload(mContext, new NetWorkChecker.NetWorkCheckListener() {
				
				@Override
				public void onNetWorkOk(boolean is3G) {
					CommonProvider.getInstance().requestDownload(info,is3G);
				}
				
				@Override
				public void onFailed(boolean is3G) {
					
				}
			});
		}
	}

	public void changeStatus(final DownloadInfo info) {
		if (info != null) {
			int downloadStatus = info.getStatus();
			
			// Status 2 or 4 requests a stop. Status 3, 6 or 8 restarts the download after the
			// sdcard checks, and any other status is ignored.
			switch (downloadStatus) {
			
				//下载中 || 等待中
				case 2:
				case 4:
				{
					CommonProvider.getInstance().requestStop(info);
				}
				break;
				
				//暂停中    ||  错误    ||    视频信息改变
				case 3:
				case 6:
				case 8:
				{
					// Checks run in order. With no usable sdcard a toast is shown and the method
					// returns. With an sdcard but none selected, the change dialog opens.
					// Otherwise the task starts.
					if(!SDCardManager.getInstance().hasSdcard()){ // 没有找到一个可以使用SDCard
						String message = mContext.getResources().getString(R.string.not_sdcard_for_download);
						// Any toast still showing is cancelled, and the same Toast object is then
						// given the new text and shown again.
						if(toast!=null){
							toast.cancel();	
						}
						if(toast==null){
							toast = Toast.makeText(mContext,message,Toast.LENGTH_SHORT);
						}else{
							toast.setText(message);
							toast.setDuration(Toast.LENGTH_SHORT);
						}
						toast.show();
						return;
					}
					
					if (SDCardManager.getInstance().getSelectedSdcard() == null) {
						showChangeSDCardAlert(info);
						return;
					}
					requestStartTask(info);
				}
				break;
				default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the download button are handled. Its tag is the DownloadInfo that getView
		// stored.
		if (v.getId() == R.id.downloadButton) {
			Object object = v.getTag();
			if (object != null && object instanceof DownloadInfo) {
				DownloadInfo info = (DownloadInfo) object;
				changeStatus(info);
			}
		}
	}
	
	/**
	 * Writes mChecked on every provider item. The redraw then lets getView check or uncheck each
	 * box from that flag.
	 */
	public void changeSelectedAllStatus(boolean aSelectedAll) {
		int total = getCount();
		for (int i = 0; i < total; i++) {
			DownloadInfo info = (DownloadInfo) provider.getAt(i);
				info.mChecked = aSelectedAll;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Leaving edit mode clears every selection, and that call also redraws. Entering edit mode
	 * only redraws. Setting the current value again does nothing.
	 */
	public void setEditing(boolean editing) {
		if (this.editing != editing) {
			this.editing = editing;
			if (!editing) {
				changeSelectedAllStatus(false);
			} else {
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Caches one row's views. status mirrors the last code applied to the row, and isDownloaded is
	 * reset to false on each bind in getView.
	 */
	public static class DownloadItemViewHolder {
		TextView videoName;
		TextView videoSize;
		TextView videoDownloadTotal;
		ProgressBar videoProgressbar;
		ImageView posterImageView;
		TextView downloadStatusTextView;
		ImageView downloadButton;
		CheckBox downloadCheckBox;
		TextView speedtext;
		TextView scoretext;
		ImageView downloadNewFlag = null;
		boolean isDownloaded;
		int status;

		/**
		 * In edit mode the checkbox shows and the button hides, and the reverse otherwise. The
		 * button is left alone when isDownloaded is set.
		 */
		public void setEditing(boolean editing) {
			downloadCheckBox.setVisibility(editing ? View.VISIBLE : View.GONE);
			if (!this.isDownloaded) {
				downloadButton.setVisibility(editing ? View.GONE : View.VISIBLE);
			}
		}
	}
}
