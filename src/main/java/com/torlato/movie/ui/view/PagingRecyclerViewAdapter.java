/*
 * Loads list items page by page from an HTTP endpoint and feeds them to the base
 * RecyclerViewAdapter. setRequest must be called before any load. refresh fetches page 1 and
 * replaces the data, and loadMore appends later pages when the last position attaches or the
 * footer asks. Responses with status 200 and a data.list array are parsed item by item with Gson
 * into T. Only the newest request's response is applied, a page shorter than pageSize marks the
 * end, and load listeners hear only about refresh results.
 */
package com.torlato.movie.ui.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.torlato.movie.tools.http.ApiRequest;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PagingRecyclerViewAdapter<T> extends RecyclerViewAdapter<T> {
    private LoadMoreView loadingView;
    private RecyclerView recyclerView;
    private String url;
    private boolean usePost;
    private HashMap<String, Object> params;

    private int pageNumber;
    /**
     * A page holding exactly this many items means more may follow.
     */
    private int pageSize = 20;
    /**
     * Stays true until a full page arrives; meanwhile loadMore does nothing and the footer
     * re-requests the current page.
     */
    private boolean isRefresh = true;
    private boolean isLastPage = false;
    private HttpCall currentTask;
    private SparseArray<HttpCall> tasks;
    private Gson gson;
    private Type dataType;
    private boolean autoLoad = true;
    private ArrayList<OnLoadListener> loadListeners;

    public PagingRecyclerViewAdapter() {
        this(null, -1);
    }

    public PagingRecyclerViewAdapter(int layoutId) {
        this(null, layoutId);
    }

    public PagingRecyclerViewAdapter(List<T> datas, int layoutId) {
        super(datas, layoutId);
        tasks = new SparseArray<>();
        gson = new Gson();
        // The item type is derived from this adapter's concrete subclass and used by Gson for
        // every list entry.
        dataType = ResultCallback.getGenericType(getClass());
        loadListeners = new ArrayList<>();
    }

    public void bindLoadingView(LoadMoreView loadingView) {
        this.loadingView = loadingView;
        this.loadingView.setOnLoadMoreListener(new LoadMoreView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A footer request during the refresh phase retries the same page; otherwise it
                // asks for the next one.
                if (isRefresh) {
                    requestPage();
                } else {
                    loadMore();
                }
            }
        });
        setFooterView(loadingView.getView());
    }

    public LoadMoreView getLoadingView() {
        return loadingView;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setRequest(String url, HashMap<String, Object> params) {
        setRequest(url, false, params);
    }

    public void setRequest(String url, boolean usePost, HashMap<String, Object> params) {
        this.url = url;
        this.usePost = usePost;
        // The given map is kept rather than copied, so requestPage writes its page keys into the
        // caller's map.
        this.params = null == params ? new HashMap<String, Object>() : params;
    }

    public void addLoadListener(OnLoadListener listener) {
        // Listeners are compared by identity, so adding the same one twice has no effect.
        for(OnLoadListener l : loadListeners) {
            if (l == listener) {
                return;
            }
        }
        loadListeners.add(listener);
    }

    /**
     * A refresh resets to page 1 and clears isLastPage, so paging can continue past a previous
     * last page.
     */
    public void refresh() {
        isRefresh = true;
        isLastPage = false;
        pageNumber = 1;
        requestPage();
    }

    public void loadMore() {
        // Nothing is requested before the first full page arrives or after the last page.
        if (!isRefresh && !isLastPage) {
            requestPage();
        }
    }

    private void requestPage() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // These keys overwrite any earlier values, so each request carries the current page, e.g.
        // page 3 with pagesize 20.
        params.put("page", pageNumber);
        params.put("pagesize", pageSize);
        if (usePost) {
            currentTask = ApiRequest.post(url, params, requestCallback);
        } else {
            currentTask = ApiRequest.get(url, params, requestCallback);
        }
        // currentTask always points at the latest call, so responses to older calls are discarded
        // in onDataLoaded.
        tasks.put(currentTask.getId(), currentTask);
    }

    private void onLoadFailed() {
        if (loadingView != null) {
            loadingView.showError();
        }
        // Only refresh failures reach the listeners; a failed later page just shows the footer
        // error.
        if (isRefresh) {
            for (OnLoadListener listener : loadListeners) {
                listener.onLoadChanged(false, 0);
            }
        }
    }

    private void onDataLoaded(HttpCall call, List<T> result) {
        // Both are null after clearListeners, so late responses are dropped.
        if (tasks == null || currentTask == null) {
            return;
        }
        final int id = call.getId();
        tasks.remove(id);
        // The call leaves tasks either way, but only the latest request's data is used.
        if (currentTask.getId() != id) {
            return;
        }
        // Without a bound loading view, results are still applied; only the footer updates are skipped.
        if (result == null) {
            if (isRefresh) {
                for (OnLoadListener listener : loadListeners) {
                    listener.onLoadChanged(false, 0);
                }
            }
            if (loadingView != null) {
                loadingView.showError();
            }
        } else {
            // This local count shadows the field; the comparison below uses this.pageSize.
            int pageSize = result.size();
            if (isRefresh) {
                for (OnLoadListener listener : loadListeners) {
                    listener.onLoadChanged(true, pageSize);
                }
                // Listeners hear the result before the data is replaced.
                setData(result);
            } else {
                addData(result);
            }
            // With pageSize 20, a page of 20 items leaves the refresh phase and moves on to the
            // next page, while a page of 7 marks the last page. When the total is an exact
            // multiple of 20, the end is only known after a further empty page.
            if (pageSize == this.pageSize) {
                isRefresh = false;
                pageNumber++;
                if (loadingView != null) {
                    loadingView.setState(0);
                }
            } else {
                if (loadingView != null) {
                    loadingView.setState(1);
                }
                isLastPage = true;
            }
        }
    }

    private final ResultCallback<String> requestCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(HttpCall call, String contents) {
            try {
                JSONObject jsonObject = new JSONObject(contents);
                int status = jsonObject.optInt("status");
                // A status other than 200, a missing data object or list, or malformed JSON all
                // end in onLoadFailed.
                if (status == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONArray array = data.optJSONArray("list");
                        if (array != null) {
                            final int size = array.length();
                            List<T> result = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                // Each element is taken as JSON text and parsed by Gson into T.
                                T item = gson.fromJson(array.getString(i), dataType);
                                result.add(item);
                            }
                            onDataLoaded(call, result);
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onLoadFailed();
        }

        @Override
        public void onFailure(Request response, Exception e) {
            super.onFailure(response, e);
            onLoadFailed();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void scrollTo(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void onHolderBound(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching the last adapter position asks for the next page; loadMore itself skips the
        // request during the refresh phase and after the last page.
        if (autoLoad && holder.getAdapterPosition() == getItemCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderBound((RecyclerViewHolder) holder);
    }

    @Override
    public void clearListeners() {
        // Every pending call is cancelled; with tasks and currentTask then null, any later
        // response is ignored.
        final int length = tasks.size();
        for(int i = 0; i < length; i++) {
            HttpCall call = tasks.valueAt(i);
            if (call != null) {
                call.cancel();
            }
        }
        tasks = null;
        currentTask = null;
        loadingView = null;
        loadListeners.clear();
    }

    public interface OnLoadListener {
        /**
         * 数据请求返回通知
         */
        void onLoadChanged(boolean success, int size);
    }
}
