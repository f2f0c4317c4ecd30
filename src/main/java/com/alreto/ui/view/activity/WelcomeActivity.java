/*
 * Shows the welcome layout for about one second each time the activity resumes, then starts
 * MainActivity and finishes. onResume schedules the jump on a Timer and onStop cancels it. Leaving
 * the screen before the delay ends therefore stops the jump, and returning schedules a new one. On
 * KitKat and later, a focused window hides the status and navigation bars in sticky immersive
 * mode.
 */
package com.alreto.ui.view.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alreto.R;
import com.alreto.util.ActivityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {
	private Timer timer;

	@SuppressLint("CheckResult")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}
	@Override
	protected void onResume() {
		super.onResume();
		startMainDelayed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 离开欢迎页时取消延迟跳转，回来时 onResume 重新计时
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}

	/**
	 * 延迟进入主界面
	 */
	private void startMainDelayed(){
		// An existing Timer is reused. onStop sets the field to null after cancelling, because a
		// cancelled Timer cannot schedule any more tasks.
		if(timer==null){
			timer=new Timer();
		}
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// 跳转主界面
				ActivityUtils.startActivity(WelcomeActivity.this, MainActivity.class);
				// The task runs only once, so the Timer is cancelled here to end its thread.
				if(timer!=null){
					timer.cancel();
				}
				finish();
			}
		}, 1000);
	}

	/**
	 * 设置状态栏透明
	 */
	private void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			// The sticky immersive flag makes bars that were swiped into view hide again on their
			// own, while the layout flags keep the content drawn behind them.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
