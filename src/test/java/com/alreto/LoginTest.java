package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alreto.api.UserPrefs;
import com.alreto.custom.CustomEditText;
import com.alreto.stub.StubServer;
import com.alreto.ui.presenter.BindPhonePresenter;
import com.alreto.ui.view.activity.BindPhoneNumberActivity;
import com.alreto.ui.view.activity.LoginActivity;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.MainActivity;
import com.alreto.ui.view.activity.RegisterActivity;
import com.alreto.ui.view.activity.SettingsActivity;
import com.alreto.util.PrefsUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Signing in (J19-J22): the guidance screen, WeChat, phone + SMS code, register, bind phone, and log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    /**
     * UMShareAPI.userInfo is shared static state. wechatSignInFromUserCentreHeader overwrites it,
     * and wechatWithoutPhoneBindsOneWithInviteCode expects these two values, so they are put back
     * after every test, whatever the run order.
     */
    @After
    public void restore() {
        UMShareAPI.userInfo.put("uid", "stub_wx_uid");
        UMShareAPI.userInfo.put("name", "微信用户");
        // Drops the computation scheduler handler set in badPhoneOrCodeIsRefused. Left in place,
        // later countdowns would wait on a TestScheduler that nobody advances.
        RxJavaPlugins.reset();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // visible() attaches the window so clicks and isShown behave as on a device. Idling the
        // main looper runs work the screen posted while starting.
        T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The screen the guidance screen started for a result, with the request code it used. */
    private static IntentForResult started(Activity guidance, Class<?> cls, int requestCode) {
        IntentForResult next = shadowOf(guidance).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // Drains whatever else the guidance screen started, so a later lastStarted sees only new
        // intents.
        lastStarted(guidance);
        return next;
    }

    /** The last screen an activity started, by class name (MainActivity also asks for permissions). */
    private static String lastStarted(Activity a) {
        String name = null;
        // Drains the whole queue and keeps the last intent that has a component. Intents without
        // one, such as permission requests, are consumed but skipped. Returns null when nothing
        // was started, which the task-tab checks rely on.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            name = i.getComponent() != null ? i.getComponent().getClassName() : name;
        }
        return name;
    }

    /** Types as a person does, one key at a time (the phone field formats itself as it goes). */
    private static void type(Activity a, int id, String text) {
        TextView v = a.findViewById(id);
        // Clears the field, then appends one character at a time so the field's watcher fires per
        // key, as with real typing. This is how "13800000002" gets formatted into "138 0000 0002".
        v.setText("");
        for (char c : text.toCharArray()) {
            v.append(String.valueOf(c));
        }
    }

    /** Asks for a code for the typed phone and types the one the server sent. */
    private static void typeSmsCode(Activity a, String mobile) {
        a.findViewById(R.id.tv_auth_code).performClick();
        // The code is made by the stub server, so it can only be read after the request has
        // reached it.
        Backend.await(() -> StubServer.lastSmsCode(mobile) != null);
        type(a, R.id.edit_auth_code, StubServer.lastSmsCode(mobile));
    }

    /** Hands the finished screen's result back to the guidance screen, which closes on login_status 1. */
    private static void returnTo(Activity guidance, IntentForResult request, Activity done) {
        Backend.await(done::isFinishing);
        // Defaults to 0, so a result without a login_status extra fails here instead of passing.
        assertEquals(1, shadowOf(done).getResultIntent().getIntExtra("login_status", 0));
        // Robolectric finds the request code through the intent the screen was started with, so
        // the intent from started() must be handed back.
        shadowOf(guidance).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(guidance.isFinishing());
    }

    private static Object pref(String key) {
        return PrefsUtils.getString(org.robolectric.RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void wechatSignInFromUserCentreHeader() {
        Backend.start();
        // Set before the click so the stubbed share login returns this uid and name; restore()
        // puts the defaults back.
        UMShareAPI.userInfo.put("uid", "wx_alice");
        UMShareAPI.userInfo.put("name", "小艾");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rbtn_nav_user_center).performClick();
        View root = main.getWindow().getDecorView();
        // Waiting for the logged-out header makes sure the user centre has loaded before ll_login
        // is clicked.
        Backend.await(() -> Backend.shows(root, "未登陆"));
        main.findViewById(R.id.ll_login).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), lastStarted(main));
        // Robolectric records started activities without launching them, so each next screen is
        // opened by hand.
        LoginGuidanceActivity guidance = open(LoginGuidanceActivity.class, null);

        guidance.findViewById(R.id.rbtn_wx_login).performClick();
        Backend.await(guidance::isFinishing);
        StubServer.Request wx = StubServer.lastRequest("user/wx_login");
        assertEquals("wx_token", wx.params.get("field"));
        assertEquals("wx_alice", wx.params.get("value"));
        assertEquals("小艾", pref("uname"));
        assertEquals("wx_alice", pref("WX_UID"));
        assertTrue(UserPrefs.isLoggedIn(main));
        // 个人中心经 EventBus 得知登录, 用新 token 取账户数据
        Backend.await(() -> Backend.shows(root, "小艾") && StubServer.lastRequest("user/info") != null);
        assertEquals(UserPrefs.getServiceToken(main), StubServer.lastRequest("user/info").params.get("token"));
    }

    @Test
    public void phoneLoginWithSmsCodeReturnsToGuidance() {
        Backend.start();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rbtn_nav_task).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), lastStarted(main));
        LoginGuidanceActivity guidance = open(LoginGuidanceActivity.class, null);
        guidance.findViewById(R.id.btn_login).performClick();
        // The request codes are 10000 for login, 10001 for register and 10002 for phone binding.
        IntentForResult request = started(guidance, LoginActivity.class, 10000);
        LoginActivity login = open(LoginActivity.class, request.intent);

        type(login, R.id.edit_phone_number, "13800000002");
        assertEquals("138 0000 0002", ((TextView) login.findViewById(R.id.edit_phone_number)).getText().toString());
        TextView getCode = login.findViewById(R.id.tv_auth_code);
        // The get-code button becomes clickable once a full number is typed; it is not clickable
        // on an empty field.
        assertTrue(getCode.isClickable());
        typeSmsCode(login, "13800000002");
        // A label such as "59s" shows the countdown began once the code was sent.
        Backend.await(() -> getCode.getText().toString().matches("\\d+s"));
        login.findViewById(R.id.btn_confirm).performClick();

        returnTo(guidance, request, login);
        assertEquals("13800000002", StubServer.lastRequest("user/login").params.get("value"));
        assertEquals("13800000002", pref("uname"));
        assertNotNull(UserPrefs.getServiceToken(main));
        // 回到主页后任务页不再要求登录, 带着 token 加载
        main.findViewById(R.id.rbtn_nav_task).performClick();
        // Null means the task tab started no screen, so it no longer asks for a login.
        assertNull(lastStarted(main));
    }

    @Test
    public void badPhoneOrCodeIsRefused() {
        TestScheduler clock = new TestScheduler();
        // Installed before Backend.start and the activity, so the countdown runs on this clock and
        // moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Backend.start();
        LoginActivity login = open(LoginActivity.class, null);
        View getCode = login.findViewById(R.id.tv_auth_code);
        View confirm = login.findViewById(R.id.btn_confirm);

        // 空号码时两个按钮都按不动
        assertFalse(getCode.isClickable());
        assertFalse(confirm.isClickable());
        // Eleven digits, but refused on the client, so no sms_code request reaches the server.
        type(login, R.id.edit_phone_number, "12345678901");
        getCode.performClick();
        assertEquals("输入的手机号不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.lastRequest("user/sms_code"));

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        type(login, R.id.edit_phone_number, "13800000002");
        typeSmsCode(login, "13800000002");
        // Types a code sure to differ from the one sent: 4321 if the server sent 1234, otherwise
        // 1234.
        type(login, R.id.edit_auth_code, StubServer.lastSmsCode("13800000002").equals("1234") ? "4321" : "1234");
        confirm.performClick();
        // Confirm being clickable again shows the refused reply has been handled, not just sent.
        Backend.await(() -> StubServer.lastRequest("user/login") != null && confirm.isClickable());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isLoggedIn(login));
        assertFalse(login.isFinishing());
        // 倒计时按秒走
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // One second on the test clock after the code request turns 60s into 59s. The advance made
        // before the request does not count.
        assertEquals("59s", ((TextView) getCode).getText().toString());
    }

    @Test
    public void registerNeedsTheAgreementThenSignsIn() {
        Backend.start();
        LoginGuidanceActivity guidance = open(LoginGuidanceActivity.class, null);
        guidance.findViewById(R.id.btn_register).performClick();
        IntentForResult request = started(guidance, RegisterActivity.class, 10001);
        RegisterActivity register = open(RegisterActivity.class, request.intent);

        type(register, R.id.edit_phone_number, "13900000009");
        typeSmsCode(register, "13900000009");
        // 填好后按钮变红 (可用的样子), 同登录页
        assertTrue(register.findViewById(R.id.btn_confirm).getBackground() instanceof StateListDrawable);
        register.findViewById(R.id.btn_confirm).performClick();
        // Refused before any request while the agreement is unchecked.
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.checkbox_agreement).performClick();
        register.findViewById(R.id.btn_confirm).performClick();

        returnTo(guidance, request, register);
        assertEquals("13900000009", StubServer.lastRequest("user/update_field").params.get("value"));
        assertEquals("13900000009", pref("uname"));
        assertTrue(UserPrefs.isLoggedIn(guidance));
    }

    @Test
    public void wechatWithoutPhoneBindsOneWithInviteCode() {
        Backend.start();
        LoginGuidanceActivity guidance = open(LoginGuidanceActivity.class, null);
        guidance.findViewById(R.id.rbtn_wx_login).performClick();
        // Peek rather than get, so started() can still take this intent below.
        Backend.await(() -> shadowOf(guidance).peekNextStartedActivityForResult() != null);
        // A login without a bound phone does not count as signed in yet.
        assertFalse(UserPrefs.isLoggedIn(guidance));
        IntentForResult request = started(guidance, BindPhoneNumberActivity.class, 10002);
        BindPhoneNumberActivity bind = open(BindPhoneNumberActivity.class, request.intent);

        type(bind, R.id.edit_phone_number, "13900000008");
        typeSmsCode(bind, "13900000008");
        assertTrue(bind.findViewById(R.id.btn_confirm).getBackground() instanceof StateListDrawable);
        type(bind, R.id.edit_invite_code, "AL1CE8");
        bind.findViewById(R.id.btn_confirm).performClick();

        returnTo(guidance, request, bind);
        StubServer.Request req = StubServer.lastRequest("user/bind_mobile");
        // The wx_token sent is the uid from UMShareAPI.userInfo, here the default put back by
        // restore().
        assertEquals("stub_wx_uid", req.params.get("wx_token"));
        assertEquals("微信用户", req.params.get("nick_name"));
        assertEquals("13900000008", req.params.get("value"));
        Backend.await(() -> StubServer.lastRequest("user/invite_code") != null && "邀请码有效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("AL1CE8", StubServer.lastRequest("user/invite_code").params.get("code"));
        assertTrue(UserPrefs.isLoggedIn(guidance));
        assertEquals("微信用户", pref("uname"));
    }

    /** 上传头像: imgs/UserHeader.png 作为 photo 部分, 随 id 一起发出 */
    @Test
    public void uploadImageSendsTheHeaderPhoto() throws Exception {
        Backend.start();
        File dir = new File(Environment.getExternalStorageDirectory(), "imgs");
        dir.mkdirs();
        // Only the file name and the id are checked, so the file holds just four bytes of a PNG
        // header.
        Files.write(new File(dir, "UserHeader.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // Built with a null view; only the upload request is observed.
        new BindPhonePresenter(null).uploadImage("1");
        Backend.await(() -> StubServer.lastRequest("user/avatar") != null);
        assertEquals("UserHeader.png", StubServer.lastRequest("user/avatar").params.get("photo"));
        assertEquals("1", StubServer.lastRequest("user/avatar").params.get("id"));
    }

    @Test
    public void settingsLogOutClearsTheSignedInState() {
        Backend.start();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rbtn_nav_user_center).performClick();
        View root = main.getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, "未登陆"));
        main.findViewById(R.id.ll_login).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), lastStarted(main));
        LoginGuidanceActivity guidance = open(LoginGuidanceActivity.class, null);
        guidance.findViewById(R.id.btn_login).performClick();
        IntentForResult request = started(guidance, LoginActivity.class, 10000);
        LoginActivity login = open(LoginActivity.class, request.intent);
        type(login, R.id.edit_phone_number, "13800000003");
        typeSmsCode(login, "13800000003");
        login.findViewById(R.id.btn_confirm).performClick();
        returnTo(guidance, request, login);
        Backend.await(() -> Backend.shows(root, "13800000003"));

        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), lastStarted(main));
        SettingsActivity settings = open(SettingsActivity.class, null);
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(main));
        // Logging out leaves an empty token, not null.
        assertEquals("", UserPrefs.getServiceToken(main));
        Backend.await(() -> Backend.shows(root, "未登陆"));
        main.findViewById(R.id.rbtn_nav_task).performClick();
        // Once signed out, the task tab sends the user to the guidance screen again.
        assertEquals(LoginGuidanceActivity.class.getName(), lastStarted(main));
    }

    @Test
    public void pastingAShortNumberKeepsItsDigits() {
        Backend.start();
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "138-12"));
        CustomEditText phone = login.findViewById(R.id.edit_phone_number);
        phone.onTextContextMenuItem(android.R.id.paste);
        assertEquals("138 12", phone.getText().toString());
    }
}
