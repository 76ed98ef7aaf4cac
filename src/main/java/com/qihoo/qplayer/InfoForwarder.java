/*
 * Reports the engine's info callbacks to QMediaPlayer and logs them. Every code is first posted as
 * event 200 with the engine's values unchanged. Buffering start and buffering end also post 1005
 * and 1006. All other codes are only logged, at info, error or debug level depending on their
 * kind. The callback returns false for every code.
 */
package com.qihoo.qplayer;

import android.media.MediaPlayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnInfoListener;
import com.qihoo.qplayer.utils.QihooLog;

class InfoForwarder implements ArcMediaPlayer.OnInfoListener
{
    final QMediaPlayer owner;

    InfoForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    public boolean onInfo(ArcMediaPlayer arcmediaplayer, int i, int j)
    {
        // 200: info
        this.owner.postEvent(this.owner, 200, i, j, null);

        // The generic 200 event is posted before the switch. At buffering start the queue
        // therefore holds 200 and then 1005, and at buffering end it holds 200 and then 1006.
        switch(i)
        {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                QihooLog.info("QMediaPlayer", "onInfo", (new StringBuilder()).append("Unknown info, extra is ").append(j).toString());
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                QihooLog.info("QMediaPlayer", "onInfo", (new StringBuilder()).append("It's too complex for the decoder, extra is ").append(j).toString());
                break;

            // 1005 carries 0 and 0, so the engine's extra j reaches the receiver only through the
            // 200 event posted above.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 1005: buffering begin
                this.owner.postEvent(this.owner, 1005, 0, 0, null);
                QihooLog.debug("QMediaPlayer", "onInfo", (new StringBuilder()).append("Player is temporarily pausing playback internally to buffer more data, extra is ").append(j).toString());
                break;

            // arg1 is fixed at 100 whatever j is, and arg2 is 0.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 1006: buffering end
                this.owner.postEvent(this.owner, 1006, 100, 0, null);
                QihooLog.info("QMediaPlayer", "onInfo", (new StringBuilder()).append("Player is resuming playback after filling buffer, extra is ").append(j).toString());
                break;

            // Android's MediaPlayer info constants are matched here as engine codes. Apart from
            // the buffering pair, none of them posts anything beyond the 200 event already sent.
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("Bad interleaving of media file, audio/video are not well-formed, extra is ").append(j).toString());
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("The stream cannot be seeked, extra is ").append(j).toString());
                break;

            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                QihooLog.info("QMediaPlayer", "onInfo", (new StringBuilder()).append("A new set of metadata is available, extra is ").append(j).toString());
                break;

            // 900 and the codes below it are engine-specific and are only logged. All of them
            // except 900 are logged at error level with both values.
            case 900:
                QihooLog.info("QMediaPlayer", "onInfo", "video decode succeeded, start rendering");
                break;

            case 32769:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("MEDIA_INFO_SPLITTER_NOVIDEO, Info type is ").append(i).append(", level is ").append(j).toString());
                break;

            case 32770:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("MEDIA_INFO_SPLITTER_NOAUDIO ,Info type is ").append(i).append(", level is ").append(j).toString());
                break;

            case 20491:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("MEDIA_INFO_VCODEC_UNSUPPORTVIDEO, Info type is ").append(i).append(", level is ").append(j).toString());
                break;

            case 12297:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("MEDIA_INFO_VCODEC_DECODE_ERROR, Info type is ").append(i).append(", level is ").append(j).toString());
                break;

            case 20492:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("MEDIA_INFO_ACODEC_UNSUPPORTAUDIO, Info type is ").append(i).append(", level is ").append(j).toString());
                break;

            case 12293:
                QihooLog.error("QMediaPlayer", "onInfo", (new StringBuilder()).append("MEDIA_INFO_ACODEC_DECODE_ERROR, Info type is ").append(i).append(", level is ").append(j).toString());
                break;

            // Codes not listed are logged at debug level only; they were already posted as 200.
            default:
                QihooLog.debug("QMediaPlayer", "onInfo", (new StringBuilder()).append("Unknown info code: ").append(i).append(", extra is ").append(j).toString());
        }
        return false;

    }
}
