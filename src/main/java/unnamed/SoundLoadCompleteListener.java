/*
 * Plays each sample once, as soon as the sound pool finishes loading it.
 */
package unnamed;

import android.media.SoundPool;

import com.fenvelio.gamestrategy.constom.FloatWindowButton;

public class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
	final FloatWindowButton button;
	final SoundPool soundPool;
	public SoundLoadCompleteListener(FloatWindowButton button, SoundPool soundPool) {
		this.button = button;
		this.soundPool = soundPool;
	}

	@Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        float volume_left = (float) 0.8;
        float volume_right = (float) 0.8;
        // Both channels at 0.8, priority 1, loop 0 for no repeat and rate 1 for normal speed;
        // playback goes through the stored pool, not the callback argument.
        this.soundPool.play(sampleId, volume_left, volume_right, 1, 0, 1f);
    }
}
