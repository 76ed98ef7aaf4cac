/*
 * Wraps a native download engine behind a Java API and relays the engine's progress events to
 * listeners. create() obtains the native handle, init() prepares the temp directory and engine
 * mode, createTask() registers a URL and file name, and open() starts the transfer, so this order
 * is required. Engine events are packed into Messages by JAVA_DlCallback and posted to
 * m_MessageHandler, which calls whichever listener is registered for that event kind. m_TaskArray
 * records only the tasks created through this object; close, attach and detach act only on ids
 * found there. destroy() closes and forgets every recorded task, frees the engine and zeroes the
 * handle, so create() may be called again.
 */
package com.arcsoft.Download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class ArcDownload
{
    // Download Last Error Code
	public static final int DOWNLOAD_ERR_UNKNOWN					= 0x00000001;
    public static final int DOWNLOAD_ERR_INVALID_PARAM				= 0x00000002;
	public static final int DOWNLOAD_ERR_NO_MEMORY					= 0x00000004;
	public static final int DOWNLOAD_ERR_NOT_READY					= 0x00000005;
	public static final int DOWNLOAD_ERR_NO_DISKSPACE				= 0x0000000B;
	public static final int DOWNLOAD_ERR_FILE_EXIST					= 0x00001002;
	public static final int DOWNLOAD_ERR_NETWORK				    = 0x00003008; 
	  
	/**
	 * State codes arrive as the message code in JAVA_DlCallback and are routed by
	 * m_MessageHandler; for DOWNLOAD_STATE_ERROR the engine's error code travels in arg2.
	 */
	public static final int DOWNLOAD_STATE_STARTED                  = 0x00002001;   //download started
	public static final int DOWNLOAD_STATE_ERROR                    = 0x00002002;
	public static final int DOWNLOAD_STATE_INFO                     = 0x00002003;
	public static final int DOWNLOAD_STATE_COMPLETED                = 0x00002004;   //download finished

	public static final int DOWNLOAD_INFO_UNSUPPORT_BREAKPOINT      = 0x00000401;   //break point resume disabled
	public static final int DOWNLOAD_INFO_BADNETWORK_UNRECOVERABLE  = 0x00000402;   //unrecoverable network

	/**
	 * Keys for _DlSetConfig and _DlGetConfig; getDownloadPercent reads
	 * DOWNLOAD_CONFIG_DOWNLOADPERCENT, and setConfig passes any key through unchanged.
	 */
	public static final int DOWNLOAD_CONFIG_DOWNLOADFILEDIR			= 0x00001001;
	public static final int DOWNLOAD_CONFIG_MAXTHREADNUM			= 0x00001002;
	public static final int DOWNLOAD_CONFIG_MD5CHECKSUM				= 0x00001003;
	public static final int DOWNLOAD_CONFIG_DOWNLOADMODE			= 0x00001004;
	public static final int DOWNLOAD_CONFIG_RECORDFILEDIR			= 0x00001005;
	public static final int DOWNLOAD_CONFIG_DOWNLOADEDURATION		= 0x00001006;
	public static final int DOWNLOAD_CONFIG_TARGETFILEDURATION		= 0x00001007;
	public static final int DOWNLOAD_CONFIG_DOWNLOADPERCENT			= 0x00001008;
	
	/**
	 * Progress codes whose value (percent, rate or bytes) travels in arg2 and reaches the matching
	 * DownloadInfoListener method.
	 */
	public final static int DOWNLOAD_CALLBACK_PERCENT				= 0x00002007;
	public final static int DOWNLOAD_CALLBACK_RATE					= 0x00002008;
	public final static int DOWNLOAD_CALLBACK_BYTES					= 0x00002009;
	
	
	private native int 	 _DlCreate(Object Owner);
	private native int   _DlInit(int iHandle, String strTempDir, int Mode);
	private native String _DlCreateTask(int iHandle, String strUrl, String strFileName);
	private native int   _DlOpen(int iHandle, String strTaskID, String strUrl, int iReserve);
	private native int   _DlSetConfig(int iHandle, String strTaskID, int iKey, Object pVal);
	private native long  _DlGetConfig(int iHandle, String strTaskID, int iKey);
	private native boolean  _DlIsActive(int iHandle, String strTaskID);
	private native boolean  _DlIsCompleted(int iHandle, String strTaskID);
	private native long  _DlFileLen(int iHandle, String strTaskID);
	private native long  _DlDownloadedLen(int iHandle, String strTaskID);
	private native int   _DlAttachIO(int iHandle, String strTaskID);
	private native void  _DlDetachIO(int iHandle, String strTaskID);

	private native void  _DlClose(int iHandle, String strTaskID);
    private native void  _DlUnInit(int iHandle);
    private native void  _DlDestroy(int iHandle);
    private native void  _DlCleanAll(int iHandle);
    private native void  _DlCleanUp(int iHandle, String strTaskID);

	
	/**
	 * Turns one engine event into a new Message and posts it to m_MessageHandler, so the listener
	 * call runs on the handler's looper thread rather than the thread that made this call. Every
	 * known code copies the same three values: the code into what, the task id into obj and arg2
	 * into arg2; arg1, arg3 and arg4 are dropped. An unknown code is only logged and no message is
	 * posted.
	 */
	private void JAVA_DlCallback(int message, String taskId, int arg1, int arg2, int arg3, int arg4) 
	{
		Message msg = new Message();
        Log.e(TAG, "---message type :" + message);
		switch ( message )
		{
			case DOWNLOAD_STATE_STARTED:
			{
				msg.what = message;
				msg.obj = taskId;
                msg.arg2 = arg2;
                m_MessageHandler.sendMessage(msg);
            	break;				
			}
	        case DOWNLOAD_STATE_INFO:
	        {
	            msg.what = message;
	            msg.obj = taskId;
	            msg.arg2 = arg2;
	            m_MessageHandler.sendMessage(msg);
	            break;			
	        }
			case DOWNLOAD_STATE_COMPLETED:
			{
				msg.what = message;
                msg.obj = taskId;
                msg.arg2 = arg2;
                m_MessageHandler.sendMessage(msg);
				break;
			}
			case DOWNLOAD_STATE_ERROR: 				    // arg2为errorcode
			{
				msg.what = message;
				msg.obj = taskId;
                msg.arg2 = arg2;
                m_MessageHandler.sendMessage(msg);		
				break;
			}
			case DOWNLOAD_CALLBACK_PERCENT:				//  arg2为percent
			{
			    msg.what = message;
			    msg.obj = taskId;
                msg.arg2 = arg2;
                m_MessageHandler.sendMessage(msg);
				break;
			}
			case DOWNLOAD_CALLBACK_RATE:        // arg2为rate
			{
			    msg.what = message;
			    msg.obj = taskId;
                msg.arg2 = arg2;
                m_MessageHandler.sendMessage(msg);				
				break;
			}
			case DOWNLOAD_CALLBACK_BYTES:
			{
			    msg.what = message;
			    msg.obj = taskId;
                msg.arg2 = arg2;
                m_MessageHandler.sendMessage(msg);				
				break;
			}
			default:
			{
			    Log.e(TAG, "Unknown message type :" + message);  
			    break;
			}
		}
	}




	
  	
	private static final String TAG = "DOWNLOAD";

	/**
	 * Each listener method returns a boolean, but m_MessageHandler ignores the result.
	 */
	public interface DownloadErrorListener
	{
		public boolean onDownloadError(String taskID, int errorNo);
	}

	public interface DownloadCompletedListener
	{
		public boolean onDownloadCompleted(String taskID);

	}
	
	public interface DownloadStartedListener
	{
		public boolean onDownloadStarted(String taskID);
	}
	
	public interface DownloadInfoListener
	{
		public boolean onDownloadInfo(String taskID, int state);
		
		/**
		 * Receives the DOWNLOAD_CALLBACK_PERCENT value.
		 */
		public boolean onDownloadPresent( String taskID, int percent );
		
		public boolean onDownloadRate( String taskID, int rate );
		
		public boolean onDownloadBytes( String taskID, int bytes );
	}
	

	/**
	 * init() accepts only these two values for its mode argument and throws for any other.
	 */
	public static int DOWNLOAD_MODE_SYNC			= 0;
	public static int DOWNLOAD_MODE_ASYNC			= 1;
    
    public static int DOWNLOAD_MODE_SINGLE			= 0;
    public static int DOWNLOAD_MODE_MUL            	= 1;

	/**
	 * Bookkeeping record for one task created through createTask; m_ExternalId and m_bIOAttached
	 * change only in attachExternalUrl and detachExternalUrl.
	 */
	public class Task 
	{
		public Task( )
		{
		}
		
		String	  	m_strFileName;
		String		m_strTaskID;
		String		m_strUrl;
		int			m_ExternalId;
		boolean		m_bIOAttached;
	}
	
	/**
	 * Holds only tasks created through this object; close() keeps a task's record here and only
	 * destroy() removes records.
	 */
	private ArrayList<Task> m_TaskArray = new ArrayList<ArcDownload.Task>();

	/**
	 * Linear search by task id. When nothing matches, the loop ends with index equal to the size,
	 * so null is returned instead of the last task examined; for example, with two tasks and no
	 * match, index ends at 2 and the result is null.
	 */
	private Task getDownloadTaskById(String strTaskID)
	{
		int index = 0;
		Task retTask = null;
		Task task = null;
		
		for( index = 0; index < m_TaskArray.size(); index++)
		{
			task = m_TaskArray.get(index);
			if ( null != task && task.m_strTaskID.equals(strTaskID))
			{
				break;
			}
		}
		
		if ( index < m_TaskArray.size() )
		{
			retTask = task;
		}
		
		return retTask;
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that constructs this object, and every listener runs on that thread. Each message code goes
	 * to one listener method, with obj cast back to the task id String; if that listener is unset
	 * the event is dropped.
	 */
	private Handler m_MessageHandler = new Handler()
	{
		@Override
	    public void handleMessage(Message msg)
		{
            Log.d(TAG, "---m_MessageHandler type: "+ msg.what);  
            
		    switch (msg.what)
		    {
		    case DOWNLOAD_STATE_STARTED:
		        if (m_hStartedListener != null)
		        {
		            m_hStartedListener.onDownloadStarted((String)msg.obj);
		        }
		        break;
		    case DOWNLOAD_STATE_ERROR:
                if (m_hErrorListener != null)
                {
                    m_hErrorListener.onDownloadError((String)msg.obj, msg.arg2);
                }
		        break;
		    case DOWNLOAD_STATE_INFO:
                if (m_hInfoListener != null)
                {
                    m_hInfoListener.onDownloadInfo((String)msg.obj, msg.arg2);
                }
                break;
		    case DOWNLOAD_STATE_COMPLETED:
	            if (m_hCompletedListener != null)
	            {
	                m_hCompletedListener.onDownloadCompleted((String)msg.obj);
	            }
		        break;
		    // Percent events go to onDownloadPresent, not onDownloadInfo.
		    case DOWNLOAD_CALLBACK_PERCENT:
	            if (m_hInfoListener != null)
	            {
	                m_hInfoListener.onDownloadPresent((String)msg.obj, msg.arg2);
	            }
		        break;
		    case DOWNLOAD_CALLBACK_RATE:
	            if (m_hInfoListener != null)
	            {
	                m_hInfoListener.onDownloadRate((String)msg.obj, msg.arg2);
	            }
		        break;
		    case DOWNLOAD_CALLBACK_BYTES:
	            if (m_hInfoListener != null)
	            {
	                m_hInfoListener.onDownloadBytes((String)msg.obj, msg.arg2);
	            }
	            break;
		    default:
                Log.e(TAG, "---Unknown message type: "+ msg.what);
		    }

		}
	};

	/**
	 * Returns a URL only for a recorded task that is not yet attached and for which the engine
	 * returns a nonzero id; otherwise it returns null and the task stays unattached.
	 */
	public String attachExternalUrl(String strTaskID)
	{
		String retUrl = null;
		if (null == strTaskID || strTaskID.length() == 0)
		{
			return retUrl;
		}

		Task task = null;

		int index = 0;

        // find task from array
		for( index = 0; index < m_TaskArray.size(); index++)
		{
			task = m_TaskArray.get(index);
			if (task != null && task.m_strTaskID.equals(strTaskID))
			{
				break;
			}
		}
		
		if ( index < m_TaskArray.size() && task.m_bIOAttached == false)
		{
			int iExternalId = _DlAttachIO(m_hDownloadhandle, strTaskID);
			if ( iExternalId != 0 )
			{
				task.m_ExternalId = iExternalId;
				task.m_bIOAttached = true;
				m_TaskArray.set(index, task);
	
				retUrl = new String("externalio://" + iExternalId);
			}
		}

		return retUrl;
	}

	/**
	 * Does nothing when no engine handle exists yet.
	 */
	public void cleanAll()
	{
		if (m_hDownloadhandle != 0)
		{
			_DlCleanAll(m_hDownloadhandle);
		}
	}

	/**
	 * Unlike close(), an empty id throws here instead of returning quietly; the native call is
	 * skipped when there is no handle.
	 */
	public void cleanUp(String strTaskID)
	{
		if (null == strTaskID || strTaskID.length() == 0)
		{
			throw new IllegalArgumentException("Invalid Task ID");
		}
		
		if (m_hDownloadhandle != 0)
		{
			_DlCleanUp(m_hDownloadhandle, strTaskID);
		}
				
	}

	/**
	 * Closes only ids recorded in m_TaskArray; unknown or empty ids return silently, and the
	 * record itself stays in the list.
	 */
	public void close(String strTaskID)
	{
		Log.d(TAG, "close task id: " + strTaskID);
		if (null == strTaskID || strTaskID.length() == 0)
		{
			return;
		}

		Task task = null;
			
		int index = 0;
			
		for( index = 0; index < m_TaskArray.size(); index++)
		{
			task = m_TaskArray.get(index);
				
			if ( task != null && task.m_strTaskID.equals(strTaskID))
			{
				break;
			}
		}	
			
		Log.d(TAG, "iIndex " + index + " size " + m_TaskArray.size());
			
		if ( index < m_TaskArray.size())
		{
			_DlClose(m_hDownloadhandle, strTaskID);
		}
		return;
	}
	
	
	/**
	 * A nonzero handle means an engine already exists, so calling this twice without destroy() in
	 * between throws.
	 */
	public void create() 
	{
		if (m_hDownloadhandle != 0)
		{
			throw new IllegalStateException("Download already inited");
		}
		
		Log.d(TAG, "before _DLCreate");
        m_hDownloadhandle = _DlCreate(this);
        if (m_hDownloadhandle == 0)
        {
            Log.d(TAG, "_DlCreate fail");
            throw new IllegalStateException("_DlCreate fail");
        }
	}
	
	/**
	 * Validates both arguments before asking the engine for a task id, and records the task only
	 * when the engine returns a non-empty id; null or empty from the engine yields null.
	 */
	public String createTask(String m_strUrl, String m_strFileName)
	{
		String retTaskID = null;
		
		Log.d(TAG, "create task strUrl: " + m_strUrl+"\r\n---strFileName: "+ m_strFileName);

		if ( (null == m_strUrl) || (m_strUrl.length() == 0) )
		{
			throw new IllegalArgumentException("Invalid URl");
		}


		if ( (null == m_strFileName) || (m_strFileName.length() == 0))
	    {
	    	throw new IllegalArgumentException("Invalid File Name");
	    }
		
	    // The whole name must match: its first character may not be whitespace or any of : * ? " <
	    // > |, the middle may also hold plain spaces, and the last character excludes the same set
	    // plus a dot. So "video.mp4" passes, while "video.", " a" and the one-character "a" all
	    // fail, because the first and last characters are matched separately.
	    if ( !m_strFileName.matches("[^\\s\\:\\*\\?\\\"<>\\|](\\x20|[^\\s\\:\\*\\?\\\"<>\\|])*[^\\s\\:\\*\\?\\\"<>\\|\\.]$") )
	    {
	    	throw new IllegalArgumentException("Invalid File Name");
	    }

		
		retTaskID = _DlCreateTask(m_hDownloadhandle, m_strUrl, m_strFileName);

		if(null != retTaskID){
		    Log.d(TAG, "task id: " + retTaskID);
		}else{
			Log.d(TAG, "task id is null");
		}
	
		if (null != retTaskID && retTaskID.length() > 0)
		{
			Task task = new Task();
			task.m_strTaskID   = retTaskID;
			task.m_strFileName = m_strFileName;
			task.m_strUrl 	   = m_strUrl;
			
			if (m_TaskArray == null)
			{
				Log.e(TAG,"null == m_TaskArray.");
				return null;
			}
			m_TaskArray.add( task );
		}
	
		return ((retTaskID == null) || (retTaskID.length() == 0))? null:retTaskID;
	}
	

	/**
	 * Closes every recorded task, then frees the engine and zeroes the handle.
	 */
	public void destroy()
	{
	    Task task = null;
	    
	    // the current element is removed on each pass, so the index stays at 0
	    for (int index = 0; index < m_TaskArray.size(); )
	    {
	        task = m_TaskArray.get(index);
	        if (null != task)
	        {
	            // Runtime exceptions from one native close are printed and swallowed so the
	            // remaining tasks are still closed and removed.
	            try
	            {
	                _DlClose(m_hDownloadhandle, task.m_strTaskID);
	            }
	            catch (IllegalArgumentException e)
	            {
	                e.printStackTrace();
	            }
	            catch (IllegalStateException e)
	            {
	                e.printStackTrace();
	            }
	        }
            m_TaskArray.remove(index);
	    }
        _DlDestroy(m_hDownloadhandle);
        m_hDownloadhandle = 0;
	}
	
	/**
	 * Acts only on a recorded task that is currently attached; anything else returns without a
	 * native call.
	 */
	public void detachExternalUrl(String strTaskID)
	{
		if (null == strTaskID || strTaskID.length() == 0)
		{
			return;
		}

		Task task = null;
		
		int index = 0;
		
		for( index = 0; index < m_TaskArray.size(); index++)
		{
			task = m_TaskArray.get(index);
			
			if ( task != null && task.m_strTaskID.equals(strTaskID))
			{
				break;
			}
		}	
		
		// The relational operator binds tighter than ==, so the first test reads (index < size) ==
		// false, meaning the id was not found.
		if ( index < m_TaskArray.size() == false || task.m_bIOAttached == false)
		{
			return;
		}
		
		task.m_bIOAttached = false;
		m_TaskArray.set(index, task);
		_DlDetachIO(m_hDownloadhandle, strTaskID);
	}
	
	/**
	 * Reads the percent through the engine's config getter and narrows the long to int; an empty
	 * id returns 0, the same value as a download at 0 percent.
	 */
	public int getDownloadPercent(String strTaskID)
	{
		if (null == strTaskID || strTaskID.length() == 0)
		{
			Log.d(TAG, "getFileLength task id err: %s" + strTaskID);
			return 0;
		}
		int percent = (int)_DlGetConfig(m_hDownloadhandle, strTaskID, DOWNLOAD_CONFIG_DOWNLOADPERCENT);
		return percent;
	}
	
	/**
	 * An empty id returns 0, the same as a task with nothing downloaded yet.
	 */
	public long getDownloadedLen(String strTaskID)
	{
		if (null == strTaskID || strTaskID.length() == 0)
		{
			Log.d(TAG, "getDownloadedLen task id err: %s" + strTaskID);
			return 0;
		}
		long dLen = _DlDownloadedLen(m_hDownloadhandle, strTaskID);
		return dLen;
	}
	
	public long getFileLength(String strTaskID)
	{
		if (null == strTaskID || strTaskID.length() == 0)
		{
			Log.d(TAG, "getFileLength task id err: %s" + strTaskID);
			return 0;
		}
		long fileLen = _DlFileLen(m_hDownloadhandle, strTaskID);
		return fileLen;
	}

	public byte[] getMD5CheckSumAfterCompleted(String strTaskID)
	{
		if (null == strTaskID || strTaskID.length() == 0)
	    {
	        return null;
	    }
    
		Task task = getDownloadTaskById(strTaskID);
	    
		if (null != task)
	    {
	        // getMD5
	    }
		
	    return null;
	}
	
	/**
	 * Relies on create() having set m_hDownloadhandle, since the handle is passed straight to
	 * _DlInit. mkdir creates only the last directory level of strTempDir. Any nonzero result from
	 * the engine throws.
	 */
	public void init(String strTempDir, int iSync)
	{
	    if (iSync != ArcDownload.DOWNLOAD_MODE_SYNC
	            && iSync != ArcDownload.DOWNLOAD_MODE_ASYNC)
	    {
	        throw new IllegalArgumentException("sync mode error");
	    }
	   
	    File fileDownloadDir = new File(strTempDir);
	    Log.i(TAG, "init tempdir " + strTempDir);
	    if (!fileDownloadDir.exists())
	    {
	        fileDownloadDir.mkdir();
	    }

        Log.d(TAG, "before _DLCreate");

		int ret = _DlInit(m_hDownloadhandle, strTempDir, iSync);
		if (ret != 0)
		{
			Log.d(TAG, "_DlInit fail");
            throw new IllegalStateException("_DlInit fail");
		}
	}

	/**
	 * Returns false both for an empty id and when no handle exists, so false alone does not show
	 * that the engine reported the task inactive.
	 */
	public boolean isActive(String strTaskID)
	{
		boolean active = false;
		
		if ((strTaskID != null) && (strTaskID.length() != 0))
		{
			if(m_hDownloadhandle != 0){
				active = _DlIsActive(m_hDownloadhandle, strTaskID);
			}
		}
		return active;
	}
	
	
    /**
     * As with isActive, false also covers an empty id or a missing handle.
     */
    public boolean isCompleted(String strTaskID)
    {
        boolean completed = false;
        
        if ((strTaskID != null) && (strTaskID.length() != 0))
        {
			if(m_hDownloadhandle != 0){
                completed = _DlIsCompleted(m_hDownloadhandle, strTaskID);
			}
        }
        return completed;
    }
	
	public int open( String strTaskID, String strUrl, int iMaxThread)
	{
		int retValue = 2;
		Log.d(TAG, "strUrl: " + strUrl + "");
		Log.d(TAG, "task id: " + strTaskID + "");
		if ( null == strTaskID || strTaskID.length() == 0 || null == strUrl || strUrl.length() == 0 )
		{
			return retValue;
		}
		
		if ( !strUrl.startsWith("http://"))
		{
			throw new IllegalArgumentException("Invalid Param");
		}

		if ( iMaxThread > 0 )
		{
			retValue = _DlOpen(m_hDownloadhandle, strTaskID, strUrl, iMaxThread);
			Log.d(TAG, "open ret: " + retValue);
			
			// An engine result of 2 becomes an exception; every other result, including other
			// error codes, is returned to the caller.
			if (retValue == 2/*DOWNLOAD_ERR_INVALID_PARAM*/ )
			{
				throw new IllegalArgumentException("Invalid Param");
			} 
		} 

		return retValue;
	}
	

	/**
	 * Passes a null task id and the given value to the engine only when a handle exists; the
	 * result is used just for the log line, where -1 stands for "no handle".
	 */
	public void setConfig(int iKey, Object objValueNotUsed)
	{
		Log.d(TAG, "setConfig: result = " + (m_hDownloadhandle != 0 ? _DlSetConfig(m_hDownloadhandle, null, iKey, objValueNotUsed) : -1)
		        + "; type = " +iKey + "; value = " + objValueNotUsed);
	}
	
    public void setDownloadCompletedListener(DownloadCompletedListener hListener)
    {
		m_hCompletedListener = hListener;
    }

    public void setDownloadErrorListener(DownloadErrorListener hListener)
    {
		m_hErrorListener = hListener;
    }
	
	public void setDownloadInfoListener( DownloadInfoListener iListener )
	{
		m_hInfoListener = iListener;
	}
	
	public void setDownloadStartListener(DownloadStartedListener iListener)
	{
		m_hStartedListener = iListener;
	}

    /**
     * Passes the current handle to the engine without checking it, unlike cleanAll and isActive.
     */
    public void unInit()
    {
        _DlUnInit(m_hDownloadhandle);
    }
	
	/***************************************************************
	* data member
	****************************************************************/
	private int		   	m_iAsyncMode = 0;
	/**
	 * Zero means no native engine exists; create() sets it and destroy() clears it.
	 */
	private int			m_hDownloadhandle = 0;
	
	DownloadErrorListener		m_hErrorListener = null;
	DownloadInfoListener		m_hInfoListener = null;
	DownloadStartedListener		m_hStartedListener = null;
	DownloadCompletedListener	m_hCompletedListener = null;
}
