/*
 * Keeps a process-wide list of players behind static synchronized methods, so puts and removes
 * from different threads do not interleave. put adds a player only when the list does not already
 * contain it, and remove deletes it; both return whether the list changed.
 */
package com.qihoo.qplayer;

import com.qihoo.qplayer.utils.QihooLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Player cache pool
 */
public class MediaPlayerCachePool {
	/**
	 * Created lazily by the first put; until then remove returns false.
	 */
	private static List<QMediaPlayer> players;

	public synchronized static boolean putMediaPlayer(QMediaPlayer qMediaPlayer) {
		QihooLog.a("MediaPlayerCachePool", "putMediaPlayer", "begin...");
		boolean isSuccess = false;
		if (players == null) {
			players = new ArrayList<QMediaPlayer>();
		}
		// Duplicates are rejected, so a single remove takes a player fully out of the list.
		if (!players.contains(qMediaPlayer)) {
			isSuccess = players.add(qMediaPlayer);
		}
		QihooLog.a("MediaPlayerCachePool", "putMediaPlayer", "isSurccess = " + isSuccess);
		QihooLog.a("MediaPlayerCachePool", "putMediaPlayer", "end...");
		return isSuccess;
	}

	public synchronized static boolean removeMediaPlayer(QMediaPlayer qMediaPlayer) {
		QihooLog.a("MediaPlayerCachePool", "removeMediaPlayer", "begin...");
		boolean isSuccess = false;
		if (players != null) {
			isSuccess = players.remove(qMediaPlayer);
		}
		QihooLog.a("MediaPlayerCachePool", "removeMediaPlayer", "isSurccess = " + isSuccess);
		QihooLog.a("MediaPlayerCachePool", "removeMediaPlayer", "end...");
		return isSuccess;
	}
}
