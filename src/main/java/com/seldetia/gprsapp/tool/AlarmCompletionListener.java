/*
 * Releases the shared alarm MediaPlayer when a clip finishes and clears the playing flag, so
 * AlarmPlayer.play can start the sound again.
 */
package com.seldetia.gprsapp.tool;

import android.media.MediaPlayer;

final class AlarmCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override
	public final void onCompletion(MediaPlayer mp) {
		AlarmPlayer.player.release();
		AlarmPlayer.playing = false;
	}
}
