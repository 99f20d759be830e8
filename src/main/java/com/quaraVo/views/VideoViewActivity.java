/*
 * Landscape player for the URL passed in the "videoUrl1" extra, with standard media controls. The
 * URI is set and playback started in onResume, and onPause saves the position and stops playback,
 * so coming back to the screen continues from the saved point. The progress bar hides once the
 * media is prepared, and the activity closes when playback completes.
 */
package com.quaraVo.views;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.quaraVo.R;

public class VideoViewActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	private VideoView videoView;
	private ProgressBar progressBar;
	private MediaController mediaController;
	private String videoUrl;
	private Uri videoUri;
	/**
	 * Playback position in ms saved by onPause; -1 means there is nothing to restore.
	 */
	private int savedPosition = -1;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.video_view);
		videoUrl = getIntent().getStringExtra("videoUrl1");
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
		videoView = (VideoView) findViewById(R.id.video_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		if (videoUrl != null) {
			videoUri = Uri.parse(videoUrl);
		}
		mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPause() {
		// The position is read before stopPlayback, which ends the current playback.
		savedPosition = videoView.getCurrentPosition();
		videoView.stopPlayback();
		super.onPause();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
		return;
	}

	protected void onRestart() {
		System.out.println("onRestart");
		super.onRestart();
	}

	public void onResume() {
		videoView.setVideoURI(videoUri);
		// Seek once to the saved position, then reset it to -1 so the next resume seeks only if
		// another pause has saved a new one.
		if (savedPosition >= 0) {
			videoView.seekTo(savedPosition);
			savedPosition = -1;
		}
		videoView.start();
		System.out.println("onResume");
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
	}
}
