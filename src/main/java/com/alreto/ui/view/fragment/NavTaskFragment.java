/*
 * Hosts a task page in a WebView that is thrown away and rebuilt rather than reused. initData
 * waits for the title bar's top padding to be applied, then wires the refresh layout and builds,
 * configures and loads the WebView. The page talks back through two bridge handlers: "task" sends
 * a numeric action that handleMenuAction dispatches, and "open_window" opens WebViewActivity with
 * a given URL and title. Pull-to-refresh and the AppConfig event both destroy the current WebView,
 * empty the container and repeat the create, chrome client, settings and load sequence. onResume
 * can ask the page to reload its data through the bridge.
 */
package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.custom.jsbridge.core.BridgeFunction;
import com.alreto.custom.jsbridge.core.BridgeHandler;
import com.alreto.custom.jsbridge.core.BridgeHandlerRegistry;
import com.alreto.custom.jsbridge.core.CustomWebView;
import com.alreto.custom.jsbridge.core.BridgeWebViewClient;
import com.alreto.custom.jsbridge.core.BridgeCallback;
import com.alreto.custom.jsbridge.handler.TaskHandler;
import com.alreto.custom.jsbridge.listener.TaskActionListener;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.model2.BaseResult;
import com.alreto.ui.model2.BridgeLinkMessage;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.WebViewActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.AlibcHelper;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;
import com.alreto.util.EventBusUtils;
import com.alreto.util.JsonUtils;
import com.alreto.util.ViewUtils;
import com.alreto.util.log.Logger;
import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;

/*
 * 任务WebView界面
 *
 */
public class NavTaskFragment extends BaseFragment {
    /**
     * Appended to the app's files directory to form the path given to the WebView database and app
     * cache settings.
     */
    private static final String WEB_CACHE_DIR = "/webcache";


    @BindView(R.id.nav_refresh_layout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.fl_title_bar)
    FrameLayout mTitleBarFl;
    @BindView(R.id.tv_base_title_name)
    TextView mTitleNameTv;
    @BindView(R.id.iv_go_back)
    ImageView mGoBackIv;
    @BindView(R.id.pb_load)
    ProgressBar mLoadPb;
    @BindView(R.id.ll_webview)
    LinearLayout mWebViewLl;
    //WebView
    private CustomWebView webView;
    /**
     * Created on the first open_window or menu action and then reused; each launch overwrites
     * load_url and title_name before passing the Bundle to WebViewActivity.
     */
    private Bundle pageArgs;

