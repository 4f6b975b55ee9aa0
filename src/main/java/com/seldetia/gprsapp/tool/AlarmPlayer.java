/*
 * Plays the bundled alarm sound, but never two clips at once. It shares one static player and a
 * playing flag with AlarmCompletionListener.
 */
package com.seldetia.gprsapp.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.seldetia.simon.LoginActivity.R;

public final class AlarmPlayer {
	static MediaPlayer player;
	static boolean playing = false;

	public static void stop(){
		if(playing){
			player.stop();
			player.release();
			playing = false;
		}
	}
	
	/**
	 * Does nothing while a clip is playing or when the isAlarmSound setting is off, which is the
	 * default. A new player is created for each play and is released on completion or by stop.
	 */
	public static void play(Context context) {
		if (playing) {
			return;
		}
		SharedPreferences setting = context.getSharedPreferences(
				"com.seldetia.gprsapp.MySystemSetting", 0);
		if (setting.getBoolean("isAlarmSound", false)) {
			player = MediaPlayer.create(context, R.raw.alarm);
			player.setOnCompletionListener(new AlarmCompletionListener());
			if (player.isPlaying()) {
				return;
			}
			player.start();
			playing = true;
		}
	}
}
