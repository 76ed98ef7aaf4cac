/*
 * Binds a live event's detail into a RecyclerView as one header row followed by one row per
 * blooper. The header shows title, live date, a more link, a blooper label and, when enabled, a
 * camera grid driven by a CameraAdapter created together with the header holder. Tapping a camera
 * records it in selectedCamera, updates the grid's highlight and reports it through
 * CameraSelectListener, while tapping a blooper cover or the more link starts another activity.
 * setDetail must be called before anything shows, since an unset detail yields zero rows.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.model.LiveDetailPlayerModel.Trailer;
import com.torlato.movie.activity.LiveBlooperActivity;
import com.torlato.play.ShortMovieDetailPlayActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;
import com.torlato.utils.TimeUtils;

public class LiveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context context;
    LiveDetailPlayerModel.LiveDetailList detail;
    private LayoutInflater inflater;
    public int screenWidth;
    public int itemWidth;
    public CameraAdapter cameraAdapter;
    /**
     * Index of the highlighted camera; it is kept across header rebinds so the grid keeps its
     * selection.
     */
    int selectedCamera = 0;
    private boolean showCameras = false;

    CameraSelectListener cameraListener;

    public LiveDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = (int) DisplayUtils.getScreenWidth(context);
        // Width of one cover, a third of the screen after 25 are set aside: a 1080 screen gives
        // (1080 - 25) / 3 = 351.
        itemWidth = (screenWidth - 25) / 3;
    }


    @Override
    public int getItemCount() {
        // One header row plus one row per blooper: a detail with 3 bloopers gives 4 rows, a detail
        // without a blooper list gives 1, and no detail gives 0.
        int ret = 0;
        if (detail != null) {
            ret = 1;
            if (detail.getBlooper() != null && detail.getBlooper().getList() != null && detail.getBlooper().getList().size() > 0) {
                ret += detail.getBlooper().getList().size();
            }
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1); every other position is a blooper row (type 4).
        int ret = 4;
        switch (position) {
            case 0:
                ret = 1;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                root = inflater.inflate(2130903197, parent, false);
                holder = new CameraHeaderHolder(this, root);
                // A new CameraAdapter is made each time a header holder is created, so the header
                // binding below finds one to configure.
                cameraAdapter = new CameraAdapter(context);
                break;
            case 4:
                root = inflater.inflate(2130903196, parent, false);
                holder = new BlooperHolder(this, root);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                if (holder instanceof CameraHeaderHolder) {
                    CameraHeaderHolder headerHolder = (CameraHeaderHolder) holder;
                    headerHolder.title.setText(detail.getTitle());
                    headerHolder.liveDate.setText("直播时间:" + detail.getLivedate());
                    headerHolder.moreView.setOnClickListener(this);
                    // The more link shows only when the blooper total exceeds 10. With 10 or
                    // fewer, or no list, it is hidden and the label shows only if the list has
                    // entries; when the total exceeds 10 the label's visibility is left as it was.
                    if (detail.getBlooper() == null || detail.getBlooper().getList() == null || detail.getBlooper().getTotal() <= 10) {
                        headerHolder.moreView.setVisibility(View.GONE);
                        if (detail.getBlooper() == null || detail.getBlooper().getList() == null || detail.getBlooper().getList().size() == 0) {
                            headerHolder.blooperLabel.setVisibility(View.GONE);
                        } else {
                            headerHolder.blooperLabel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        headerHolder.moreView.setVisibility(View.VISIBLE);
                    }
                    // The camera grid needs showCameras set and at least three cameras; with two
                    // or fewer the whole container is hidden.
                    if (showCameras && detail.getCamera() != null && detail.getCamera().size() > 2) {
                        headerHolder.blooperContainer.setVisibility(View.VISIBLE);
                        cameraAdapter.setCameras(detail.getCamera());
                        headerHolder.cameraGrid.setAdapter(cameraAdapter);
                        // Reapplies the stored selection so a rebind keeps the highlight.
                        cameraAdapter.setSelectedPosition(selectedCamera);
                        headerHolder.cameraGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped grid position becomes the selection and
                                // setLoadImage(false) is called on the grid's adapter before the
                                // listener gets that camera's vid, avatar and onviews.
                                selectedCamera = position;
                                cameraAdapter.setSelectedPosition(selectedCamera);
                                cameraAdapter.setLoadImage(false);
                                if (cameraListener != null) {
                                    cameraListener.onCameraSelected(detail.getCamera().get(position).getVid(), detail.getCamera().get(position).getAvatar(),
                                            detail.getCamera().get(position).getOnviews());
                                }
                            }
                        });
                    } else {
                        headerHolder.blooperContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
                if (holder instanceof BlooperHolder) {
                    // Positions are offset by the header, so position 1 reads blooper 0.
                    final Trailer model = detail.getBlooper().getList().get(position - 1);
                    BlooperHolder blooperHolder = (BlooperHolder) holder;
                    // The cover is sized first so the view and the resized image URL share
                    // itemWidth.
                    resizeCover(blooperHolder.cover);
                    String resizeCover = ImageUrlUtils.resizeImageUrl(model.getH_m_cover(), itemWidth, 1.77F);
                    Glide.with(context).load(resizeCover)
                            .placeholder(2130837814)
                            .error(2130837814)
                            .into(blooperHolder.cover);
                    blooperHolder.title.setText(model.getTitle());
                    blooperHolder.playCount.setText(model.getPlaycount() + "次播放");
                    // onlinetime is converted to a Long and multiplied by 1000 before formatting
                    // as year-month-day hour:minute.
                    String date = TimeUtils.formatTime(Long.valueOf(model.getOnlinetime()) * 1000, "yyyy-MM-dd HH:mm");
                    blooperHolder.date.setText(date + "发布");
                    // One listener serves both cover and overlay, so a tap on either opens the
                    // player with this blooper's title and id.
                    View.OnClickListener onCoverClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent videoPlayIntent = new Intent(context, ShortMovieDetailPlayActivity.class);
                            videoPlayIntent.putExtra("t", model.getTitle());
                            videoPlayIntent.putExtra("id", model.getId());
                            context.startActivity(videoPlayIntent);
                        }
                    };

                    blooperHolder.cover.setOnClickListener(onCoverClickListener);
                    blooperHolder.overlay.setOnClickListener(onCoverClickListener);
                }
                break;
        }
    }


    public void resizeCover(ImageView coverView) {
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        // 16:9 box at itemWidth with integer division: 351 wide gives 351 * 9 / 16 = 197 high.
        params.height = itemWidth * 9 / 16;
        params.width = itemWidth;
        coverView.setLayoutParams(params);
    }


    public void setCameraListener(CameraSelectListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * Replaces the whole data set and redraws every row.
     */
    public void setDetail(LiveDetailPlayerModel.LiveDetailList detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the change appears only when the header is next bound, for example after
     * setDetail.
     */
    public void setShowCameras(boolean showCameras) {
        this.showCameras = showCameras;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the id moreView is found by, so this case handles the more link and opens
            // the blooper list for the detail's id.
            case 2131493447:
                Intent blooperIntent = new Intent(context, LiveBlooperActivity.class);
                blooperIntent.putExtra("liveid", detail.getId());
                context.startActivity(blooperIntent);
                break;
        }
    }
}
