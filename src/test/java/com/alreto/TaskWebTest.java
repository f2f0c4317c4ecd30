package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alreto.custom.jsbridge.core.CustomWebView;
import com.alreto.d.share.ShareHelper;
import com.alreto.d.share.ShareIntentHelper;
import com.alreto.stub.StubServer;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.MainActivity;
import com.alreto.ui.view.activity.SettingsActivity;
import com.alreto.ui.view.activity.WebViewActivity;
import com.alreto.ui.view.adapter.HomeGridAdapter;
import com.alreto.ui.view.fragment.NavTaskFragment;
import com.alreto.ui.view.fragment.WaitDialogFragment;
import com.alreto.util.EventBusUtils;
import com.alreto.util.PrefsUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** J23 the task centre, J24 Taobao authorisation, J32 the in-app web page, J33-J37 the pages reached through it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskWebTest {

    /** The first view of the type under a view that passes the test (the bridge web view, a grid), or null. */
    private static <T> T find(View v, Class<T> type, Predicate<T> test) {
        // Pre-order depth-first search: a view is tested before its children, so the outermost
        // match wins, and the predicate only sees views already of the type.
        if (type.isInstance(v) && test.test(type.cast(v))) {
            return type.cast(v);
        }
        // The instanceof check in the condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, test);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static CustomWebView web(Activity a) {
        final View root = a.getWindow().getDecorView();
        // The bridge web view can appear only after setup has run, so wait until it exists; the
        // second lookup then returns that same first match.
        Backend.await(() -> find(root, CustomWebView.class, x -> true) != null);
        return find(root, CustomWebView.class, x -> true);
    }

    /** The page sends a bridge message, as its WebViewJavascriptBridge does. */
    private static void send(WebView w, String handler, String data) throws Exception {
        // The data is spliced in unquoted, so callers must pass a JSON value such as an object
        // literal.
        String json = "{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}";
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "jsbridge://message/" + URLEncoder.encode(json, "UTF-8"));
        // Handlers may post to the main looper; idling runs them before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page has loaded: the bridge sends what it queued. */
    private static void loaded(WebView w) {
        // Tests that look for an outgoing message such as reload_data in last() must call this
        // first, because until the page has finished loading nothing Java sends reaches loadUrl.
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
    }

    private static String last(WebView w) {
        // Messages Java sends to the page also arrive as loadUrl calls, so after one of them this
        // holds that message rather than the page address.
        return shadowOf(w).getLastLoadedUrl();
    }

    private static Intent next(Activity a) {
        // Each call pops one recorded intent, and null means none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
    }

    /** MainActivity started, its permission request left aside. */
    private static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Let startup work run, then drop the intents it started, so next() only sees what the
        // test's own taps start.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(c.get()).clearNextStartedActivities();
        return c;
    }

    /** 任务页停在顶部时上拉: 不拉出底部"加载更多" */
    @Test
    public void pullUpAtTheTopOfTheTaskPageLeavesNoFooterOut() throws Exception {
        Backend.start();
        Backend.signIn();
        ActivityController<MainActivity> c = main();
        c.get().findViewById(R.id.rbtn_nav_task).performClick();
        CustomWebView w = web(c.get());
        loaded(w);
        // 真机上网页铺满 ll_webview 并接住触摸 (这里的 WebView 量不出大小, 由它的容器代接)
        ((View) w.getParent()).setOnTouchListener((v, e) -> true);
        View refresh = c.get().findViewById(R.id.nav_refresh_layout);
        Backend.pullUp(refresh);
        // 画几帧, 让拉动的回弹动画走完
        View page = (View) refresh.getParent();
        // Drawing needs a nonzero size; the @Config qualifiers give a 360x640dp screen at xhdpi,
        // which is 720x1280 pixels.
        Bitmap frame = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            // Three 500 ms steps move the clock 1.5 s in all, with a draw after each so
            // frame-driven animation steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            page.draw(new Canvas(frame));
        }
        // A scroll of 0 means nothing, footer included, is left pulled out.
        assertEquals(0, refresh.getScrollY());
    }

    @Test
    public void taskCentreLoadsPageOpensWalletAndReloadsOnReturn() throws Exception {
        Backend.start();
        Backend.signIn();
        ActivityController<MainActivity> c = main();
        c.get().findViewById(R.id.rbtn_nav_task).performClick();
        CustomWebView w = web(c.get());
        assertEquals("https://h5.shop.example/#/task/tok-alice?notice=1", last(w));
        loaded(w);

        send(w, "task", "{\"action\":\"6\"}");
        Intent wallet = next(c.get());
        assertEquals("https://h5.shop.example/#/wallet/tok-alice", wallet.getStringExtra("load_url"));
        WebViewActivity page = open(wallet);
        assertEquals("https://h5.shop.example/#/wallet/tok-alice", last(web(page)));
        assertTrue(Backend.shows(page.getWindow().getDecorView(), "金币钱包"));

        // Pausing and resuming stands for coming back from the wallet page; the task page must
        // then be told to reload.
        c.pause().resume();
        assertTrue(last(w).contains("\"handlerName\":\"reload_data\""));
    }

    @Test
    public void taskPageIsGatedRebuiltAfterSignInAndReloadedWhenTabShownAgain() throws Exception {
        Backend.start();
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        main.findViewById(R.id.rbtn_nav_task).performClick();
        // While signed out, the tab only starts login guidance and builds no web view.
        assertEquals(LoginGuidanceActivity.class.getName(), next(main).getComponent().getClassName());
        assertNull(find(main.getWindow().getDecorView(), CustomWebView.class, x -> true));

        Backend.signIn();
        main.findViewById(R.id.rbtn_nav_task).performClick();
        CustomWebView w = web(main);
        loaded(w);
        main.findViewById(R.id.rbtn_nav_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rbtn_nav_task).performClick();
        c.pause().resume();
        assertTrue(last(w).contains("\"handlerName\":\"reload_data\""));

        // 设置里退出登录：网页销毁；再登录（登录页发出的事件）：网页重建并加载
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out in a separate activity must still remove the page held by MainActivity.
        assertNull(find(main.getWindow().getDecorView(), CustomWebView.class, x -> true));
        Backend.signIn();
        // The AppConfig posted on the event bus serves as the login event; web() then waits for
        // the rebuilt page.
        AppConfig login = new AppConfig();
        login.setChannel("小艾");
        EventBusUtils.post(login);
        assertEquals("https://h5.shop.example/#/task/tok-alice?notice=1", last(web(main)));
    }

    @Test
    public void loginEventWhileTaskPageIsUpKeepsOnePage() throws Exception {
        Backend.start();
        Backend.signIn();
        MainActivity main = main().get();
        main.findViewById(R.id.rbtn_nav_task).performClick();
        CustomWebView w = web(main);
        ViewGroup holder = (ViewGroup) w.getParent();
        // A login event while the page already exists must replace it, not add a second one.
        EventBusUtils.post(new AppConfig());
        // 旧页面销毁移除, 只留新建的一个
        assertEquals(1, holder.getChildCount());
        assertTrue(shadowOf(w).wasDestroyCalled());
        assertEquals("https://h5.shop.example/#/task/tok-alice?notice=1", last((WebView) holder.getChildAt(0)));
    }

    @Test
    public void taskBridgeActions() throws Exception {
        Backend.start();
        Backend.signIn();
        MainActivity main = main().get();
        main.findViewById(R.id.rbtn_nav_task).performClick();
        CustomWebView w = web(main);

        // This call uses the "url" key; the web page test below uses "href".
        send(w, "open_window", "{\"url\":\"http://h5.shop.example/#/rule\",\"title\":\"任务规则\"}");
        Intent rule = next(main);
        assertEquals("http://h5.shop.example/#/rule", rule.getStringExtra("load_url"));
        assertEquals("任务规则", rule.getStringExtra("title_name"));

        // With notifications on, action 4 starts nothing; once they are off, it opens the
        // notification settings.
        send(w, "task", "{\"action\":\"4\"}");
        assertNull(next(main));
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        send(w, "task", "{\"action\":\"4\"}");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next(main).getAction());

        shadowOf(w).pushEntryToHistory("http://h5.shop.example/#/task/tok-alice");
        shadowOf(w).pushEntryToHistory("http://h5.shop.example/#/task/sign");
        shadowOf(w).pushEntryToHistory("http://h5.shop.example/#/task/sign/ok");
        // With three history entries, one back press after action 8 must call goBack twice.
        send(w, "task", "{\"action\":\"8\"}");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(w).getGoBackInvocations());

        // After action 3, only the task fragment is hidden.
        send(w, "task", "{\"action\":\"3\"}");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof NavTaskFragment, f.isHidden());
        }
    }

    /** 任务页有历史时切到首页: 返回键不再交给隐藏的任务页, 而是提示再点一次退出 */
    @Test
    public void backOnHomeIsNotTakenByTheHiddenTaskPage() throws Exception {
        Backend.start();
        Backend.signIn();
        MainActivity main = main().get();
        main.findViewById(R.id.rbtn_nav_task).performClick();
        CustomWebView w = web(main);
        shadowOf(w).pushEntryToHistory("http://h5.shop.example/#/task/tok-alice");
        shadowOf(w).pushEntryToHistory("http://h5.shop.example/#/task/sign");
        main.findViewById(R.id.rbtn_nav_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two history entries would let the page go back, but once it is hidden it must not
        // consume the key.
        assertEquals(0, shadowOf(w).getGoBackInvocations());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再点一次退出"));
    }

    @Test
    public void authoriseTaobaoUploadsAccountAndReloadsPage() throws Exception {
        Backend.start();
        Backend.signIn();
        MainActivity main = main().get();
        main.findViewById(R.id.rbtn_nav_task).performClick();
        CustomWebView w = web(main);
        loaded(w);

        send(w, "task", "{\"action\":\"1\"}");
        // Action 1 asks the page to reload at once; the account upload arrives later, hence the
        // wait.
        assertTrue(last(w).contains("\"handlerName\":\"reload_data\""));
        Backend.await(() -> StubServer.lastRequest("user/taobao_auth") != null);
        StubServer.Request upload = StubServer.lastRequest("user/taobao_auth");
        assertEquals("stub_tb_opensid", upload.params.get("user_id_str"));
        assertEquals("淘宝用户", upload.params.get("nick"));
        assertEquals("tok-alice", upload.params.get("token"));

        // 已授权过：先退出淘宝再重新登录
        AlibcLogin.requests.clear();
        send(w, "task", "{\"action\":\"1\"}");
        assertEquals(Arrays.asList("logout", "showLogin"), AlibcLogin.requests);
    }

    @Test
    public void webPageTakesTitleOpensWindowsAndGoesBackInPage() throws Exception {
        Backend.start();
        Backend.signIn();
        WebViewActivity page = open(new Intent().putExtra("load_url", "http://h5.shop.example/#/act/1").putExtra("title_name", "夏日狂欢节"));
        View root = page.getWindow().getDecorView();
        CustomWebView w = web(page);
        assertEquals("http://h5.shop.example/#/act/1", last(w));
        assertTrue(Backend.shows(root, "夏日狂欢节"));

        send(w, "document.title", "{\"title\":\"会场主页\"}");
        assertTrue(Backend.shows(root, "会场主页"));

        send(w, "open_window", "{\"href\":\"https://h5.shop.example/#/act/2\",\"title\":\"分会场\"}");
        Intent second = next(page);
        assertEquals("https://h5.shop.example/#/act/2", second.getStringExtra("load_url"));
        assertEquals("分会场", second.getStringExtra("title_name"));

        shadowOf(w).pushEntryToHistory("http://h5.shop.example/#/act/1");
        shadowOf(w).pushEntryToHistory("http://h5.shop.example/#/act/1/list");
        // A back press with page history goes back inside the page and keeps the activity open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The toolbar back icon finishes the page even when history remains.
        page.findViewById(R.id.iv_go_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageBridgeRules() throws Exception {
        Backend.start();
        Backend.signIn();
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("load_url", "http://h5.shop.example/#/act/3").putExtra("title_name", "数码好物节")).setup().visible();
        WebViewActivity page = c.get();
        CustomWebView w = web(page);
        loaded(w);

        // 只打开 http(s) 地址
        send(w, "open_window", "{\"href\":\"taobao://item.taobao.com/item.htm?id=1\",\"title\":\"淘宝\"}");
        send(w, "open_window", "{\"title\":\"无地址\"}");
        assertNull(next(page));

        // 回到页面时页面重载数据，回复里的标题成为标题
        c.pause().resume();
        // Java numbers its callbacks; this is the first on this page, so the reply below must use
        // the same id, JAVA_CB_1.
        assertTrue(last(w).contains("\"callbackId\":\"JAVA_CB_1\",\"handlerName\":\"reload_data\""));
        String reply = "{\"responseId\":\"JAVA_CB_1\",\"responseData\":{\"data\":{\"title\":\"已刷新\"}}}";
        // Sent directly, not through send(), because a reply carries responseId instead of
        // handlerName.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "jsbridge://message/" + URLEncoder.encode(reply, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.shows(page.getWindow().getDecorView(), "已刷新"));

        send(w, "close_window", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageSharesPosterAndClosesSpinnerWhenRefused() throws Exception {
        Backend.start();
        Backend.signIn();
        Backend.serveImages();
        // The recorded shares are static, so entries from earlier tests are removed first.
        ShareAction.shares.clear();
        WebViewActivity page = open(new Intent().putExtra("load_url", "http://h5.shop.example/#/invite/tok-alice").putExtra("title_name", "邀请好友"));
        CustomWebView w = web(page);

        send(w, "open_share", "{\"type\":\"wxfriend\"}");
        // The share only happens after the poster request completes, so wait for it.
        Backend.await(() -> !ShareAction.shares.isEmpty());
        StubServer.Request req = StubServer.lastRequest("share/poster");
        assertEquals("tok-alice", req.params.get("token"));
        assertEquals("wxfriend", req.params.get("type"));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shares.get(0).getPlatform());
        assertNotNull(((UMImage) ShareAction.shares.get(0).getMedia()).getBitmap());
        assertFalse(WaitDialogFragment.getInstance().isAdded());

        // 服务器拒绝（登录已失效）：等待框也要关掉
        PrefsUtils.putValue(page, "service_token", "tok-stale");
        send(w, "open_share", "{\"type\":\"wxfriend\"}");
        Backend.await(() -> !WaitDialogFragment.getInstance().isAdded());
        // The refused request did carry the stale token, and no second share followed.
        assertEquals("tok-stale", StubServer.lastRequest("share/poster").params.get("token"));
        assertEquals(1, ShareAction.shares.size());
        // System properties are JVM-wide; clearing them keeps them out of later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void entriesOpenTheirPagesWithTheUrlsTheyBuild() throws Exception {
        Backend.start();
        Backend.signIn();
        final MainActivity main = main().get();
        View root = main.getWindow().getDecorView();
        // find() needs a Class, hence the raw AdapterView; the home grid is told apart by its
        // adapter.
        Predicate<AdapterView> homeGrid = g -> g.getAdapter() instanceof HomeGridAdapter;
        Backend.await(() -> find(root, AdapterView.class, homeGrid) != null);
        find(root, AdapterView.class, homeGrid).performItemClick(null, 1, 1);
        List<Intent> opened = new ArrayList<>(Arrays.asList(next(main)));

        main.findViewById(R.id.rbtn_nav_user_center).performClick();
        // The order count entry builds its address from this stored URL, so wait until the user
        // centre has saved it.
        Backend.await(() -> !"".equals(PrefsUtils.getValue(main, "order_statistics_url", "")));
        AdapterView<?> list = main.findViewById(R.id.user_center_listview);
        AdapterView<?> fans = main.findViewById(R.id.gv_fans_centen);
        AdapterView<?> more = main.findViewById(R.id.gv_more);
        // In tap order these match expected rows 1 to 6: withdraw, wallet, order count, guide,
        // invite, customer service.
        for (Object[] tap : new Object[][] {{list, 1}, {list, 2}, {fans, 0}, {more, 0}, {more, 2}, {more, 4}}) {
            ((AdapterView<?>) tap[0]).performItemClick(null, (Integer) tap[1], 0);
            opened.add(next(main));
        }

        // Row 0 comes from the home grid tap. Schemes differ between entries, so each address is
        // compared in full.
        String[][] expected = {
                {"http://h5.app.example/#/invite/tok-alice", "邀请粉丝"},
                {"https://h5.app.example/#/withdraw_new/tok-alice", "我的提现"},
                {"https://h5.app.example/#/wallet/tok-alice", "金币钱包"},
                {"http://h5.shop.example/#/order_count/tok-alice", "订单统计"},
                {"http://h5.app.example/#/help/save_money", "省钱攻略"},
                {"https://h5.app.example/#/invite/tok-alice", "邀请有礼"},
                {"https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID#/", "客服中心"}};
        for (int i = 0; i < expected.length; i++) {
            WebViewActivity page = open(opened.get(i));
            assertEquals(expected[i][0], last(web(page)));
            assertTrue(expected[i][1], Backend.shows(page.getWindow().getDecorView(), expected[i][1]));
        }

        // 退出登录后：提现、攻略去登录，客服中心照常打开
        PrefsUtils.remove(main, "is_logoin");
        list.performItemClick(null, 1, 1);
        assertEquals(LoginGuidanceActivity.class.getName(), next(main).getComponent().getClassName());
        more.performItemClick(null, 0, 0);
        assertEquals(LoginGuidanceActivity.class.getName(), next(main).getComponent().getClassName());
        // The customer-service entry opens its page even when signed out.
        more.performItemClick(null, 4, 4);
        assertEquals(WebViewActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void systemShareGoesOnceToAnInstalledTarget() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo qzone = new PackageInfo();
        qzone.packageName = "com.qzone";
        qzone.applicationInfo = new ApplicationInfo();
        qzone.applicationInfo.packageName = "com.qzone";
        // Installing the package lets the share find QQ Zone and address it directly.
        shadowOf(a.getPackageManager()).installPackage(qzone);
        int[] done = new int[1];
        // QQ空间: 系统分享打开 QQ 空间
        ShareHelper.share(a, ShareHelper.CHANNEL_QQ_ZONE, ShareHelper.CHANNEL_SYS, "text", "", "好物分享", null, null, 0, 0, 0, () -> done[0]++);
        assertEquals("com.qzone", next(a).getComponent().getPackageName());
        // 短信: 只发短信, 回调一次
        ShareHelper.share(a, ShareHelper.CHANNEL_NOTE, ShareHelper.CHANNEL_SYS, "text", "", "好物分享", null, null, 0, 0, 0, () -> done[0]++);
        assertEquals(Intent.ACTION_SENDTO, next(a).getAction());
        assertNull(next(a));
        // Each of the two successful shares calls back exactly once.
        assertEquals(2, done[0]);
        // 没装微信 / QQ: 提示先下载, 不去打开
        ShareHelper.share(a, ShareHelper.CHANNEL_WX_FRIEND, ShareHelper.CHANNEL_SYS, "text", "", "好物分享", null, null, 0, 0, 0, null);
        assertEquals("没有检测到\"微信\",请先下载!", ShadowToast.getTextOfLatestToast());
        ShareIntentHelper.shareSingleImageToApp(a, ShareIntentHelper.ShareTarget.TENCENT_SHARE_FRIENDS, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals("没有检测到\"腾讯QQ\",请先下载!", ShadowToast.getTextOfLatestToast());
        // Neither missing app caused an activity to start.
        assertNull(next(a));
    }
}
