/*
 * Drives one DynamicLoadMediaPlayer on a QihooSurfaceView and passes its state to a list of
 * control views. A play request runs playDataSource, then reset, then stores a VideoDataSource,
 * then calls openVideo. openVideo only sets the source and config and starts an async prepare when
 * mIsSurfaceOK is true; since reset clears that flag, the open usually happens later from the
 * surface-created callback. Player events go to the abstract hooks a subclass implements, while
 * the show* methods and suspend, resume and release loop over every control view. Views send user
 * actions back because init registers this object as their command receiver.
 */
package com.qihoo.qplayer.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.qplayer.DynamicLoadMediaPlayer;
import com.qihoo.qplayer.BufferingUpdateListener;
import com.qihoo.qplayer.CompletionListener;
import com.qihoo.qplayer.ErrorListener;
import com.qihoo.qplayer.InfoListener;
import com.qihoo.qplayer.PreparedListener;
import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.SeekCompleteListener;
import com.qihoo.qplayer.bean.IDrmInfo;
import com.qihoo.qplayer.bean.IMediaPlayerConfig;
import com.qihoo.qplayer.bean.IVideoDataSource;
import com.qihoo.qplayer.bean.VideoDataSource;
import com.qihoo.qplayer.receiver.IControlViewCommandReceiver;
import com.qihoo.qplayer.receiver.IMediaPlayerCommandReceiver;
import com.qihoo.qplayer.receiver.ISurfaceCommandReceiver;
import com.qihoo.qplayer.receiver.ISurfaceHolderCallBackReceiver;
import com.qihoo.qplayer.receiver.IUserCommandReceiver;
import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.qplayer.view.IVideoControlView;
import com.qihoo.qplayer.view.QihooSurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 播放器抽象控制
 */
public abstract class AbsMediaPlayerController implements IMediaPlayerCommandReceiver,IUserCommandReceiver,IControlViewCommandReceiver,ISurfaceCommandReceiver{
   private static final String CLASS_NAME = "AbsMediaPlayerController";
   
   protected Context mContext;
   /**
    * Created once in init and shared with SurfaceManager. Every playback command delegates to it,
    * and nothing here ever replaces it.
    */
   protected DynamicLoadMediaPlayer mMediaPlayer;
   
   protected SurfaceManager mSurfaceManager;
   protected QihooSurfaceView mSurfaceView;
   /**
    * Set true by onSurfaceCreated and set false by onSurfaceDestroyed and by reset. openVideo and
    * start both refuse to act while it is false.
    */
   protected boolean mIsSurfaceOK;
   
   /**
    * May stay null. It is only read by setConfig during openVideo, so a config set later takes
    * effect at the next open.
    */
   protected IMediaPlayerConfig mConfig;
   private IVideoDataSource mVideoDataSource;
   
   /**
    * Kept by reference. Every show*, resume, suspend and release call loops over it, and a null or
    * empty list means no view is told anything.
    */
   protected List<? extends IVideoControlView> mControlViewList;
   
   /**
    * 构造该控制器。
    * @param controlView 播放控制视图
    * @param surfaceView 视频预览的视频显示视图
    */
   public AbsMediaPlayerController( IVideoControlView controlView,QihooSurfaceView surfaceView){
      QihooLog.debug(CLASS_NAME, "constructor", "................");
      // Wraps the single view in a one-element list so both constructors share init.
      List<IVideoControlView> list = new ArrayList<IVideoControlView>(1);
      list.add(controlView);
      init(list, surfaceView);
   }
   
   public AbsMediaPlayerController(List<? extends IVideoControlView> controlViewList,QihooSurfaceView surfaceView){
      // The caller's list is stored by reference, so later changes to it show up in every
      // broadcast loop.
      QihooLog.debug(CLASS_NAME, "constructor", "................");
      init(controlViewList,surfaceView);
   }
   
