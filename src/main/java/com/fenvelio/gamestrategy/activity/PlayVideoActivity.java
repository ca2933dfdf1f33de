/*
 * Plays one video in a VideoView with a standard MediaController. The URI comes from the intent
 * data, and only when that is null is the "url" string extra parsed instead; playback starts right
 * after the URI is set.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.xunyou.ldxy.R;

/**
 * 攻略视频播放: 播放intent data或extra "url"给出的视频
 */
public class PlayVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		Uri uri = getIntent().getData();
		videoView.setVideoURI(uri != null ? uri : Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
	}
}
