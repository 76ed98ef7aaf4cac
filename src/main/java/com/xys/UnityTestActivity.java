/*
 * Unity player activity that drives a speech recognizer through two public methods: StartActivity0
 * logs in to the speech service and StartActivity1 configures a recognition session and starts it.
 * onCreate must run first, because it sets mContext, which every toast uses, and creates mspeech,
 * which StartActivity1 needs. Login and recognition outcomes are logged under the tag speechtest,
 * and all but recognition errors are also shown as toasts.
 */
package com.xys;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.unity3d.player.UnityPlayerActivity;

public class UnityTestActivity extends UnityPlayerActivity {
	
	Context mContext = null;
	
    public SpeechRecognizer mspeech;

	public void StartActivity0()
    {
        Log.d("speechtest","start login");
        // The outcome is reported to loginListener's onCompleted, not returned here.
        SpeechUser.getUser().login(UnityTestActivity.this, null, null, "appid=YOUR_APP_ID", loginListener);
    }
    
    public UnityTestActivity()
    {
    }

    public void StartActivity1()
    {
        Log.d("speechtest","start recog");
        
        // Set before startListening so this session uses them: domain iat, sample rate 16000 and
        // language zh_cn.
        mspeech.setParameter("domain", "iat");
        mspeech.setParameter("sample_rate", "16000");
        mspeech.setParameter("language", "zh_cn");
        
        
        mspeech.startListening(recognizerListener);
    }
    
    
    /*
     * 登陆用的 listern
     * 
     * */
    private SpeechListener loginListener = new SpeechListener(){
    	//登录操作完成回调接口
        @Override
        public void onCompleted(SpeechError error)
        {
        	// A null error means the login succeeded; otherwise its error code is logged and
        	// shown.
        	if (error == null) {
        		Log.d("speechtest", "login");

        		Toast.makeText(mContext, "login", Toast.LENGTH_SHORT).show();
        		
        	} else {
        		Log.d("speechtest","login error" + error.getErrorCode());

        		Toast.makeText(mContext, "login error" + error.getErrorCode(), Toast.LENGTH_SHORT).show();
        		
        	}
        }
        @Override
        public void onEvent(int eventType, Bundle params)
        {
        }
        @Override
        public void onData(byte[] buf)
        {
        }
    };
    
    
    RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			
		}

		@Override
		public void onEndOfSpeech() {
			
		}

		@Override
		public void onError(SpeechError error) {

			// Only the error code is logged; no toast is shown and listening is not restarted.
			Log.d("speechtest","error:" + error.getErrorCode());
			
		}

		@Override
		public void onEvent(int eventType, int firstParam, int secondParam, String message) {
			
		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {

			// isLast is ignored, so a result delivered in several parts produces one log line and
			// one toast per callback.
			Log.d("speechtest","result:" + result.getResultString());

			Toast.makeText(mContext, "result:" + result.getResultString(), Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onVolumeChanged(int volume) {
			
		}
	};

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mContext = this;

        // Needs the activity as context; calling StartActivity1 before this line runs would meet a
        // null mspeech.
        mspeech = SpeechRecognizer.createRecognizer(this);
        
    }
}