   /**
    * Order matters here. The context comes from surfaceView, so a null surfaceView throws; the
    * player must exist before SurfaceManager receives it; and all listeners and view receivers are
    * in place before any source can be opened.
    */
   private void init(List<? extends IVideoControlView> controlViewList, QihooSurfaceView surfaceView){
      QihooLog.debug(CLASS_NAME, "init", "begin.......");
      mControlViewList = controlViewList;
      mSurfaceView = surfaceView;
      // The application context is kept rather than the view's own context, and it is used for the
      // pause broadcast in openVideo.
      mContext = surfaceView.getContext().getApplicationContext();
      
      mMediaPlayer = new DynamicLoadMediaPlayer(mContext);
      mSurfaceManager = new SurfaceManager(surfaceView,mMediaPlayer);
      
      // surfaceHolderReceiver is an instance field initializer, which Java runs before the
      // constructor body, so it is already non-null here.
      mSurfaceManager.setSurfaceHolderListener( surfaceHolderReceiver );
      mSurfaceManager.setSurfaceCommandReceiver( this );
      initMediaPlayer();
      initControlView();
      QihooLog.debug(CLASS_NAME, "init", "end.......");
   }
   
   /**
    * Adapts each player listener to one abstract hook. Only error passes the player on; the other
    * hooks get just the callback's values.
    */
   private void initMediaPlayer(){
      QihooLog.debug(CLASS_NAME, "initMediaPlayer", "begin...........");
      mMediaPlayer.setOnPositionChangeListener(new com.qihoo.qplayer.ProgressListener() {
         @Override
         public void onProgress(QMediaPlayer mp,int currentPosition,int bufferredPosition) {
            positionChange(currentPosition,bufferredPosition);
         }
      });
      mMediaPlayer.setOnInfoListener(new InfoListener() {
         @Override
         public void onInfo(QMediaPlayer mp,Object xstmInfo) {
            info(xstmInfo);
         }
      });
      mMediaPlayer.setOnPreparedListener(new PreparedListener(){
         @Override
         public void onPrepared(QMediaPlayer mp) {
            prepared();
         }
      });
      mMediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(){
         @Override
         public void onSeekComplete(QMediaPlayer mp) {
            seekComplete();
         }
      });
      mMediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener() {
         @Override
         public void onBufferingUpdate(QMediaPlayer mp, int percent) {
            buffering(percent);
         }
      });
      mMediaPlayer.setOnErrorListener(new ErrorListener() {
         @Override
         public void onError(QMediaPlayer mp, int what, Object extra) {
            error(mp,what, extra);
         }
      });
      mMediaPlayer.setOnCompletionListener(new CompletionListener() {
         @Override
         public void onCompletion(QMediaPlayer mp) {
            completion();
         }
      });
      QihooLog.debug(CLASS_NAME, "initMediaPlayer", "end............");
   }
   
   /**
    * 初始化控制面板
    */
   public void initControlView(){
      QihooLog.debug(CLASS_NAME, "initControlView", "begin ................");
      // Makes this controller each view's user-command receiver, so user actions on a view arrive
      // as calls on this object.
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.setUserCommandReceiver(this);
         }
      }
      QihooLog.debug(CLASS_NAME, "initControlView", "end ................");
   }
   
   @Override
   public void setMediaPlayerConfig( IMediaPlayerConfig config ){
      QihooLog.debug(CLASS_NAME, "setMediaPlayerConfig", "begin................");
      mConfig = config;
      QihooLog.debug(CLASS_NAME, "setMediaPlayerConfig", "end................");
   }

   @Override
   public void playDataSource(String path) throws IllegalArgumentException {
      QihooLog.debug(CLASS_NAME, "playDataSource", "begin...........");
      // All playDataSource overloads follow the same order: reset, store a new VideoDataSource,
      // then openVideo. Because reset has just cleared mIsSurfaceOK, this openVideo call normally
      // only logs, and the source is actually opened from onSurfaceCreated once the surface is
      // created and the player reports Idle.
      reset();
      // Headers are null for this overload, so setDataSource hands the player a null header map.
      mVideoDataSource = new VideoDataSource(path,(Map<String, String>) null);
      openVideo();
      QihooLog.debug(CLASS_NAME, "playDataSource", "end...........");
   }
   
   @Override
   public void playDataSource(IDrmInfo drmInfo) throws IllegalArgumentException {
      QihooLog.debug(CLASS_NAME, "playDataSource", "begin...........");
      reset();
      // With DRM info set, setDataSource takes the DRM branch before it checks any path or
      // segments.
      mVideoDataSource = new VideoDataSource(drmInfo);   
      openVideo();
      QihooLog.debug(CLASS_NAME, "playDataSource", "end...........");
   }
   
   @Override
   public void playDataSource(String[] segments) throws IllegalArgumentException {
      QihooLog.debug(CLASS_NAME, "playDataSource", "begin...........");
      reset();
      // The segment overloads that take no offset or headers use an offset of 0 and null headers.
      mVideoDataSource = new VideoDataSource(segments,0,(Map<String, String>) null);
      openVideo();
      QihooLog.debug(CLASS_NAME, "playDataSource", "end...........");
   }
   
   @Override
   public void playDataSource(String[] segments, int offset)throws IllegalArgumentException {
      QihooLog.debug(CLASS_NAME, "playDataSource", "begin...........");
      reset();
      mVideoDataSource = new VideoDataSource(segments,offset,(Map<String, String>) null);
      openVideo();
      QihooLog.debug(CLASS_NAME, "playDataSource", "end...........");
   }
   
   @Override
   public void playDataSource(String[] segments, Map<String, String> headers)throws IllegalArgumentException {
      QihooLog.debug(CLASS_NAME, "playDataSource", "begin...........");
      reset();
      mVideoDataSource = new VideoDataSource(segments,0,headers);
      openVideo();
      QihooLog.debug(CLASS_NAME, "playDataSource", "end...........");
   }
   
   @Override
   public void playDataSource(String[] segments, Map<String, String> headers,int offset)throws IllegalArgumentException {
      QihooLog.debug(CLASS_NAME, "playDataSource", "begin...........");
      reset();
      // Arguments arrive as segments, headers, offset, but the VideoDataSource constructor takes
      // segments, offset, headers.
      mVideoDataSource = new VideoDataSource(segments,offset,headers);
      openVideo();
      QihooLog.debug(CLASS_NAME, "playDataSource", "end...........");
   }
   
   public void openVideo()throws IllegalArgumentException {
      QihooLog.debug(CLASS_NAME, "openVideo", "begin...........");
      QihooLog.debug(CLASS_NAME, "openVideo", "mIsSurfaceOK = " + mIsSurfaceOK +", mVideoDataSource = " + mVideoDataSource);
      // A live surface and a stored source are both required. Otherwise the call only logs, and
      // the source stays stored for onSurfaceCreated to open.
      if( mIsSurfaceOK && mVideoDataSource != null ){
         // Sends the Android music-service pause command broadcast so a music app listening for it
         // stops before this video plays.
         Intent i =  new Intent("com.android.music.musicservicecommand");
         i.putExtra("command", "pause");
         mContext.sendBroadcast(i);   
         // Sets the source first, then the decoder config, then starts the async prepare. The
         // result arrives later through the PreparedListener, which calls prepared().
         setDataSource(mVideoDataSource);
         setConfig();
         prepareAsync();
         QihooLog.debug(CLASS_NAME, "openVideo", "end...........");
      }else{
         QihooLog.debug(CLASS_NAME, "openVideo", "Does not meet the conditions of play ! ");
      }
   }
   
   public void reset(){
      QihooLog.debug(CLASS_NAME, "reset", "begin...........");
      // Clearing the source means a later onSurfaceCreated has nothing to open until a
      // playDataSource call stores a new one.
      mVideoDataSource = null;
      mIsSurfaceOK = false;
      mMediaPlayer.reset();
      mSurfaceView.setVisibility(View.GONE);
      mSurfaceView.resetDimensions();
      mSurfaceView.setVisibility(View.VISIBLE);
      QihooLog.debug(CLASS_NAME, "reset", "end...........");
   }
   
   private void setDataSource(IVideoDataSource dataSource ) throws IllegalArgumentException{
      QihooLog.debug(CLASS_NAME, "setDataSource", "begin ................");
      // Branches are tried in priority order: DRM info, then a non-empty path, then a non-null
      // segment array, where an empty array still counts. A source with none of these, such as
      // playDataSource("") with its empty path and null segments, throws IllegalArgumentException.
      // When this is reached from onSurfaceCreated, the exception is caught and logged instead of
      // reaching the caller.
      if( dataSource == null ){
         throw new IllegalArgumentException();
      }
      if( dataSource.getDrmInfo() != null){
         IDrmInfo drmInfo = dataSource.getDrmInfo();
         mMediaPlayer.setDrmInfo(drmInfo);
   }else if( dataSource.getPath()!=null && dataSource.getPath().length() > 0 ){
         String path = dataSource.getPath();
         Map<String, String> header = dataSource.getHeader();
         mMediaPlayer.setDataSource(path,header);
      }else if ( dataSource.getSegments() != null ){
         String[] segments = dataSource.getSegments();
         int offset = dataSource.getSegmentsOffset();
         Map<String, String> header = dataSource.getHeader();
         mMediaPlayer.setDataSource(segments,offset,header);
      }else{
         QihooLog.error(CLASS_NAME, "setDataSource", "Dont't have effective video path! ");
         throw new IllegalArgumentException();
      }
      QihooLog.debug(CLASS_NAME, "setDataSource", "end ................");
   }
   
   private void setConfig(){
      QihooLog.debug(CLASS_NAME, "setConfig", "begin...........");
      boolean enableGpu = false;
      if( mConfig != null ){
         enableGpu = mConfig.enableHardDecode();
      }
      // Hard decoding is only ever switched on here. With a null config or enableHardDecode()
      // returning false, no call is made and the player keeps its current setting.
      if( enableGpu ){
         mMediaPlayer.enableHardDecode(true);
      }
      QihooLog.debug(CLASS_NAME, "setConfig", "end...........");
   }
   
   private void prepareAsync()throws IllegalStateException{
      QihooLog.debug(CLASS_NAME, "prepareAsync", "begin...........");
      mMediaPlayer.prepareAsync();
      QihooLog.debug(CLASS_NAME, "prepareAsync", "end...........");
   }

   @Override
   public void start() throws IllegalStateException {
      QihooLog.debug(CLASS_NAME, "start", "begin...........");
      // With no surface, start does nothing and reports no error, so a start before
      // onSurfaceCreated is silently dropped.
      if( mIsSurfaceOK ){
         QihooLog.debug(CLASS_NAME, "start", "will call mediaPlayer start. ");
         mMediaPlayer.start();
      }
      QihooLog.debug(CLASS_NAME, "start", "end...........");
   }
   
   @Override
   public void pause() throws IllegalStateException {
      QihooLog.debug(CLASS_NAME, "pause", "begin...........");
      // Unlike start, pause, stop and seekTo go to the player without checking mIsSurfaceOK.
      mMediaPlayer.pause();
      QihooLog.debug(CLASS_NAME, "pause", "end...........");
   }
   
   @Override
   public void stop() throws IllegalStateException {
      QihooLog.debug(CLASS_NAME, "stop", "begin...........");
      mMediaPlayer.stop();
      QihooLog.debug(CLASS_NAME, "stop", "end...........");
   }
   
   @Override
   public void seekTo(int msec) throws IllegalStateException {
      QihooLog.debug(CLASS_NAME, "seekTo", "begin...........");
      QihooLog.debug(CLASS_NAME, "seekTo", "msec = " + msec);
      mMediaPlayer.seekTo(msec);
      QihooLog.debug(CLASS_NAME, "seekTo", "end...........");
   }
   
   @Override
   public void resume() {
      QihooLog.debug(CLASS_NAME, "resume", "begin...........");
      // Only shows the surface and each view's resume state; the player's start is not called.
      mSurfaceView.setVisibility( View.VISIBLE );
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.showResume();
         }
      }
      QihooLog.debug(CLASS_NAME, "resume", "end...........");
   }
   
   @Override
   public void suspend() {
      QihooLog.debug(CLASS_NAME, "suspend", "begin...........");   
      // Hides the surface and shows each view's suspended state; the player is not paused here.
      mSurfaceView.setVisibility(View.GONE);
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.showSuspend();
         }
      }
      QihooLog.debug(CLASS_NAME, "suspend", "end...........");  
   }
   @Override
   public void release() {
      QihooLog.debug(CLASS_NAME, "release", "begin...........");
      // Stops the player before releasing it, then releases each control view. mMediaPlayer is not
      // reassigned, so later calls still go to the released object.
      mMediaPlayer.stop();
      mMediaPlayer.release();
      
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.release();
         }
      }
     
      QihooLog.debug(CLASS_NAME, "release", "end...........");
   }
   
   @Override
   public int getDuration() {
      QihooLog.debug(CLASS_NAME, "getDuration", "begin............");
      // Returns 0 only if mMediaPlayer is null. Every constructor sets it through init, so that
      // happens only if a subclass clears the protected field.
      int duration = 0;
      if( mMediaPlayer != null ){
         QihooLog.debug(CLASS_NAME, "getDuration", " mMediaPlayer isn't null............");
         duration = mMediaPlayer.getDuration();
      }else{
         QihooLog.warn(CLASS_NAME, "getDuration", " mMediaPlayer is null............");
      }
      QihooLog.debug(CLASS_NAME, "getDuration", "end............");
      return duration;
   }
   
   @Override
   public boolean isHardDecoding() {
      return mMediaPlayer.isHardDecoding();
   }
   
   @Override
   public void showPreparing() {
      QihooLog.debug(CLASS_NAME, "showPrepareing", "begin............");
      // Each view shows its preparing state and is disabled; showPrepared is what enables it
      // again.
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.showPreparing();
            controlView.setViewEnabled(false);
         }
      }
      QihooLog.debug(CLASS_NAME, "showPrepareing", "end............");
   }
   
   @Override
   public void showPrepared() {
      QihooLog.debug(CLASS_NAME, "showPrepared", "begin............");
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.showPrepared();
            controlView.setViewEnabled(true);
         }
      }
      QihooLog.debug(CLASS_NAME, "showPrepared", "end.............");
   }
   
   @Override
   public void showError(Object errorType) {
      QihooLog.debug(CLASS_NAME, "showError", "begin............");
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.showError(errorType);
         }
      }
      QihooLog.debug(CLASS_NAME, "showError", "end.............");
   }
   
   @Override
   public void showComplete() {
      QihooLog.debug(CLASS_NAME, "showComplete", "begin............");
      if( mControlViewList!=null && mControlViewList.size() >0 ){
         Iterator<? extends IVideoControlView> iterator = mControlViewList.iterator();
         while( iterator.hasNext() ){
            IVideoControlView controlView = iterator.next();
            controlView.showComplete();
         }
      }
      QihooLog.debug(CLASS_NAME, "showComplete", "end.............");
   }
   
   /**
    * 预览界面surfaceView回调函数
    */
   private ISurfaceHolderCallBackReceiver surfaceHolderReceiver = new ISurfaceHolderCallBackReceiver(){
      // Marks the surface ready and, if the player reports Idle, opens the stored source. Any
      // exception from openVideo, such as IllegalArgumentException from setDataSource, is logged
      // and dropped, so the playDataSource caller never sees it.
      @Override
      public void onSurfaceCreated(){
         mIsSurfaceOK = true;
         // In any state other than Idle, a new surface only sets the flag and the source is not
         // reopened.
         if( mMediaPlayer != null && mMediaPlayer.getState()==QMediaPlayer.States.Idle ){
            try {
               openVideo();
            } catch (Exception e) {
               QihooLog.error(CLASS_NAME, "onSurfaceCreated", e);
            }
         }
      }
      @Override
      public void onSurfaceChanged() {
      }
      @Override
      public void onSurfaceDestroyed() {
         // Only clears the flag. The player is not paused, but start is refused until a new
         // surface is created.
         mIsSurfaceOK = false;
      }
   };
   
   /**
    * Hooks called from the listeners set in initMediaPlayer, each receiving that listener's
    * values; subclasses decide what the UI does with them.
    */
   protected abstract void prepared();
   protected abstract void seekComplete();
   protected abstract void positionChange(int currentPosition, int bufferredPosition);
   protected abstract void info( Object info );
   protected abstract void completion();
   protected abstract void error( QMediaPlayer mp,int what, Object extra );
   protected abstract void buffering(int percent);
}
