/*
 * Hosts a web page in a CustomWebView whose JavaScript can call named native handlers and be
 * called back from the native side. initViews reads the URL and title from the intent extras.
 * After the title bar's top padding is applied, it builds the web view, registers handlers for
 * sharing, closing, title updates and opening a new window, configures the settings and loads the
 * URL. The back key and the title bar arrow step back through page history before finishing. On
 * each resume the page's "reload_data" handler is called and its reply becomes the title. Sharing
 * fetches poster data on an io thread and hands it to ShareHelper, with a wait dialog shown until
 * it completes or fails.
 */
package com.alreto.ui.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.custom.jsbridge.core.BridgeCallback;
import com.alreto.custom.jsbridge.core.BridgeFunction;
import com.alreto.custom.jsbridge.core.CustomWebView;
import com.alreto.custom.jsbridge.core.BridgeMessage;
import com.alreto.custom.jsbridge.core.BridgeHandlerRegistry;
import com.alreto.custom.jsbridge.core.BridgeHandler;
import com.alreto.custom.jsbridge.core.BridgeWebViewClient;
import com.alreto.custom.jsbridge.handler.ShareBridge;
import com.alreto.custom.jsbridge.listener.ShareListener;
import com.alreto.api.UserPrefs;
import com.alreto.d.share.ShareHelper;
import com.alreto.ui.model2.BridgeTitleMessage;
import com.alreto.ui.model2.BridgeLinkMessage;
import com.alreto.ui.model2.PosterResponse;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.fragment.WaitDialogFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;
import com.alreto.util.JsonUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
	/**
	 * These keys are read by initViews and written by the open_window handler when it starts
	 * another instance of this activity.
	 */
	public static final String loadUrlKey = "load_url";//加载的网址
	public static final String titleNameKey = "title_name";//标题
	@BindView(R.id.ll_webview)
	LinearLayout mWebViewLl;
	@BindView(R.id.fl_title_bar)
	FrameLayout mTitleBarFl;
	@BindView(R.id.iv_go_back)
	ImageView mGoBackIv;
	@BindView(R.id.iv_icon)
	ImageView mIconIv;
	@BindView(R.id.tv_base_title_name)
	TextView mColumnNameTv;
	@BindView(R.id.pb_load)
	ProgressBar mLoadPb;
	/**
	 * The open_window handler writes the next URL and title into this bundle and passes it on,
	 * creating it first if it is null.
	 */
	private Bundle extras;
	/**
	 * Created on first share and reused; token and type are overwritten on every request.
	 */
	private HashMap<String,Object> params;
	/**
	 * Created in setupWebView, so it stays null until the height callback runs; goBackOrFinish,
	 * onDestroy and sendDataToJs check for that.
	 */
	private CustomWebView webView;
	private String loadUrl;
	private String titleName;
	private boolean pending;
	private WaitDialogFragment loadingDialog;
	private static final String cacheDirName = "/webcache";//cache目录

	@Override
	protected void initViews() {
		extras = getIntent().getExtras();
		loadUrl = extras.getString(loadUrlKey);
		titleName = extras.getString(titleNameKey);
		// Every setup step runs inside this callback, in this order, because setupChromeClient,
		// configureWebSettings and loadUrl all use the webView that setupWebView creates.
		ViewUtils.applyTopPadding(this,mTitleBarFl, new ViewUtils.HeightListener() {
			@Override
			public void onHeightChanged(int statusBarHeight) {
				initStatusBar();
				setupTitleBar();
				setupWebView();
				setupChromeClient();
				configureWebSettings();
				loadUrl(loadUrl);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed on to UMShareAPI so that share flows started through
		// ShareHelper can receive them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event is handled; a held key repeats with a count above zero and is
		// ignored, so one press moves back one page.
		if((keyCode==KeyEvent.KEYCODE_BACK)&&event.getAction()==KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
			goBackOrFinish();
			return true;
		}
		return false;
	}
	/**
	 * Used by the back key, the title bar arrow and the close_window handler: it pops one history
	 * entry if there is one, otherwise it closes the activity.
	 */
	private void goBackOrFinish(){
		if(webView!=null&&webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy can run before the height callback has created the view.
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * Needs setupWebView to have run first, otherwise webView is null.
	 */
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	private void setupTitleBar() {
		mGoBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackOrFinish();
			}
		});
		mColumnNameTv.setText(titleName);
	}

	private void setupWebView() {
		webView = new CustomWebView(this);
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(param);
		// Maps the handler names the page calls to native handlers; BridgeWebViewClient receives
		// the registry and routes page calls through it.
		BridgeHandlerRegistry registry=new BridgeHandlerRegistry();
		ShareBridge shareBridge=new ShareBridge();
		registry.register("open_share",shareBridge);
		// The page's open_share call reaches ShareBridge, and this listener passes the chosen
		// share type on to loadShareInfo.
		shareBridge.setShareListener(new ShareListener() {
			@Override
			public void onShare(String shareType) {
				loadShareInfo(shareType);
			}
		});//分享弹框
		registry.register("close_window", new BridgeHandler() {
			@Override
			public void handle(JSONObject data, BridgeFunction function) {
				goBackOrFinish();
			}
		});
		registry.register("document.title", new BridgeHandler() {
			@Override
			public void handle(JSONObject data, BridgeFunction function) {
				Logger.info(data.toString());
				// The whole message JSON is parsed as a BridgeTitleMessage, and its title replaces
				// the bar text.
				setTitleFromJson(data.toString());
			}
		});
		registry.register("open_window", new BridgeHandler() {
			@Override
			public void handle(JSONObject data, BridgeFunction function) {
				Logger.info(data.toString());
				if(extras==null){
					extras=new Bundle();
				}
				BridgeLinkMessage bridgeLinkMessage = JsonUtils.fromJson(data.toString(), BridgeLinkMessage.class);
				String href = bridgeLinkMessage.getData().getHref();
				if(!isWebUrl(href)){
					Logger.error("open_window ignored: " + href);
					return;
				}
				extras.putString(loadUrlKey,href);
				extras.putString(titleNameKey,bridgeLinkMessage.getData().getTitle());
				ActivityUtils.startActivity(WebViewActivity.this,WebViewActivity.class,extras);
			}
		});

		webView.setWebViewClient(new BridgeWebViewClient(webView, registry){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Messages queued before the page finished loading are sent once here. The list is
				// then set to null so later page loads skip this step.
				if(webView.getStartupMessage()!=null){
					for(BridgeMessage m:webView.getStartupMessage()){
						webView.dispatchMessage(m);
					}
					webView.setStartupMessage(null);
				}
			}
		});
		mWebViewLl.addView(webView);
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the height callback has not run yet, webView is null and sendDataToJs does nothing.
		sendDataToJs();
	}
	private void sendDataToJs(){
		// Sends a fixed string to the page's reload_data handler and treats the reply as a title
		// message, so the page can refresh the title each time the activity resumes.
		if(webView!=null)
			webView.callHandler("reload_data", "data from Java", new BridgeCallback() {

				@Override
				public void onCallBack(String responseData) {
					Logger.info("onCallBack: " + "reponse data from js " + responseData);
					setTitleFromJson(responseData);
				}

			});
	}
	@SuppressLint("CheckResult")
	private void loadShareInfo(String shareType) {
		// The dialog is hidden either by ShareHelper's onComplete or by the error consumer.
		showLoadingDialog();
		if(params==null){
			params=new HashMap<>();
		}
		params.put("token", UserPrefs.getServiceToken(this));
		params.put("type", shareType);
		ApiClient.getApiService().getShareInfo(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PosterResponse>() {
					@Override
					public void accept(PosterResponse posterResponse) throws Exception {
						PosterResponse.PosterData posterData = posterResponse.getData();
						String type = posterData.getType();
						String href = posterData.getHref();
						String title = posterData.getTitle();
						String content = posterData.getContent();
						// The logo URL is the OSS host and the logo path joined with nothing
						// between them.
						String logo = posterData.getOssHost() + posterData.getLogo();
						String cate = posterData.getCate();
						String systype = posterData.getSystype();
						int codeWidth = posterData.getCodeWidth();
						int codeX = posterData.getCodeX();
						int codeY = posterData.getCodeY();
						ShareHelper.share(WebViewActivity.this, type, systype, cate, title, content, logo, href,codeWidth,codeX,codeY,//二维码宽,x,y
								new ShareHelper.ShareCallback() {
									@Override
									public void onComplete() {
										hideLoadingDialog();
									}
								});
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						hideLoadingDialog();
						CountdownHelper.logError(throwable);
					}
				});
	}
	private void showLoadingDialog(){
		loadingDialog = WaitDialogFragment.getInstance();
		loadingDialog.show(getSupportFragmentManager(), WaitDialogFragment.TAG);
	}
	private  void hideLoadingDialog(){
		// isAdded stops a close attempt when the dialog was never attached or has already been
		// removed.
		if (loadingDialog != null && loadingDialog.isAdded()) {
			WaitDialogFragment.getInstance().closeDialog();
		}
	}
	private void setTitleFromJson(String json){
		final BridgeTitleMessage titleResponse = JsonUtils.fromJson(json, BridgeTitleMessage.class);
		// View.post runs the update on the UI thread, whichever thread delivers the JSON.
		mColumnNameTv.post(new Runnable() {
			@Override
			public void run() {
				mColumnNameTv.setText(titleResponse.getData().getTitle());
			}
		});
	}
	private void setupSslHandling() {
		// setWebViewClient replaces the current client, so calling this after setupWebView would
		// remove the bridge client and its startup-message dispatch.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书有误时不继续加载
				handler.cancel();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected int getStatusBarColorResId() {
		return 0;
	}

	@Override
	protected boolean isTitleBarVisible() {
		return true;
	}
	private void setupChromeClient() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Values below 100 update the bar and 100 hides it; no branch makes the bar
				// visible again.
				if (newProgress == 100) {
					mLoadPb.setVisibility(View.GONE);
				} else {
					mLoadPb.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings() {
		final WebSettings settings = webView.getSettings();

		settings.setSupportZoom(false);
		// Together with overview mode, the page is laid out at its own viewport width and then
		// zoomed out to fit the screen.
		settings.setUseWideViewPort(true);// 关键点
		settings.setLoadWithOverviewMode(true);

		settings.setDefaultTextEncodingName("utf-8");
		settings.setLoadsImagesAutomatically(true);
		settings.supportMultipleWindows();
		webView.requestFocusFromTouch();
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//Cache Control
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// For example, a files directory of /data/x/files gives /data/x/files/webcache, used for
		// both the database and app cache paths.
		final String cacheDirPath = getFilesDir().getAbsolutePath() + cacheDirName;
		Logger.error( "cacheDirPath=" + cacheDirPath );
		//设置数据库缓存路径
		settings.setDatabasePath(cacheDirPath);
		//设置 Application Caches 缓存目录
		settings.setAppCachePath(cacheDirPath);
		//开启 Application Caches 功能
		settings.setAppCacheEnabled(false);
	}
}
