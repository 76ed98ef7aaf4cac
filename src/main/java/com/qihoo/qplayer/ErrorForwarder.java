/*
 * Translates the engine's error callback into events for QMediaPlayer, queued on the owner's event
 * handler through postEvent. Each known engine code is logged under its name and sorted into event
 * 1009 or event 100. One code is only logged. Codes not listed are logged, with the HTTP status
 * range told apart, and posted as 100. The engine's code and extra travel unchanged as arg1 and
 * arg2, and the callback returns false every time.
 */
package com.qihoo.qplayer;

import android.media.MediaPlayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnErrorListener;
import com.qihoo.qplayer.utils.QihooLog;

/**
 * Created once per QMediaPlayer as the engine's error listener; it keeps no state besides the
 * owner.
 */
class ErrorForwarder implements ArcMediaPlayer.OnErrorListener
{
    /**
     * Player whose handler receives the translated events; set once in the constructor.
     */
    final QMediaPlayer owner;

    ErrorForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    // Posts 100 (media error) or 1009 (stream error) to the player's event handler.
    public boolean onError(ArcMediaPlayer arcmediaplayer, int i, int j)
    {
        // Only the event code differs between the cases: every postEvent here passes i and j
        // unchanged as arg1 and arg2, so the receiver can still tell the exact engine cause.
        switch(i)
        {
            // Five codes go out as 1009: those logged as connect failure, stream seek, data
            // receive timeout, DNS resolve timeout and connect timeout. For example, i = 100009
            // and j = 7 post event 1009 with arg1 100009 and arg2 7. DNS resolve failure, send
            // timeout and every other listed code go out as 100.
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_UNKNOWN, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100001:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100002:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTFAIL, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 1009, i, j, null);
                break;

            case 100003:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_STREAM_OPEN, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100004:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_STREAM_SEEK, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 1009, i, j, null);
                break;

            case 100011:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_FAIL, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100005:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_DATARECEIVE_TIMEOUT, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 1009, i, j, null);
                break;

            case 100006:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_FORMAT_UNSUPPORTED, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100007:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_FORMAT_MALFORMED, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100014:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_DATAERROR_HTML, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100008:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100009:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE_TIMEOUT, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 1009, i, j, null);
                break;

            case 100010:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_NETWORK_CONNECTIMEOUT, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 1009, i, j, null);
                break;

            case 100013:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_DATASEND_FAIL, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 100012:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_SOURCE_DATASEND_TIMEOUT, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 200001:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_PLAYER_DISPLAY_INIT_FAILED, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 200002:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_PLAYER_NOAUDIO_VIDEOUNSUPPORT, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 200003:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_PLAYER_NOVIDEO_AUDIOUNSUPPORT, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 200004:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_UNSUPPORT, value = ").append(i).toString());
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;

            case 200005:
                QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, value = ").append(i).toString());
                // This code is logged and nothing is posted, so QMediaPlayer never hears of it.
                break;

            default:
                // Both bounds are inclusive, so 100400 and 100599 take the HTTP log line, and
                // 100404 does as well. Inside or outside that range, the event posted is 100.
                if(i >= 100400 && i <= 100599)
                {
                    QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: error type is one of the http critical status code, value = ").append(i).toString());
                } else
                {
                    QihooLog.debug("QMediaPlayer", "onError", (new StringBuilder()).append("onError: what the Fxxxx!! error is ").append(i).append("? code is ").append(j).toString());
                }
                // Codes that are not listed still reach QMediaPlayer as a generic error carrying
                // their raw values.
                this.owner.postEvent(this.owner, 100, i, j, null);
                break;
        }

        // false is returned for every code, whether or not an event was posted.
        return false;
    }
}
