/*
 * A DanmakuView that builds a DanmakuContext and turns MovieDanmuInfo records into BaseDanmaku
 * items with avatars and a like count. init(Context) must run first, because it sets the context,
 * the image cache, the shared drawables and mDanmukuContext. After that, addDanmu and
 * start(parser) can be used. When the library is about to draw an item, it calls
 * mCacheStufferAdapter. That proxy fetches the avatar from ImageCache or ImageLoader, rounds it on
 * a pool thread, rebuilds the item's text and invalidates the item. BackgroundCacheStuffer paints
 * each bubble. The click listener updates likes and publishes the clicked item through the static
 * mClickedDanma for 600 ms.
 */
package com.talmerex.danmu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talmerex.danmu.util.ArcDanmaUtil;
import com.talmerex.danmaku.util.ResourceHelper;
import com.talmerex.imageLoader.ImageCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.AlphaValue;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.ArcDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 渲染用的弹幕view
 */
public class ArcDanmuView extends DanmakuView {

	/**
	 * Assigned only in initImageLoader, so it is null until init(Context) runs, and addDanmu would
	 * fail before that.
	 */
	private Context mContext;

	/**
	 * Created by initDanmuku. prepare and createDanmaku in this class both read it.
	 */
	private DanmakuContext mDanmukuContext;

	/** 点击回调接口 */
	private IDanmuInterface mDanmuInterface = null;

	/**
	 * 添加当前正在点击的弹幕对象
	 */
	public static BaseDanmaku mClickedDanma = null;

	/**
	 * 弹幕最大显示行数
	 */
	private HashMap<Integer, Integer> mMaxLinesPair = new HashMap<Integer, Integer>();

	/**
	 * 弹幕是否允许重叠
	 */
	private HashMap<Integer, Boolean> mOverlappingEnablePair = new HashMap<Integer, Boolean>();

	/**
	 * 弹幕的头像
	 */
	private static Drawable mPhotoImage = null;

	/**
	 * 弹幕点赞图片
	 */
	private static Drawable mAgreeImage = null;

	private DisplayImageOptions mOptions;

	/**
	 * The process-wide UIL singleton, configured in initImageLoader.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Read by the worker loop and by prepareDrawing, and released in destroy.
	 */
	private ImageCache mImageCache = null;

	/** 弹幕方向 */
	private int mScrollType = 2;

	/**
	 * 弹幕透明度
	 */
	private float mAlphaValue = 0.5f;

	/** 弹幕是否显示点赞 */
	public boolean mIsAgree = false;

	/** 线程池 */
	public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	/**
	 * Runs the rounding and caching work from prepareDrawing with at most 15 tasks at once. Once
	 * destroy has run, execute throws RejectedExecutionException.
	 */
	public ExecutorService fixedThreadPool = Executors.newFixedThreadPool(15);
	public ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	/**
	 * A queue shared with the startImageDraw worker. Adds and removes go through synchronized
	 * methods on this view.
	 */
	private List<BaseDanmaku> mDanmakuList = new ArrayList<BaseDanmaku>();

	/**
	 * The constructors only delegate to the superclass. No danmu state exists until init(Context)
	 * is called.
	 */
	public ArcDanmuView(Context context) {
		super(context);
	}

