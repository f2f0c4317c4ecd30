package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alreto.stub.StubServer;
import com.alreto.ui.view.activity.FootPrintActivity;
import com.alreto.ui.view.activity.InviteFansActivity;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.MainActivity;
import com.alreto.ui.view.activity.MyFansActivity;
import com.alreto.ui.view.activity.NoSingleActivity;
import com.alreto.ui.view.activity.OrderManageActivity;
import com.alreto.ui.view.activity.SettingsActivity;
import com.alreto.ui.view.activity.WebViewActivity;
import com.alreto.util.PrefsUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/** J25 the free-order tab, J26 the user centre, J38 feedback, J39 clearing the cache, J40 settings and log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCenterTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Launches MainActivity as WelcomeActivity does and taps the user-centre tab. */
    private View openUserCentre() {
        // Sign-in is left to each test, which calls Backend.signIn before this when needed.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        main.findViewById(R.id.rbtn_nav_user_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty body is intended: every call pops one recorded intent, so this drains them
        // all.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 之前打开的页面不算
        }
        return main.getWindow().getDecorView();
    }

    /** Taps an item of a list or grid and returns the activity it started (null if none). */
    private Intent tap(int listId, int position) {
        AbsListView list = main.findViewById(listId);
        // The child at the position is passed as the clicked view, and the position doubles as the
        // id; the list is laid out because the activity is visible.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static WebView webViewIn(Activity a) {
        // The web view is the first child that the activity adds to ll_webview.
        return (WebView) ((ViewGroup) a.findViewById(R.id.ll_webview)).getChildAt(0);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Work posted during setup has to run before the screen can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void userCentreShowsAccountFromServerAndEntriesOpenTheirScreens() {
        Backend.start();
        Backend.signIn();
        final View root = openUserCentre();
        // 可提现 = Alice 已结算订单的佣金 40 + 7 + 20 + 9 + 4.6
        Backend.await(() -> Backend.shows(root, "80.6元"));
        assertEquals("tok-alice", StubServer.lastRequest("user/info").params.get("token"));
        assertEquals("小艾", text(main, R.id.tv_username));
        assertEquals("高级会员", text(main, R.id.tv_level));
        assertTrue(main.findViewById(R.id.ll_level).isShown());
        assertEquals("2", text(main, R.id.tv_today_order));
        assertEquals("19.5", text(main, R.id.tv_today_province));
        assertEquals("2", PrefsUtils.getString(main, "order_today_count"));
        // 再次切到个人中心时重新请求
        main.findViewById(R.id.rbtn_nav_home).performClick();
        main.findViewById(R.id.rbtn_nav_user_center).performClick();
        // Two requests: one on the first visit and one on coming back to the tab.
        Backend.await(() -> StubServer.requests().stream().filter(r -> r.path.equals("user/info")).count() == 2);

        assertEquals(OrderManageActivity.class.getName(), tap(R.id.user_center_listview, 0).getComponent().getClassName());
        assertEquals("https://h5.app.example/#/withdraw_new/tok-alice", tap(R.id.user_center_listview, 1).getStringExtra("load_url"));
        assertEquals("https://h5.app.example/#/wallet/tok-alice", tap(R.id.user_center_listview, 2).getStringExtra("load_url"));
        assertEquals("http://h5.shop.example/#/order_count/tok-alice", tap(R.id.gv_fans_centen, 0).getStringExtra("load_url"));
        assertEquals(MyFansActivity.class.getName(), tap(R.id.gv_fans_centen, 1).getComponent().getClassName());
        assertEquals(InviteFansActivity.class.getName(), tap(R.id.gv_fans_centen, 2).getComponent().getClassName());
        assertEquals("http://h5.app.example/#/help/save_money", tap(R.id.gv_more, 0).getStringExtra("load_url"));
        assertEquals(FootPrintActivity.class.getName(), tap(R.id.gv_more, 1).getComponent().getClassName());
        assertEquals("https://h5.app.example/#/invite/tok-alice", tap(R.id.gv_more, 2).getStringExtra("load_url"));
        // Position 3 is the cache cell, tapped in the cache test; 4 opens customer service.
        Intent service = tap(R.id.gv_more, 4);
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("客服中心", service.getStringExtra("title_name"));
    }

    @Test
    public void signedOutUserCentreAsksForLogin() {
        Backend.start();
        final View root = openUserCentre();
        assertEquals("未登陆", text(main, R.id.tv_username));
        assertFalse(main.findViewById(R.id.ll_fans_center).isShown());
        assertFalse(main.findViewById(R.id.ll_level).isShown());
        assertTrue(Backend.shows(root, "0.0元"));
        for (int[] entry : new int[][] {{R.id.user_center_listview, 0}, {R.id.user_center_listview, 1},
                {R.id.gv_more, 0}, {R.id.gv_more, 1}, {R.id.gv_more, 2}}) {
            assertEquals(LoginGuidanceActivity.class.getName(), tap(entry[0], entry[1]).getComponent().getClassName());
        }
        main.findViewById(R.id.ll_login).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 免单也要先登录
        main.findViewById(R.id.ivbtn_nav_no_single).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // While signed out, no account request is sent at all.
        assertNull(StubServer.lastRequest("user/info"));
    }

    @Test
    public void noSingleTabOpensFreeOrderPageWithTokenAndPageTitle() throws Exception {
        Backend.start();
        Backend.signIn();
        openUserCentre();
        main.findViewById(R.id.ivbtn_nav_no_single).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoSingleActivity.class.getName(), next.getComponent().getClassName());

        NoSingleActivity page = start(NoSingleActivity.class, next);
        assertEquals("免单", text(page, R.id.tv_base_title_name));
        WebView web = webViewIn(page);
        assertEquals("https://h5.shop.example/#/mindan/tok-alice", shadowOf(web).getLastLoadedUrl());
        // 页面经 JS 桥发来标题
        String message = "{\"handlerName\":\"document.title\",\"data\":{\"title\":\"0元免单专区\"}}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jsbridge://message/" + URLEncoder.encode(message, "UTF-8"));
        assertEquals("0元免单专区", text(page, R.id.tv_base_title_name));
    }

    @Test
    public void feedbackEntryOpensFeedbackPage() {
        Backend.start();
        openUserCentre();
        // The feedback entry at position 5 opens without signing in.
        Intent next = tap(R.id.gv_more, 5);
        WebViewActivity page = start(WebViewActivity.class, next);
        assertEquals("意见反馈", text(page, R.id.tv_base_title_name));
        assertEquals("https://h5.app.example/#/feedback", shadowOf(webViewIn(page)).getLastLoadedUrl());
    }

    @Test
    public void clearCacheFromMenuAndWhenMainEnds() throws Exception {
        Backend.start();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // 2 * 1024 * 1024 bytes is 2 MiB, shown as "2M".
        writeFile(new File(cache, "glideCache/a.0"), 2 * 1024 * 1024);
        final View root = openUserCentre();
        assertTrue(Backend.texts(root).contains("2M"));
        // 带缓存大小的一格和其它格一样高, 缓存大小不被截掉
        GridView more = root.findViewById(R.id.gv_more);
        // Cell 3 holds the cache size and must be as tall as cell 0.
        assertEquals(more.getChildAt(0).getHeight(), more.getChildAt(3).getHeight());
        tap(R.id.gv_more, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.texts(root).contains("0K"));
        assertFalse(new File(cache, "glideCache/a.0").exists());

        // Destroying the main activity must clear other cache folders as well, such as web/.
        writeFile(new File(cache, "web/b.0"), 4096);
        controller.pause().stop().destroy();
        assertFalse(new File(cache, "web/b.0").exists());
    }

    @Test
    public void settingsLogOutClearsLoginAndResetsUserCentre() {
        Backend.start();
        Backend.signIn();
        UMShareAPI.requests.clear();
        final View root = openUserCentre();
        Backend.await(() -> Backend.shows(root, "80.6元"));
        main.findViewById(R.id.iv_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = start(SettingsActivity.class, next);
        settings.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // Logout leaves the token and the login flag empty.
        assertEquals("", PrefsUtils.getString(settings, "service_token"));
        assertEquals("", PrefsUtils.getString(settings, "is_logoin"));
        assertTrue(UMShareAPI.requests.contains("deleteOauth:WEIXIN"));
        assertEquals("未登陆", text(main, R.id.tv_username));
        assertFalse(main.findViewById(R.id.ll_fans_center).isShown());
        // 退出后任务页要求登录
        main.findViewById(R.id.rbtn_nav_task).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void writeFile(File f, int size) throws Exception {
        // The nested folder has to exist before the stream can open.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