    /**
     * Starts the login guidance screen only when UserPrefs reports no login. The context argument
     * is used only for the check; the activity is started from getActivity().
     */
    public void redirectToLoginIfNeeded(Context context) {
        if (!UserPrefs.isLoggedIn(context)) {
            // User is not logged in, redirect to LoginGuidanceActivity
            Class<?> activityToStart = LoginGuidanceActivity.class;
            ActivityUtils.startActivity(getActivity(), activityToStart);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initData() {
        // Keeps the progress bar hidden until a page starts loading.
        setLoadingProgress(false, 0);
        mGoBackIv.setVisibility(View.INVISIBLE);//返回键不可见
        mTitleNameTv.setText(getActivity().getResources().getString(R.string.nav_task));//标题
        // The WebView is built only inside this callback, after applyTopPadding reports the
        // height, so webView stays null until then; callJsReloadData and the back helpers check
        // for that.
        ViewUtils.applyTopPadding(getActivity(), mTitleBarFl, new ViewUtils.HeightListener() {
            @Override
            public void onHeightChanged(int newHeight) {
                // Order matters: createWebView assigns webView, which setupChromeClient and
                // configureWebSettings dereference, and refreshPage loads only after the settings
                // are in place.
                initBaseView();
                setupRefresh();
                createWebView();
                setupChromeClient();
                configureWebSettings();
                refreshPage();
            }
        });
        // Registers for the AppConfig event handled by loginSucceedEvent; this happens at once,
        // before the WebView exists, and that handler builds its own WebView when needed.
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // getArguments() must be non-null here; the flag triggers a JavaScript-side data reload of
        // the current page, not a new URL load.
        if (getArguments().getBoolean("taskIsReLoad")) {
            Logger.info("刷新WebView");
            callJsReloadData();
        }
    }

    private void resetWebView() {
        //重置WebView
        if (this.webView != null) this.webView.destroy();
        if (mWebViewLl.getChildCount() > 0) mWebViewLl.removeAllViews();
        //加载WebView
        createWebView();
        setupChromeClient();
        configureWebSettings();
        loadTaskUrl();
    }

    private void refreshPage() {
        // A logged-out user is sent to the login guidance screen and no URL is loaded, so the new
        // WebView stays blank.
        if (UserPrefs.isLoggedIn(getActivity())) {// Session 存在
            loadTaskUrl();
        } else {
            goToLogin();
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void createWebView() {
        // Each call makes a new WebView with a fresh handler registry, so bridge handlers do not
        // carry over between rebuilds.
        webView = new CustomWebView(getActivity());
        webView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        BridgeHandlerRegistry bridgeHandler = new BridgeHandlerRegistry();
        TaskHandler taskHandler = new TaskHandler();
        bridgeHandler.register("task", taskHandler);
        taskHandler.setListener(new TaskActionListener() {
            @Override
            public void onAction(String action) {
                // The page sends the action as a string; a non-numeric value makes parseInt throw
                // NumberFormatException.
                handleMenuAction(Integer.parseInt(action));
            }
        });
        bridgeHandler.register("open_window", new BridgeHandler() {
            @Override
            public void handle(JSONObject data, BridgeFunction function) {
                Logger.info(data.toString());
                if (pageArgs == null) pageArgs = new Bundle();
                // The JSON is parsed into BridgeLinkMessage, and its data url and title become
                // load_url and title_name; the function argument is not called, so the page gets
                // no reply.
                BridgeLinkMessage message = JsonUtils.fromJson(data.toString(), BridgeLinkMessage.class);
                pageArgs.putString("load_url", message.getData().getUrl());//url
                pageArgs.putString("title_name", message.getData().getTitle());//title name
                ActivityUtils.startActivity(getActivity(), WebViewActivity.class, pageArgs);
            }
        });
        // The client receives the registry so requests from the page reach the named handlers; the
        // WebView is added to the container last.
        webView.setWebViewClient(new BridgeWebViewClient(webView, bridgeHandler));
        mWebViewLl.addView(webView);
    }

    private void callJsReloadData() {
        if (webView == null) return;
        // Calls the page's reload_data handler with a fixed string; the reply is only logged.
        webView.callHandler("reload_data", "data from Java", new BridgeCallback() {
            @Override
            public void onCallBack(String data) {
                Logger.info("onCallBack: reponse data from js " + data);
            }
        });
    }

    private void setupRefresh() {
        // Binds the refresh helper singleton to this layout with a refresh listener only; the
        // second listener and the scroll listener are null.
        RefreshHelper
                .getInstance()
                .bindLayout(mRefreshLayout)
                .setListeners(
                        new RefreshCallbacks.RefreshListener() {
                            @Override
                            public void onRefresh() {
                                // Shows the bar at zero, rebuilds the WebView and ends the refresh
                                // animation right away without waiting for the page; the chrome
                                // client then drives the bar.
                                setLoadingProgress(true, 0);
                                resetWebView();
                                mRefreshLayout.finishRefresh();
                            }
                        },
                        null)
                .bindScrollListener(null);
    }

    /**
     * Runs on the main thread for each posted AppConfig; the payload is unused, and UserPrefs
     * decides between rebuilding and tearing down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucceedEvent(final AppConfig appConfig) {

        if (UserPrefs.isLoggedIn(getActivity())) {
            // Session 存在
            // 已有的 WebView 先销毁移除再重建, 不叠两个页面
            if (this.webView != null) this.webView.destroy();
            if (mWebViewLl.getChildCount() > 0) mWebViewLl.removeAllViews();
            createWebView();
            setupChromeClient();
            configureWebSettings();
            loadTaskUrl();
        } else {//退出登录
            // On logout the page is removed and nothing replaces it until a later logged-in event
            // or a pull-to-refresh.
            if (this.webView != null) this.webView.destroy();
            if (mWebViewLl.getChildCount() > 0) mWebViewLl.removeAllViews();
        }
    }


    /**
     * Dispatches numeric actions from the task handler; a code with no case, such as 2, is
     * ignored.
     */
    private void handleMenuAction(int action) {

        if (pageArgs == null) {
            pageArgs = new Bundle();
        }

        switch (action) {
            case 1://授权
                // When AlibcHelper already has a session, it logs out first and logs in again only
                // after a successful logout; a failed logout ends the flow with a log line.
                if (AlibcHelper.isLoggedIn()) {//已登录淘宝，取消，重新登录
                    AlibcHelper.logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int code) {
                            Logger.info("取消授权成功");
                            loginAndUploadUser();
                        }

                        @Override
                        public void onFailure(int code, String s) {
                            Logger.info("取消授权失败");
                        }
                    });
                } else {//未登录淘宝，直接登录
                    loginAndUploadUser();
                }
                break;
            case 3:
                EventBusUtils.post(0);
                break;
            case 4:
                // Asks for notice permission only when it is off; the page sees the new state only
                // on its next load, because loadTaskUrl puts it in the notice parameter.
                if (!isNoticeEnabled()) {
                    ActivityUtils.requestNotice(getActivity());
                }
                break;
            case 5://邀请好友
                // Builds a fixed base plus the service token as the last path segment, so a token
                // abc gives a path ending in invite/abc.
                String inviteUrl = ViewUtils.newStringBuilder()
                        .append("https://h5.shop.example/#/invite")
                        .append("/")
                        .append(UserPrefs.getServiceToken(getActivity())).toString();
                pageArgs.putString("load_url", inviteUrl);//url
                pageArgs.putString("title_name", "邀请好友");
                ActivityUtils.startActivity(getActivity(), WebViewActivity.class, pageArgs);
                break;
            case 6://金币钱包
                // Same pattern as the invite case, with the wallet path and a title from string
                // resources.
                String coinUrl = ViewUtils.newStringBuilder()
                        .append("https://h5.shop.example/#/wallet")
                        .append("/")
                        .append(UserPrefs.getServiceToken(getActivity())).toString();
                pageArgs.putString("load_url", coinUrl);//url
                pageArgs.putString("title_name", getActivity().getResources().getString(R.string.webview_title_gold_coin_purse));
                ActivityUtils.startActivity(getActivity(), WebViewActivity.class, pageArgs);
                break;
            case 7:
                EventBusUtils.post(0);
                break;
            case 8://返回
                // Steps the WebView back one history entry if there is one.
                goBackInWeb();
                break;
        }
    }

    private void loginAndUploadUser() {
        // Shows the AlibcHelper login. On success it reads the session and uploads its fields with
        // the service token; on either outcome it asks the page to reload data.
        AlibcHelper.showLogin(new AlibcLoginCallback() {

            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(final int code) {
                Logger.error("登陆成功: " + code);
                final Session session = AlibcHelper.getSession();
                String avatar_url = session.avatarUrl;
                String nick = session.nick;
                String openId = session.openId;
                String openSid = session.openSid;

                //上传用户信息
                HashMap<String, String> params = new HashMap<String, String>();
                Logger.info("用户唯一标识: " + openSid);
                Logger.info("用户昵称: " + nick);
                Logger.info("avatar_url: " + avatar_url);
                Logger.info("top_access_token: ");
                Logger.info("token: ***");

                // openSid is sent as user_id_str, and top_access_token is always sent empty.
                params.put("user_id_str", openSid);
                params.put("nick", nick);
                params.put("avatar_url", avatar_url);
                params.put("top_access_token", "");
                params.put("token", UserPrefs.getServiceToken(getActivity()));

                // The page reload is requested before the upload starts, so it does not wait for
                // the server result.
                callJsReloadData();
                // The upload runs on the IO scheduler and is observed on the main thread; results
                // are only logged, errors go to CountdownHelper.logError, and the returned
                // Disposable is not kept.
                ApiClient.getApiService()
                        .uploadUserInfo(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResult>() {
                            @Override
                            public void accept(BaseResult result) throws Exception {
                                Logger.info("回调状态: " + result.getCode() + "　上传用户信息回调: " + result.getMessage());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                CountdownHelper.logError(throwable);
                            }
                        });
            }

            @Override
            public void onFailure(int code, String s) {
                callJsReloadData();
            }
        });
    }


    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and reset to zero; any lower value shows it at that
                // value, so 40 shows 40.
                if (newProgress == 100) {
                    setLoadingProgress(false, 0);
                } else {
                    setLoadingProgress(true, newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        // WebViewSettings
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        // A wide viewport with overview mode lays the page out at its declared width and scales it
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.supportMultipleWindows();
        webView.requestFocusFromTouch();//触摸焦点起作用
        //是否允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        // JavaScript must stay on for the bridge handlers and reload_data calls to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Manage cache-folder
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The files directory plus /webcache is used for the database and app cache paths, while
        // the app cache itself is switched off below.
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + WEB_CACHE_DIR;
        Logger.error("cacheDirPath=" + cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(false);
    }

    private void goToLogin() {
        ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
    }

    private boolean isNoticeEnabled() {
        return ActivityUtils.isNoticeEnabled(getActivity());
    }

    // Loading-ProgressBar
    private void setLoadingProgress(boolean load, int progress) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        mLoadPb.setVisibility(load ? View.VISIBLE : View.GONE);
        mLoadPb.setProgress(progress);
    }

    private void loadTaskUrl() {
        // The URL is the task base, then the service token as a path segment, then notice=1 or
        // notice=0 from the current notification setting.
        String url = ViewUtils.newStringBuilder()
                .append("https://h5.shop.example/#/task")
                .append("/")
                .append(UserPrefs.getServiceToken(getActivity()))
                .append("?")
                .append("notice")
                .append("=")
                .append(isNoticeEnabled() ? 1 : 0).toString();
        Logger.info(url);
        // webView must already be assigned; every caller creates it first.
        webView.loadUrl(url);
    }

    public void goBackInWeb() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Lets a host decide whether back should step the page history instead of leaving; returns
     * false while no WebView exists.
     */
    public boolean canGoBackInWeb() {
        return webView != null && webView.canGoBack();
    }
}