	public ArcDanmuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArcDanmuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 开启图片等待队列
	 */
	private void startImageDraw() {
		// The worker keeps checking the queue. For each head item it uses the cached bitmap if
		// there is one. Otherwise it rounds the item's current image and caches a copy. In both
		// cases it rebuilds the text and invalidates the item.
		cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (mDanmakuList.size() > 0) {
						final BaseDanmaku danmaku = mDanmakuList.get(0);
						// The item is removed before it is processed, so a failure below drops it
						// instead of retrying it forever.
						removeDanmuFromQueue(danmaku);
						MovieDanmuInfo danmuInfo = (MovieDanmuInfo) danmaku.info;

						// 判断图片是否已存在
						Bitmap bitmap = mImageCache.getBitmap(danmuInfo.mPhotoUrl);
						if (bitmap != null) {
							// 加载成功后利用圆角创建出弹幕
							Bitmap mImage = ArcDanmaUtil.makeRoundCornerBitmap(bitmap);
							Drawable drawable = new BitmapDrawable(mImage);
							if (drawable != null) {
								SpannableStringBuilder spannable;
								spannable = ArcDanmaUtil.createSpannable(drawable, mAgreeImage,
										mAgreeImage, mIsAgree, danmuInfo);
								danmaku.text = spannable;
								danmaku.image = mImage;
								invalidateDanmaku(danmaku, false);
							}
							// On a cache hit, this skips rounding and re-caching.
							continue;
						}

						// Any exception from rounding or caching is printed. The loop then moves
						// on to the next queued item.
						try {
							// 将加载下来的图片圆角化，才能存入弹幕中
							Bitmap mImage = ArcDanmaUtil.makeRoundCorner(danmaku.image, 34);

							//保存bitmap
							mImageCache.putBitmap(danmuInfo.mPhotoUrl, mImage.copy(mImage.getConfig(), false));
							Drawable drawable = new BitmapDrawable(mImage);
							if (drawable != null) {
								SpannableStringBuilder spannable;
								spannable = ArcDanmaUtil.createSpannable(drawable, mAgreeImage,
										mAgreeImage, mIsAgree, danmuInfo);
								danmaku.text = spannable;
								danmaku.image = mImage;
								invalidateDanmaku(danmaku, false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
	}

	/**
	 * 关闭等待队列
	 */
	private void stopImageDraw() {
		// shutdown refuses new tasks but does not interrupt a task that is already running.
		cachedThreadPool.shutdown();

	}

	/**
	 * 添加弹幕至队列
	 *
	 * @param danmaku
	 */
	private synchronized void addDanmuToQueue(BaseDanmaku danmaku) {
		// The list is recreated if it was set to null, so adds never see a null queue.
		if (mDanmakuList == null) {
			mDanmakuList = new ArrayList<BaseDanmaku>();
		}
		mDanmakuList.add(danmaku);
	}

	/**
	 * 从队列中移除一个弹幕
	 *
	 * @param danmaku
	 */
	private synchronized void removeDanmuFromQueue(BaseDanmaku danmaku) {
		if (mDanmakuList != null) {
			mDanmakuList.remove(danmaku);
		}
		Log.d("download", "removeTaskFromWaitQueue");
	}

	/**
	 * 设置弹幕透明度
	 *
	 * @param value
	 */
	public void setAlphaValue(float value) {
		// The value is read when items are created, by initDanmaku and createParser. Existing
		// items keep their alpha. For example, 0.5 gives non-own items (int)(AlphaValue.MAX *
		// 0.5).
		mAlphaValue = value;
	}

	/**
	 * 设置弹幕的类型
	 *
	 * @param scrollType
	 */
	public void setScrollType(int scrollType) {
		// Read only by createParser, so it must be set before the parser is built.
		this.mScrollType = scrollType;
	}

	/**
	 * 设置弹幕点击回调
	 * @param anInterface
	 */
	public void setDanmuInterface(IDanmuInterface anInterface) {
		this.mDanmuInterface = anInterface;

	}

	/**
	 * 点击弹幕事件
	 */
	public interface IDanmuInterface {
		 void onDanmakuClick(BaseDanmaku baseDanmaku);
	}

	/**
	 * 创建弹幕解析器
	 *
	 * @return
	 */
	public BaseDanmakuParser createParser(InputStream is) {
		// A null stream gives a parser that returns an empty Danmakus, so prepare still succeeds
		// with no items.
		if (is == null) {
			return new BaseDanmakuParser() {
				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		}

		ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ARC);

		// IllegalDataException is only printed. The parser is then fed whatever data source the
		// loader holds.
		try {
			loader.load(is);
		} catch (IllegalDataException e) {
			e.printStackTrace();
		}
		// The parser captures the current context, scroll type, alpha and agree flag, so the
		// setters must come first.
		BaseDanmakuParser parser = new ArcDanmakuParser(mContext, mScrollType, mAlphaValue, mIsAgree);

		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;
	}

	/**
	 * 初始化显示行数
	 *
	 * @param str
	 */
	@SuppressLint("UseSparseArrays")
	public void initMaxLine(int str) {
		// Each of keys 1 to 6 gets the same line limit. initDanmuku reads this map once, so
		// replacing it afterwards does not change a context that already exists.
		mMaxLinesPair = new HashMap<Integer, Integer>();
		mMaxLinesPair.put(1, str);
		mMaxLinesPair.put(2, str);
		mMaxLinesPair.put(3, str);
		mMaxLinesPair.put(4, str);
		mMaxLinesPair.put(5, str);
		mMaxLinesPair.put(6, str);
	}

	/**
	 * 是否允许行间重叠
	 *
	 * @param bool
	 */
	@SuppressLint("UseSparseArrays")
	public void initOverLapping(boolean bool) {
		// Each of keys 1 to 6 gets the same overlap flag. Like the line map, it must be set before
		// initDanmuku runs.
		mOverlappingEnablePair = new HashMap<Integer, Boolean>();
		mOverlappingEnablePair.put(1, bool);
		mOverlappingEnablePair.put(2, bool);
		mOverlappingEnablePair.put(3, bool);
		mOverlappingEnablePair.put(4, bool);
		mOverlappingEnablePair.put(5, bool);
		mOverlappingEnablePair.put(6, bool);
	}

	/**
	 * 初始化弹幕
	 */
	public void initDanmuku() {
		// Sets the stroke style (2, 3), no merging of duplicates, a 1.2 speed factor and 1.2 text
		// scale, the custom bubble stuffer with the avatar proxy, and the two per-type maps.
		mDanmukuContext = DanmakuContext.create();
		// 样式2：描边
		mDanmukuContext.setDanmakuStyle(2, 3)
				.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
				.setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter)
				.setMaximumLines(mMaxLinesPair).preventOverlapping(mOverlappingEnablePair);
	}

	/**
	 * 初始化并设置好一切可显示的弹幕
	 */
	public void init(Context context) {
		// The order matters. initImageLoader sets mContext and the cache. The line and overlap
		// maps must exist before initDanmuku reads them. The callback starts playback as soon as
		// prepare completes.
		initImageLoader(context);
		initMaxLine(3);
		initOverLapping(false);
		initDanmuku();
		initCallBack();
		initClickListener();
	}

	/**
	 * 初始化UIL配置
	 * 
	 * @param context
	 */
	private void initImageLoader(Context context) {
		mContext = context;
		// LIFO order loads the most recently requested avatars first. Disk cache file names are
		// MD5 hashes of the keys.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// These drawables are static, so each init call replaces them for every instance.
		mPhotoImage = mContext.getResources().getDrawable(ResourceHelper.getResourceId(mContext, "photo"));
		mAgreeImage = mContext.getResources().getDrawable(ResourceHelper.getResourceId(mContext, "zan"));
		mImageCache = ImageCache.getInstance(context);

	}

	/**
	 * 初始化弹幕回调
	 */
	public void initCallBack() {
		this.setCallback(new DrawHandler.Callback() {
			@Override
			public void updateTimer(DanmakuTimer timer) {
			}

			@Override
			public void drawingFinished() {
			}

			@Override
			public void danmakuShown(BaseDanmaku danmaku) {
			}

			@Override
			public void prepared() {
				// Playback starts automatically once the parser passed to start(parser) has been
				// prepared.
				start();
			}
		});
	}

	/**
	 *  初始化点击监听
	 * <p>点击赞回调数据</p>
	 */
	public void initClickListener() {
		this.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

			@Override
			public void onDanmakuClick(BaseDanmaku latest) {
				// The like count is parsed from the text after "agree" plus one character. For
				// example, "agree:12" gives "12" and a stored count of 13. A non-numeric remainder
				// throws NumberFormatException.
				String nowStr = latest.text.toString();
				if (nowStr.contains("agree")) {
					MovieDanmuInfo danmuInfo = (MovieDanmuInfo) latest.info;
					// Only the first click on an item increments the count, plays the animation
					// and notifies mDanmuInfo. Later clicks only redraw it.
					if (!danmuInfo.mIsAgree) {
						danmuInfo.mIsAgree = true;
						danmuInfo.mAgreeCount = Integer.parseInt(nowStr.substring((nowStr.indexOf("agree") + 6))) + 1;
						startAddTime(latest);
						if(mDanmuInterface != null) {
							mDanmuInterface.onDanmakuClick(latest);
						}
					}
					Drawable drawable;
					// releaseResource can recycle or clear the image, so in that case the default
					// avatar is used.
					if (latest.image != null && !latest.image.isRecycled()) {
						drawable = new BitmapDrawable(latest.image);
					} else {
						drawable = mPhotoImage;
					}
					if (drawable != null) {
						SpannableStringBuilder spannable;
						spannable = ArcDanmaUtil.createSpannable(drawable, mAgreeImage, mAgreeImage, mIsAgree,
								(MovieDanmuInfo) latest.info);
						latest.text = spannable;
						invalidateDanmaku(latest, false);
					}
				}

			}

			@Override
			public void onDanmakuClick(IDanmakus danmakus) {
			}

		});
	}

	/**
	 * 开启弹幕
	 *
	 * @param parser
	 */
	public void start(BaseDanmakuParser parser) {
		// Requires init(Context), which supplies mDanmukuContext. The FPS overlay is off and the
		// drawing cache is on.
		prepare(parser, mDanmukuContext);
		showFPS(false);
		enableDanmakuDrawingCache(true);
	}

	/**
	 * 停止弹幕
	 */
	@Override
	public void stop() {
		super.stop();
	}

	/**
	 * 获取弹幕上下文
	 *
	 * @return
	 */
	public DanmakuContext getDanmakuContext() {
		return mDanmukuContext;
	}

	/**
	 * 清除并释放view
	 */
	public void releaseDanmu() {
		// Clears the items on screen before releasing the view.
		super.clear();
		super.release();
	}

	/**
	 * 清除缓存
	 */
	public void destroy() {
		// Call this last. It interrupts running tasks, and any avatar work submitted later is
		// rejected by the pools.
		mImageCache.onDestroy();
		cachedThreadPool.shutdownNow();
		fixedThreadPool.shutdownNow();
		singleThreadExecutor.shutdownNow();
	}

	/**
	 * 显示弹幕
	 */
	@Override
	public void show() {
		super.show();
	}

	/**
	 * 隐藏弹幕
	 */
	@Override
	public void hide() {
		super.hide();
	}

	/**
	 * 全屏，延迟显示弹幕
	 */
	public void toFullScreen(boolean showColse) {

		// new Handler() binds to the calling thread's Looper, so this must run on a Looper thread.
		// The view reappears after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				show();
			}
		}, 1000);

	}

	/**
	 * 从全屏到小屏
	 */
	public void toSmallScreen(boolean showColse) {

		// Hides the view first, then passes the flag through to removeAllDanmakus.
		hide();
		removeAllDanmakus(showColse);
	}

	/**
	 * 添加一组弹幕至当前
	 *
	 * @param danmuInfoList
	 * @param isAllAdd
	 */
	public void addDanmuList(ArrayList<MovieDanmuInfo> danmuInfoList, boolean isAllAdd) {
		// A null list is ignored. Otherwise each entry goes through addDanmu in order.
		if (danmuInfoList != null) {
			for (MovieDanmuInfo info : danmuInfoList) {
				addDanmu(info);
			}
		} else {
			return;
		}
	}

	/**
	 * 添加弹幕
	 *
	 * @param danmuInfo
	 */
	public void addDanmu(MovieDanmuInfo danmuInfo) {
		// The drawables are looked up by resource name on every call, so mContext must already be
		// set.
		Drawable photo = mContext.getResources().getDrawable(ResourceHelper.getResourceId(mContext, "photo"));
		Drawable zan = mContext.getResources().getDrawable(ResourceHelper.getResourceId(mContext, "zan"));
		addDanmaku(danmuInfo, photo, zan, zan);
	}

	/**
	 *
	 * @param danmakuInfo
	 * @param photo
	 * @param agree
	 * @param against
	 */
	private void addDanmaku(MovieDanmuInfo danmakuInfo, Drawable photo, Drawable agree, Drawable against) {
		// The danmaku type comes from the info's own scroll type, not from the view's mScrollType.
		BaseDanmaku item = mDanmukuContext.mDanmakuFactory.createDanmaku(danmakuInfo.mScrollType,
				mDanmukuContext);
		initDanmaku(item, danmakuInfo);
		addDanmaku(item);
	}

	/**
	 * 初始化一条弹幕
	 *
	 * @param item
	 * @param info
	 */
	private void initDanmaku(BaseDanmaku item, MovieDanmuInfo info) {
		long timestamp = info.mTimestamp;

		// OR-ing with 0xFF000000 forces the color to be fully opaque. For example, "#80FF0000"
		// becomes 0xFFFF0000. Transparency comes only from setAlpha below.
		int textColor = ArcDanmuConfig.getColor(info.mTextColor) | 0xFF000000;

		float textSize = ArcDanmuConfig.getTextSize(info.mSize);

		int backgroundColor = ArcDanmuConfig.getColor(info.mBackgroundColor) | 0xFF000000;

		if (item != null) {
			item.id = info.mId;
			item.priority = 1;
			item.mLocation = info.mLocation;
			item.time = timestamp;
			item.textSize = textSize;
			item.textColor = textColor;
			item.backgroundColor = backgroundColor;
			item.textShadowColor = 0;
			// Only the exact string "true" marks an item as own. Own items get priority 8 and full
			// alpha. All other items get priority 1 and AlphaValue.MAX * mAlphaValue, truncated.
			if (info.mIsMine.equals("true")) {
				item.isOwn = true;
				item.priority = 8;
			} else {
				item.isOwn = false;
				item.priority = 1;
			}

			if (item.isOwn) {
				item.setAlpha(AlphaValue.MAX);
			} else {

				item.setAlpha((int) (AlphaValue.MAX * mAlphaValue));
			}

			item.isLive = info.mIsLive;
			// The duration is 3000 ms divided by the speed. For example, "1.5" gives 2000 ms. "0"
			// gives Infinity, which casts to Long.MAX_VALUE. Non-numeric text throws
			// NumberFormatException.
			float speed = Float.valueOf(info.mSpeed);
			item.setDuration(new Duration((long) (3000.0f / speed)));

			DanmakuUtils.fillText(item, mContext, mIsAgree, info);
			// The click handler and the cache proxy cast this field back to MovieDanmuInfo.
			item.info = info;
		}

	}

	/**
	 * 为点击的弹幕播放点赞动画
	 *
	 * @param latest
	 */
	private void startAddTime(BaseDanmaku latest) {
		// mClickedDanma is static, so it is shared across views. It stays set for 600 ms while the
		// animation shows, and the delay runs on the calling thread's Looper.
		mClickedDanma = latest;
		showAnimation(true);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showAnimation(false);
				mClickedDanma = null;
			}

		}, 600);

	}

	/** 显示点赞图片 */
	public void setShowAgrees(boolean isAgree) {
		// Affects items and parsers created afterwards, and every text rebuilt from then on.
		this.mIsAgree = isAgree;
	}

	/**
	 * 弹幕bitmap加载适配器
	 *
	 */
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

		@Override
		public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
			// Only MovieDanmuInfo items get avatar loading. Other items are drawn as they are.
			if (danmaku.info instanceof MovieDanmuInfo) {
				final MovieDanmuInfo danmuInfo = (MovieDanmuInfo) danmaku.info;

				// 头像已缓存时直接从缓存读取
				if (mImageCache.contains(danmuInfo.mPhotoUrl)) {
					// A cache hit rounds the bitmap on the pool and returns, so the loader is not
					// used.
					fixedThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							// 判断图片是否已存在
							Bitmap bitmap = mImageCache.getBitmap(danmuInfo.mPhotoUrl);
							if (bitmap != null) {
								// 加载成功后利用圆角创建出弹幕
								Bitmap mImage = ArcDanmaUtil.makeRoundCornerBitmap(bitmap);
								Drawable drawable = new BitmapDrawable(mImage);
								if (drawable != null) {
									SpannableStringBuilder spannable;
									spannable = ArcDanmaUtil.createSpannable(drawable, mAgreeImage, mAgreeImage,
											mIsAgree, danmuInfo);
									danmaku.text = spannable;
									danmaku.image = mImage;
									invalidateDanmaku(danmaku, false);
								}
							}
						}
					});
					return;
				}

				final ImageLoadingListener imageListener = new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						// 如果加载图片头像失败,显示默认图片
						SpannableStringBuilder spannable;
						// On failure, the default avatar is used and danmaku.image is left as it
						// is.
						spannable = ArcDanmaUtil.createSpannable(mPhotoImage, mAgreeImage, mAgreeImage, mIsAgree, danmuInfo);
						danmaku.text = spannable;
						invalidateDanmaku(danmaku, false);
					}

					@Override
					public void onLoadingComplete(String s, View view, final Bitmap loadedImage) {
						// Rounding and caching happen on the pool, not on the loader's callback
						// thread.
						fixedThreadPool.execute(new Runnable() {
							@Override
							public void run() {
								try {
									// 将加载下来的图片圆角化，才能存入弹幕中
									Bitmap mImage = ArcDanmaUtil.makeRoundCorner(loadedImage, 34);

									//保存bitmap
									mImageCache.putBitmap(danmuInfo.mPhotoUrl, mImage.copy(mImage.getConfig(), false));
									Drawable drawable = new BitmapDrawable(mImage);
									if (drawable != null) {
										SpannableStringBuilder spannable;
										spannable = ArcDanmaUtil.createSpannable(drawable, mAgreeImage,
												mAgreeImage, mIsAgree, danmuInfo);
										danmaku.text = spannable;
										danmaku.image = mImage;
										invalidateDanmaku(danmaku, false);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}

					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				};

				// 未缓存时通过图片加载器加载头像
				mImageLoader.loadImage(danmuInfo.mPhotoUrl, imageListener);
			}
		}

		@Override
		public void releaseResource(BaseDanmaku danmaku) {
			MovieDanmuInfo danmakuInfo = (MovieDanmuInfo) danmaku.info;
			// 回收弹幕头像bitmap
			if (danmaku.image != null && !danmaku.image.isRecycled()) {
				Log.d("DanmakuView", "danmaku recycle");
				danmaku.image.recycle();
				danmaku.image = null;
			}
		}
	};

	/**
	 * 弹幕背景画笔设置适配器，用于自定义绘制弹幕背景
	 *
	 */
	private static class BackgroundCacheStuffer extends SpannedCacheStuffer {

		final Paint mPaint = new Paint();

		@Override
		public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
			// Padding is set before super.measure so that the measured size includes it.
			danmaku.padding = 10;
			super.measure(danmaku, paint, fromWorkerThread);
		}

		/**
		 * Empty on purpose: no text stroke is drawn.
		 */
		@Override
		public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left,
				float top, Paint paint) {
		}

		@Override
		public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
			mPaint.setColor(danmaku.backgroundColor);
			// setAlpha after setColor replaces the alpha byte of the color with the danmaku's
			// alpha.
			mPaint.setAlpha(danmaku.getAlpha());

			Path path = new Path();
			// The triangle has corners at x = left+92 and left+102, centered on
			// top+20+paintHeight/2. For example, paintHeight 60 gives (92,38), (102,30) and
			// (102,46) relative to left/top.
			path.moveTo(left + 100 - 10 + 2, top + 20 + danmaku.paintHeight / 2 - 12);
			path.lineTo(left + 100 + 2, top + 20 + danmaku.paintHeight / 2 - 20);
			path.lineTo(left + 100 + 2, top + 20 + danmaku.paintHeight / 2 - 4);
			path.close();

			canvas.drawPath(path, mPaint);

			// A rounded rectangle from x = left+102 to left+paintWidth-2 and from y = top+22 to
			// top+paintHeight-2, with a corner radius of 10.
			RectF rectF = new RectF(left + 100 + 2, top + 2 + 20, left + danmaku.paintWidth - 2,
					top + danmaku.paintHeight - 2);

			canvas.drawRoundRect(rectF, 10, 10, mPaint);
		}

		@Override
		public void drawBorder(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint paint) {
			// Drawn only when a border color is set, using the paint the caller supplies, from x =
			// left+8.
			if (danmaku.borderColor != 0) {
				RectF rectF = new RectF(left +  8, top + 20 , left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 2);
				canvas.drawRoundRect(rectF, 10, 10, paint);
			}
		}


	}

}
