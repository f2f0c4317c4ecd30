/*
 * Main screen with a five-item bottom bar that swaps four tab fragments inside one container and
 * opens separate screens for the rest. Clicks restyle the bar and go to selectTab, which builds
 * one fragment transaction. That transaction hides the shown fragments, adds a fragment the first
 * time its tab is picked and shows it afterwards; login-gated taps go to the guidance screen
 * instead. Touches play a shrink-and-grow animation, and EventBus events can click a tab by index.
 * Lifecycle callbacks start and stop the home fragment's auto refresh, and back goes first to the
 * task fragment, then needs a second press within two seconds to exit.
 */
package com.alreto.ui.view.activity;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.ui.view.fragment.NavClassifyFragment;
import com.alreto.ui.view.fragment.NavHomeFragment;
import com.alreto.ui.view.fragment.NavTaskFragment;
import com.alreto.ui.view.fragment.NavUserCenterFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.CacheUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.FeedbackUtils;
import com.alreto.util.log.ToastHelper;
import com.alreto.ui.view.base.BaseActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.rbtn_nav_classify)     RadioButton        mNavClassifyRbtn;
    @BindView(R.id.rbtn_nav_home)         RadioButton        mNavHomeRbtn;
    @BindView(R.id.ivbtn_nav_no_single)   ImageButton        mNavNoSingleIvbtn;
    @BindView(R.id.rbtn_nav_task)         RadioButton        mNavTaskRbtn;
    @BindView(R.id.rbtn_nav_user_center)  RadioButton        mNavUserCenterRbtn;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    private ScaleAnimation scaleDownAnimation;
    private ScaleAnimation scaleUpAnimation;

    private Bundle fragmentArgs; // 给 Fragment 传参的 bundle
    /**
     * Set only while the logged-in task tab is being shown, then written into the task fragment's
     * arguments as taskIsReLoad after each commit.
     */
    private boolean taskReloadPending;
    /**
     * 0 home, 1 classify, 3 task, 4 user center: the tab whose fragment is shown.
     */
    private int currentTab;      // 当前选中的底部 Tab
    /**
     * Time of the last back press that showed the exit toast; 0 until then, so the first press
     * always toasts.
     */
    private long lastBackPressTime = 0; // 双击返回退出使用

    // Fragments
    private NavHomeFragment homeFragment;
    private NavClassifyFragment classifyFragment;
    private NavTaskFragment taskFragment;
    private NavUserCenterFragment userCenterFragment;

    // 缩放动画参数
    private static final float NORMAL_SCALE  = 1.0F;
    /**
     * Pressed items shrink from 1.0 to 0.8 of their size around their centre, since the 0.5 pivot
     * is relative to the view.
     */
    private static final float PRESSED_SCALE = 0.8F;
    private static final float PIVOT_SCALE   = 0.5F;

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getStatusBarColorResId() {
        return R.color.home_search_background_red;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initViews() {
        // Status bar and permission request run before the fragment manager is fetched; the
        // permission results do not gate the rest of initViews.
        initStatusBar();
        // 权限申请（存储/读手机状态）
        requestStoragePermissions();

        fragmentManager = getSupportFragmentManager();

        // 初始化点击、触摸事件
        mNavHomeRbtn.setOnClickListener(navClickListener);
        mNavClassifyRbtn.setOnClickListener(navClickListener);
        mNavNoSingleIvbtn.setOnClickListener(navClickListener);
        mNavTaskRbtn.setOnClickListener(navClickListener);
        mNavUserCenterRbtn.setOnClickListener(navClickListener);

        mNavHomeRbtn.setOnTouchListener(navTouchListener);
        mNavClassifyRbtn.setOnTouchListener(navTouchListener);
        mNavNoSingleIvbtn.setOnTouchListener(navTouchListener);
        mNavTaskRbtn.setOnTouchListener(navTouchListener);
        mNavUserCenterRbtn.setOnTouchListener(navTouchListener);

        // 默认选中首页
        mNavHomeRbtn.performClick();
        // Registered last, after fragmentManager is assigned and the home item has been clicked
        // into place, which the tab clicks from switchTabEvent rely on.
        EventBusUtils.register(this);
    }

    // 任务页(操作3、7)发来的 Tab 序号：切换到该 Tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTabEvent(Integer tab) {
        // The posted number indexes this array the same way selectTab counts tabs: 0 home, 1
        // classify, 2 no-single, 3 task, 4 user center; a number outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        new View[]{mNavHomeRbtn, mNavClassifyRbtn, mNavNoSingleIvbtn, mNavTaskRbtn, mNavUserCenterRbtn}[tab].performClick();
    }

    // --------- 底部导航触摸动画 ---------
    private View.OnTouchListener navTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Both animations are rebuilt on every touch event, not only on press, and stored in
            // fields shared by all five items.
            scaleDownAnimation = new ScaleAnimation(NORMAL_SCALE, PRESSED_SCALE, NORMAL_SCALE, PRESSED_SCALE,
                    Animation.RELATIVE_TO_SELF, PIVOT_SCALE,
                    Animation.RELATIVE_TO_SELF, PIVOT_SCALE);

            scaleUpAnimation = new ScaleAnimation(PRESSED_SCALE, NORMAL_SCALE, PRESSED_SCALE, NORMAL_SCALE,
                    Animation.RELATIVE_TO_SELF, PIVOT_SCALE,
                    Animation.RELATIVE_TO_SELF, PIVOT_SCALE);

            // Only the press starts the animation: shrink to 0.8, then in onAnimationEnd grow back
            // to 1.0; release and move events play nothing.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startScaleAnimation(v, scaleDownAnimation, new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) { }
                    @Override public void onAnimationRepeat(Animation animation) { }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startScaleAnimation(v, scaleUpAnimation, null);
                    }
                });
            }
            // Returning false leaves the event unconsumed, so the click listener still fires.
            return false;
        }
    };

    private void startScaleAnimation(View v, ScaleAnimation anim, Animation.AnimationListener listener) {
        anim.setDuration(200);
        // fillAfter keeps the view at the animation's end scale, so after the grow it rests at
        // full size.
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        // Only the shrink step passes a listener; the grow step passes null.
        if (listener != null) anim.setAnimationListener(listener);
        v.startAnimation(anim);
    }

    // --------- 底部导航点击事件 ---------
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 先恢复所有 tab 的样式
            if (v.getId() != R.id.ivbtn_nav_no_single &&
                    (v.getId() != R.id.rbtn_nav_task || UserPrefs.isLoggedIn(MainActivity.this))) {
                // Reached unless the tap was on the no-single button or on task while logged out;
                // those taps only open another screen, so the current highlight stays.
                setNavItemStyle(mNavHomeRbtn, R.mipmap.btn_nav_no_select_home, R.color.text_no_select_color);
                setNavItemStyle(mNavClassifyRbtn, R.mipmap.btn_nav_no_select_classify, R.color.text_no_select_color);
                setNavItemStyle(mNavTaskRbtn, R.mipmap.btn_nav_no_select_task, R.color.text_no_select_color);
                setNavItemStyle(mNavUserCenterRbtn, R.mipmap.btn_nav_no_select_center, R.color.text_no_select_color);
                // The no-single item is an ImageButton, so it is restyled through its image rather
                // than setNavItemStyle.
                mNavNoSingleIvbtn.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.btn_nav_no_select_no_single));
            }

            int targetTab = 0;
            switch (v.getId()) {
                case R.id.rbtn_nav_home:
                    setNavItemStyle(mNavHomeRbtn, R.mipmap.btn_nav_select_home, R.color.text_select_color);
                    targetTab = 0;
                    break;
                case R.id.rbtn_nav_classify:
                    setNavItemStyle(mNavClassifyRbtn, R.mipmap.btn_nav_select_classify, R.color.text_select_color);
                    targetTab = 1;
                    break;
                case R.id.ivbtn_nav_no_single:
                    // Highlighted even though selectTab only opens another screen and leaves the
                    // current fragment shown.
                    mNavNoSingleIvbtn.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.btn_nav_select_no_single));
                    targetTab = 2;
                    break;
                case R.id.rbtn_nav_task:
                    targetTab = 3;
                    // Logged out, task is not highlighted; selectTab will open the guidance screen
                    // instead.
                    if (UserPrefs.isLoggedIn(MainActivity.this)) {
                        setNavItemStyle(mNavTaskRbtn, R.mipmap.btn_nav_select_task, R.color.text_select_color);
                    }
                    break;
                case R.id.rbtn_nav_user_center:
                    setNavItemStyle(mNavUserCenterRbtn, R.mipmap.btn_nav_select_center, R.color.text_select_color);
                    targetTab = 4;
                    break;
            }
            switchTab(targetTab);
        }
    };

    /** 统一设置导航项的图标与文字颜色 */
    private void setNavItemStyle(RadioButton rb, int drawableId, int colorId) {
        // The icon is set as the top compound drawable at its own size, above the label.
        rb.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(MainActivity.this, drawableId), null, null);
        rb.setTextColor(ContextCompat.getColor(MainActivity.this, colorId));
    }

    // --------- 生命周期 ---------
    @Override
    protected void onResume() {
        super.onResume();
        // Auto refresh restarts on return only when home is the current tab; other tabs leave it
        // stopped.
        if (currentTab == 0 && homeFragment != null) {
            homeFragment.startAutoRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (homeFragment != null) {
            // Stopped on both pause and stop, whichever tab is showing.
            homeFragment.stopAutoRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (homeFragment != null) {
            homeFragment.stopAutoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app cache is cleared every time this activity is destroyed.
        CacheUtils.clearAppCache(this);
    }

    // --------- 双击返回退出 ---------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than a first back press return false without reaching the superclass handler.
        return handleBackKey(keyCode, event);
    }

    // --------- 权限申请 ---------
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        String[] perms = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        // requestEach emits one Permission result per requested permission.
        new RxPermissions(this)
                .requestEach(perms)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            boolean shouldShowRationale = permission.shouldShowRequestPermissionRationale;
                        }
                    }
                });
    }

    // --------- 选择 /切换标签 ---------
    private void switchTab(int tab) {
        selectTab(tab);
    }

    private void selectTab(int tab) {
        // A new transaction per call; the early returns for logged-out taps leave it uncommitted.
        fragmentTransaction = fragmentManager.beginTransaction();
        // The no-single tab and, logged out, the task tab only open another screen, so the
        // visible fragment and currentTab stay as they are.
        if (tab != 2 && (tab != 3 || UserPrefs.isLoggedIn(this))) {
            // Stays unchanged when the no-single tab is tapped or when task is tapped while logged
            // out.
            currentTab = tab;
            hideFragments(fragmentTransaction);
        }

        // Cleared on every call, so any tab other than a logged-in task tab writes taskIsReLoad
        // false.
        taskReloadPending = false;
        switch (tab) {
            case 0: {
                if (homeFragment == null) {
                    homeFragment = new NavHomeFragment();
                    fragmentTransaction.add(R.id.fl_fragment, homeFragment);
                } else {
                    // Revisiting home restarts its auto refresh, which hideFragments stopped; the
                    // first visit only adds the fragment.
                    homeFragment.startAutoRefresh();
                    fragmentTransaction.show(homeFragment);
                }
                break;
            }
            case 1: {
                if (classifyFragment == null) {
                    classifyFragment = new NavClassifyFragment();
                    fragmentTransaction.add(R.id.fl_fragment, classifyFragment);
                } else {
                    fragmentTransaction.show(classifyFragment);
                }
                break;
            }
            case 2: { // 跳转到 NoSingleActivity，不在主容器内展示
                if (UserPrefs.isLoggedIn(this)) {
                    // Logged in, the no-single tab breaks out and commits a transaction that hides
                    // nothing, then still sends taskIsReLoad false.
                    ActivityUtils.startActivity(this, NoSingleActivity.class);
                } else {
                    ActivityUtils.startActivity(this, LoginGuidanceActivity.class);
                    return;
                }
                break;
            }
            case 3: { // 任务：需要登录
                if (UserPrefs.isLoggedIn(this)) {
                    // Example: logged in, the first task tap adds the fragment and ends with
                    // taskIsReLoad true; tapping home next hides it and writes false.
                    taskReloadPending = true;
                    if (taskFragment == null) {
                        taskFragment = new NavTaskFragment();
                        fragmentTransaction.add(R.id.fl_fragment, taskFragment);
                    } else {
                        fragmentTransaction.show(taskFragment);
                    }
                } else {
                    ActivityUtils.startActivity(this, LoginGuidanceActivity.class);
                    // Logged out, the task tab opens login instead; nothing was hidden, and the
                    // opened transaction is dropped.
                    return;
                }
                break;
            }
            case 4: {
                if (userCenterFragment == null) {
                    userCenterFragment = new NavUserCenterFragment();
                    fragmentTransaction.add(R.id.fl_fragment, userCenterFragment);
                } else {
                    // Revisiting the user center refreshes its data before showing it; the first
                    // visit only adds it.
                    userCenterFragment.notifyMoreChanged();
                    userCenterFragment.refreshData();

                    fragmentTransaction.show(userCenterFragment);
                }
                break;
            }
        }
        fragmentTransaction.commit();
        // 通知任务页是否需要重载
        if (taskFragment != null) {
            // Skipped until the task fragment exists; afterwards every committed tab switch
            // updates its flag.
            sendBooleanToFragment(taskFragment, "taskIsReLoad", taskReloadPending);
        }
    }

    // 向 Fragment 传递布尔值
    private void sendBooleanToFragment(BaseFragment fragment, String key, boolean value) {
        if (fragment != null) {
            // One Bundle is created once and passed to setArguments on every call, so all keys put
            // into it accumulate.
            if (fragmentArgs == null) {
                fragmentArgs = new Bundle();
            }
            fragmentArgs.putBoolean(key, value);
            fragment.setArguments(fragmentArgs);
        }
    }

    private void hideFragments(FragmentTransaction t) {
        // Hiding home also stops its auto refresh.
        if (homeFragment != null) {
            t.hide(homeFragment);
            homeFragment.stopAutoRefresh();
        }
        if (classifyFragment != null) {
            t.hide(classifyFragment);
        }
        if (taskFragment != null) {
            t.hide(taskFragment);
        }
        if (userCenterFragment != null) {
            t.hide(userCenterFragment);
        }
    }

    // 若任务页需要消费返回事件，先交给 taskFragment 处理
    private boolean dispatchBackToTask() {
        // Back first goes to the task fragment's own history when it has any and is showing.
        if (taskFragment != null && !taskFragment.isHidden() && taskFragment.canGoBackInWeb()) {
            taskFragment.goBackInWeb();
            return true;
        }
        return false;
    }

    private boolean handleBackKey(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts; repeats from holding the key and the
        // up event are ignored here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (dispatchBackToTask()) {
                return true;
            }
            // Example: a press at t=0 shows the toast; another at t=1500 ms finishes and ends the
            // process; one at t=2500 ms instead shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastHelper.showToast("再点一次退出 " + FeedbackUtils.getVersionInfo(this));
            } else {
                finish();
                // System.exit(0) ends the whole process after finish, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return false;
    }
}
