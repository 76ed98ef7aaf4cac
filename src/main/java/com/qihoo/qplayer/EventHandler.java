/*
 * Runs player events, posted as Message codes on the given Looper, as calls to the player's own
 * callback methods. Buffering is tracked by a self-repeating message 3. A buffering-begin event
 * starts it, and each run polls the native buffering percent and reposts itself after 300 ms.
 * Buffering-end, playback-complete or a poll that throws IllegalStateException stop it. Error
 * events map to numbered error kinds passed to player.error, except that MEDIA_ERROR while the
 * player is heading to Stopped or End goes to preparedError.
 */
package com.qihoo.qplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.qplayer.utils.QihooLog;

class EventHandler extends Handler {
	/**
	 * Every case except default dereferences this player, so it must be non-null.
	 */
	final QMediaPlayer player;
	QMediaPlayer target = null;

	public EventHandler(QMediaPlayer mp, Looper looper,QMediaPlayer qmp) {
		super(looper);
		player = mp;
		target = qmp;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1: {
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_PREPARED. Tag = " + player.mTag);
			player.prepared();
			return;
		}

		case 2: {
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_PLAYBACK_COMPLETE. Tag = " + player.mTag);
			// Cancels any queued buffering poll so no buffering update follows completion.
			player.mEventHandler.removeMessages(3);
			player.completion();
			return;
		}

		case 3: {
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_BUFFERING_UPDATE. Tag = " + player.mTag);
			// Removing before reposting keeps at most one poll queued, even when message 3 was
			// also posted elsewhere.
			player.mEventHandler.removeMessages(3);
			int percent = 0;
			if (player.mArcMediaPlayer != null) {
				try {
					percent = player.mArcMediaPlayer.getCurrentBufferingPercent();
				} catch (IllegalStateException e) {
					// Returning here skips the repost, which ends the polling loop.
					return;
				}
			}
			// A polled 100 is not reported; the 100 update comes only from buffering-end. For
			// example, a poll of 42 calls bufferingUpdate(42, arg2), while a poll of 100 sends
			// nothing but keeps polling.
			if (percent < 100) {
				player.bufferingUpdate(percent, msg.arg2);
			}
			// keep polling the buffering percentage
			player.mEventHandler.sendEmptyMessageDelayed(3, 300);
			return;
		}

		case 4: {
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_SEEK_COMPLETE. Tag = " + player.mTag);
			player.seekComplete();
			return;
		}

		case 5: {
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_SET_VIDEO_SIZE. Tag = " + player.mTag);
			int width = msg.arg1;
			int height = msg.arg2;
			player.videoSizeChanged(width, height);
			return;
		}
		// playback position changed
		case -1: {
			player.positionChanged();
			
			return; 
	    		}
        case 1004: {
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_AUDIO_OPEN. Tag = " + player.mTag);
			player.newAudioTrack(msg.arg1, msg.arg2);
			return;
		} 
		case 1003: {
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_AUDIO_FLUSH. Tag = " + player.mTag);
			player.audioFlush();
			return;
                }		
		case 1012:
			QihooLog.a("EventHandler", "handleMessage",	"MSG_MEDIA_NETWORK_JITTER. Tag = " + player.mTag);
			// Network jitter is reported as error kind 4 with arg2 and the message object as
			// extras; break and return act alike here because nothing follows the switch.
			player.error(4, msg.arg2, msg.obj);
			break;
		case 1013:
			QihooLog.a("EventHandler", "handleMessage", "MSG_MEDIA_STOP_COMPLETE. Tag = " + player.mTag);
			player.stopComplete();
			break;
		case 1005:
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_BUFFING_BEGIN. Tag = " + player.mTag);
			// Posts message 3 at once to start the poll loop, and reports 0 percent right away.
			player.mEventHandler.sendEmptyMessage(3);
			player.bufferingUpdate(0, msg.arg2);
			return;
		case 1006:
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_BUFFING_END. Tag = " + player.mTag);
			// Stops the poll loop and reports buffering as complete.
			player.mEventHandler.removeMessages(3);
			player.bufferingUpdate(100, msg.arg2);
			return;
		case 1007:
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_STREAM_END.  Tag = " + player.mTag);
			player.streamEnd();
			return;
		case 1009:
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_STREAM_ERROR. msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2 + " Tag = " + player.mTag);
			// Records the playback position only if none is recorded yet, so repeated stream
			// errors keep the first position. A recorded 0 counts as unset and is read again.
			if (player.mCurrentMsec == 0) {
				player.mCurrentMsec = player.getCurrentPosition();
			}
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_STREAM_ERROR.mCurrentMsec = " + player.mCurrentMsec + " Tag = " + player.mTag);
			player.error(1, msg.arg2, msg.obj);
			break;
		case 1010:
			QihooLog.a("EventHandler", "handleMessage",	"MEDIA_SURFACE_ERROR. msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2 + " Tag = " + player.mTag);
			player.error(2, msg.arg2, msg.obj);
			break;
		case 1011:
			QihooLog.a("EventHandler", "handleMessage", "MEDIA_LOCK_SURFACE_ERROR. msg.arg1 = "
							+ msg.arg1 + ", msg.arg2 = " + msg.arg2
							+ " Tag = " + player.mTag);
			player.error(3, msg.arg2,	msg.obj);
			break;
		// MEDIA_INFO
		case 200:
			// Info events are received but trigger no callback.
			if (player.mOnInfoListener != null) {
				// the info listener does not handle MEDIA_INFO events
			}
			break;
		case 100:
			QihooLog.a("EventHandler", "handleMessage",	"MEDIA_ERROR. msg.arg1 = " + msg.arg1 + ", msg.arg2 = "
							+ msg.arg2 + " Tag = " + player.mTag);

			// Unlike the other error cases, this one passes arg1 rather than arg2 as the extra.
			if (player.mTargetStates == QMediaPlayer.States.Stopped || player.mTargetStates == QMediaPlayer.States.End) {
				player.preparedError();
			} else {
				player.error(0, msg.arg1, msg.obj);
			}
			return;

		// Unknown codes are ignored.
		default:
			return;
		}

	}
}
