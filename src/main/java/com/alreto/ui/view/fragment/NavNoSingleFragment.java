package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.custom.jsbridge.core.BridgeFunction;
import com.alreto.custom.jsbridge.core.BridgeHandler;
import com.alreto.custom.jsbridge.core.BridgeHandlerRegistry;
import com.alreto.custom.jsbridge.core.BridgeWebViewClient;
import com.alreto.custom.jsbridge.core.CustomWebView;
import com.alreto.ui.model2.BridgeTitleMessage;
import com.alreto.ui.view.base.BaseActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.util.EventBusUtils;
import com.alreto.util.JsonUtils;

import org.json.JSONObject;

/*
 * 免单WebView界面，网页标题经 EventBus 发给 NoSingleActivity 的标题栏
 */
public class NavNoSingleFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_no_single;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // Shows the content over any status page the wrapper might be showing.
        initBaseView();
        // 宿主 NoSingleActivity 加入本页前显示了加载中，由本页结束
        ((BaseActivity) getActivity()).hideLoading();
        LinearLayout webViewLl = getView().findViewById(R.id.ll_webview);
        // A new WebView is built each time the view is created and lives only inside ll_webview.
        CustomWebView webView = new CustomWebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BridgeHandlerRegistry registry = new BridgeHandlerRegistry();
        // The key must match the handler name the page sends its title under.
        registry.register("document.title", new BridgeHandler() {
            @Override
            public void handle(JSONObject data, BridgeFunction function) {
                // 页面消息经 BridgeWebViewClient 在主线程到达，NoSingleActivity 在发送线程(POSTING)里改标题
                BridgeTitleMessage message = JsonUtils.fromJson(data.toString(), BridgeTitleMessage.class);
                // The title is posted as a plain String, so every subscriber to String events
                // receives it.
                EventBusUtils.post(message.getData().getTitle());
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView, registry));
        webView.getSettings().setJavaScriptEnabled(true);
        webViewLl.addView(webView);
        // The service token is read when the view is created and appended to the page path.
        webView.loadUrl("https://h5.shop.example/#/mindan/" + UserPrefs.getServiceToken(getActivity()));
    }
}
