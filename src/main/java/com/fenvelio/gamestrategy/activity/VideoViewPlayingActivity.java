package com.fenvelio.gamestrategy.activity;

/**
 * 浮框攻略中的视频播放: 播放intent data给出的视频
 */
public class VideoViewPlayingActivity extends PlayVideoActivity {
}
