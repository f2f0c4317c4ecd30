/*
 * Shows the user-center screen: a login header with name, avatar and member level, order
 * statistics, a financial list, a fans-center grid and a "more" grid. initData wires every view
 * and click listener, then fills the screen from values cached in PrefsUtils or asks
 * AccountPresenter to load them. The presenter answers through the ShareContract.ShareView
 * methods, and each of them updates the views and writes the values back to prefs so that the next
 * initUserInfo can show them without a request. Login and logout arrive as AppConfig events on
 * EventBus. Pull-to-refresh and refreshData reload through the presenter only while logged in.
 */
package com.alreto.ui.view.fragment;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.api.UserPrefs;
import com.alreto.custom.CustomGridView;
import com.alreto.custom.CustomListView;
import com.alreto.custom.refreshlayout.CustomRefreshLayout;
import com.alreto.custom.refreshlayout.RefreshCallbacks;
import com.alreto.custom.refreshlayout.RefreshHelper;
import com.alreto.ui.contract.ShareContract;
import com.alreto.ui.model.AppConfig;
import com.alreto.ui.presenter.AccountPresenter;
import com.alreto.ui.view.adapter.FinancialAdapter;
import com.alreto.ui.view.adapter.MoreGridAdapter;
import com.alreto.ui.view.activity.FootPrintActivity;
import com.alreto.ui.view.activity.InviteFansActivity;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.MyFansActivity;
import com.alreto.ui.view.activity.OrderManageActivity;
import com.alreto.ui.view.activity.SettingsActivity;
import com.alreto.ui.view.activity.WebViewActivity;
import com.alreto.ui.view.base.BaseFragment;
import com.alreto.util.ActivityUtils;
import com.alreto.util.CacheUtils;
import com.alreto.util.EventBusUtils;
import com.alreto.util.FeedbackUtils;
import com.alreto.util.ImageLoader;
import com.alreto.util.PrefsUtils;
import com.alreto.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.Permission;

public class NavUserCenterFragment extends BaseFragment implements ShareContract.ShareView {
    @BindView(R.id.custom_refreshlayout)
    CustomRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_login)
    LinearLayout mLoginLl;
    @BindView(R.id.iv_setting)
    ImageView mSettingIv;
    @BindView(R.id.iv_user_head_portrait)
    ImageView mUserHeadPortraitIv;
    @BindView(R.id.tv_username)
    TextView mUserNameTv;

    @BindView(R.id.ll_level)
    LinearLayout mLevelLl;//会员等级
    @BindView(R.id.tv_level)
    TextView mLevelTv;
    @BindView(R.id.iv_level)
    ImageView mLevelIv;

    @BindView(R.id.tv_month_order)
    TextView mMonthOrderTv;
    @BindView(R.id.tv_month_province)
    TextView mMonthProvinceTv;
    @BindView(R.id.tv_today_order)
    TextView mTodayOrderTv;
    @BindView(R.id.tv_today_province)
    TextView mTodayProvinceTv;

    @BindView(R.id.ll_fans_center)
    LinearLayout mFansCenterLl;
    @BindView(R.id.user_center_listview)
    CustomListView mFinancialManagementLv;
    @BindView(R.id.gv_fans_centen)
    CustomGridView mFansCentenGv;
    @BindView(R.id.gv_more)
    CustomGridView mMoreGv;

    /**
     * Created lazily in initData; refreshData does nothing while this is still null.
     */
    private AccountPresenter presenter;
    private RefreshHelper refreshHelper;

    /**
     * Assigned in initFinancialManagement; showPriceInfo writes into it, so price callbacks must
     * not arrive before that method has run.
     */
    private FinancialAdapter functionAdapter;
    /**
     * Assigned in initMoreGrid and used by notifyMoreChanged and the clear-cache item to redraw
     * the grid.
     */
    private MoreGridAdapter moreAdapter;

    /**
     * A single Bundle, created on first need and shared by every item click that opens
     * WebViewActivity; each such click puts both load_url and title_name before starting, so the
     * earlier values are overwritten.
     */
    private Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_user_center;
    }

    @Override
    protected void initData() {
        // initBaseView() runs before the presenter exists and before any view is wired, so it must not
        // depend on either.
        initBaseView();
        // The null check keeps the existing presenter if initData runs again on the same instance.
        if (presenter == null)
            presenter = new AccountPresenter(this);
        initRefreshLayout();
        initFinancialManagement();
        initFansCenter();
        initMoreGrid();
        // initUserInfo comes after the list setup because it may call showPriceInfo, which needs
        // functionAdapter, and presenter.loadAccount, which needs the presenter created above.
        initUserInfo();
        // Registered last, so a login event handled by loginEntityEventBus finds the adapters and
        // presenter already in place.
        EventBusUtils.register(this);
    }

    /**
     * Runs on the main thread because it touches views. The login state is read from UserPrefs,
     * not from config; config only supplies the user name. When logged out, initUserInfo resets
     * the whole header and the statistics to the logged-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEntityEventBus(AppConfig config) {
        if (config == null)
            return;
        if (UserPrefs.isLoggedIn(getActivity())){
            setLoginClickable(true);
            updateUserInfo(config);
        } else {//退出登录
            initUserInfo();
        }
    }

    /**
     * Called by the presenter when a load ends, to stop the pull-to-refresh header; refreshHelper
     * exists only after initRefreshLayout.
     */
    @Override
    public void finishLoading() {
        if (refreshHelper != null) {
            refreshHelper.finishRefresh();
        }
    }

    @Override
    public String getToken() {
        return UserPrefs.getServiceToken(getActivity());
    }

    /**
     * Each number is shown and cached as a String, e.g. 3 orders becomes "3" and a fee of 12.5
     * becomes "12.5" (0 becomes "0.0"). initUserInfo parses these keys back with Integer.valueOf
     * and Double.valueOf.
     */
    @Override
    public void showOrderStatistics(int monthOrderCount, double monthOrderFee, int dayOrderCount, double dayOrderFee) {
        mMonthOrderTv.setText(String.valueOf(monthOrderCount));
        mMonthProvinceTv.setText(String.valueOf(monthOrderFee));
        mTodayOrderTv.setText(String.valueOf(dayOrderCount));
        mTodayProvinceTv.setText(String.valueOf(dayOrderFee));
        //保存数据
        PrefsUtils.putValue(getActivity(),"order_month_count",String.valueOf(monthOrderCount));
        PrefsUtils.putValue(getActivity(),"order_month_yugu",String.valueOf(monthOrderFee));
        PrefsUtils.putValue(getActivity(),"order_today_count",String.valueOf(dayOrderCount));
        PrefsUtils.putValue(getActivity(),"order_today_yugu",String.valueOf(dayOrderFee));
    }

    /**
     * yesPrice goes to the adapter as a double through setTotal and totalPrice as text through
     * setReceived; both are cached under allow_price and hongbao_price.
     */
    @Override
    public void showPriceInfo(double yesPrice, double totalPrice) {
        functionAdapter.setTotal(yesPrice);
        functionAdapter.setReceived(String.valueOf(totalPrice));
        functionAdapter.notifyDataSetChanged();
        //保存数据
        PrefsUtils.putValue(getActivity(),"allow_price",yesPrice);
        PrefsUtils.putValue(getActivity(),"hongbao_price",totalPrice);
    }

    /**
     * The level is only stored here; updateLevel reads it back from prefs to set the text and the
     * badge.
     */
    @Override
    public void setUserLevel(String level) {
        //保存数据
        PrefsUtils.putValue(getActivity(),"user_level",level);
        updateLevel(true);
    }

    /**
     * Only stored; it is read when the first fans-center item is tapped.
     */
    @Override
    public void setOrderCountUrl(String url) {
        //保存数据
        PrefsUtils.putValue(getActivity(),"order_statistics_url",url);
    }

    /**
     * Returns when the grid view is null, which is the case after unbind, so a late presenter
     * callback does not touch released views.
     */
    @Override
    public void notifyMoreChanged() {
        if (mMoreGv == null)
            return;
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Only pull-down is active. The refresh ends either immediately when logged out, or when the
     * presenter later calls finishLoading.
     */
    private void initRefreshLayout() {
        //打开下拉刷新
        mRefreshLayout.setHeaderLayout(R.layout.refresh_usercenter_header);
        //取消上拉加载
        mRefreshLayout.disablePullUp();
        // The helper is bound to mRefreshLayout and kept in refreshHelper so that finishLoading
        // can stop the header later.
        refreshHelper = RefreshHelper.getInstance()
                .bindLayout(mRefreshLayout)
                .setListeners(new RefreshCallbacks.RefreshListener() {
                                  @Override
                                  public void onRefresh() {
                                      //下拉刷新
                                      if (UserPrefs.isLoggedIn(getActivity())){
                                          //已登录
                                          presenter.loadAccount();
                                      } else {
                                          //未登录,关闭
                                          mRefreshLayout.finishRefresh();
                                      }
                                  }
                              }
                        ,
                        new RefreshCallbacks.LoadMoreListener() {
                            // Pull-up is disabled above, so this listener only closes the refresh
                            // state if it is ever called.
                            @Override
                            public void onLoadMore() {
                                //上拉加载
                                mRefreshLayout.finishRefresh();
                            }
                        })
                .bindScrollListener(null);
    }

    /**
     * 点击头像登录/注册
     * 点击设置
     */
    private void initUserInfo() {
        // Listeners are set again on every call, including from a logout event; setOnClickListener
        // replaces the previous listener.
        mLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
            }
        });
        mSettingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(getActivity(), SettingsActivity.class);
            }
        });
        // Logged in: the level row and the fans center are shown, and the statistics come from the
        // cache or from the server.
        if (UserPrefs.isLoggedIn(getActivity())) {
            updateLevel(true);
            //已登录
            setViewVisible(mFansCenterLl, true);
            // Must follow setOnClickListener, because Android makes a view clickable again when a
            // listener is attached; passing true here turns the login header's clicks off.
            setLoginClickable(true);
            String uname = (String) PrefsUtils.getString(getActivity(), "uname");
            String headUrl = (String) PrefsUtils.getString(getActivity(), "head_portrait");
            // An empty cached name leaves whatever text the view already shows.
            if (!TextUtils.isEmpty(uname))
                mUserNameTv.setText(uname);
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoader.loadCircleImage(getActivity(),headUrl,mUserHeadPortraitIv);
            }
            //获取缓存中的订单金额数量
            if (!PrefsUtils.contains(getActivity(), "order_month_count")) {
                // 登录后第一次打开还没有缓存：向服务器请求
                presenter.loadAccount();
                // Returning here also skips the price display; both statistics and prices then
                // arrive through the presenter's callbacks.
                return;
            }
            // Only order_month_count was checked above. The other three keys are written together
            // with it in showOrderStatistics, e.g. a cached "12.5" is parsed to 12.5.
            int order_month_count = Integer.valueOf((String) PrefsUtils.getString(getActivity(),"order_month_count"));
            double order_month_yugu = Double.valueOf((String) PrefsUtils.getString(getActivity(),"order_month_yugu"));
            int order_today_count = Integer.valueOf((String) PrefsUtils.getString(getActivity(),"order_today_count"));
            double order_today_yugu = Double.valueOf((String) PrefsUtils.getString(getActivity(),"order_today_yugu"));
            // allow_price and hongbao_price are written as doubles by showPriceInfo but read back
            // here through a String cast. This works only if PrefsUtils keeps them in a form that
            // getString returns as a String.
            double allow_price = Double.valueOf((String) PrefsUtils.getString(getActivity(),"allow_price"));
            double hongbao_price = Double.valueOf((String) PrefsUtils.getString(getActivity(),"hongbao_price"));

            // Calling the show methods redisplays the cached values and also writes the same
            // values back to prefs.
            showOrderStatistics(order_month_count, order_month_yugu, order_today_count, order_today_yugu);
            showPriceInfo(allow_price, hongbao_price);
        } else {
            // Logged out: the level row and the fans center are hidden, and the header shows the
            // default avatar.
            updateLevel(false);
            //未登录
            setViewVisible(mFansCenterLl, false);
            setLoginClickable(false);
            mUserNameTv.setText("未登陆");
            mUserHeadPortraitIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_photo_none));

            // These zero calls also store "0" and "0.0" in prefs, so order_month_count exists
            // afterwards and a later logged-in initUserInfo takes the cached path instead of
            // calling loadAccount.
            showOrderStatistics(0, 0, 0, 0);
            showPriceInfo(0, 0);
        }
    }

    /**
     * The flag is inverted: true (logged in) makes the login header non-clickable, and false lets
     * a tap open LoginGuidanceActivity.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setLoginClickable(boolean value) {
        mLoginLl.setClickable(!value);
    }

    /**
     * The name comes from the event, but the avatar is read from prefs, with the default drawable
     * when none is stored. loadAccount then fetches fresh data, while updateLevel shows the cached
     * level until setUserLevel updates it.
     */
    private void updateUserInfo(AppConfig config) {
        if (!TextUtils.isEmpty(config.getUserName())) {
            mUserNameTv.setText(config.getUserName());
        }
        String headUrl = (String) PrefsUtils.getString(getActivity(), "head_portrait");
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.loadCircleImage(getActivity(),headUrl,mUserHeadPortraitIv);
        } else {
            mUserHeadPortraitIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_user_photo_none));
        }
        //请求用户数据
        presenter.loadAccount();
        updateLevel(true);
        setViewVisible(mFansCenterLl, true);
    }

    /**
     * 金融订单管理
     */
    private void initFinancialManagement() {

        // The icons are paired by index with R.array.user_center_order, and the loop runs over
        // imageId.length, so that array needs at least three entries.
        int[] imageId = new int[]{R.mipmap.ic_order,R.mipmap.ic_cash,
                R.mipmap.ic_gold_coin_purse};

        String[] title = getActivity().getResources().getStringArray(R.array.user_center_order);

        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        for (int i = 0; i < imageId.length; i++) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("icon", imageId[i]);
            hashMap.put("name", title[i]);
            arrayList.add(hashMap);
        }
        // The adapter is kept in functionAdapter at the same time it is installed, so that
        // showPriceInfo can update it.
        mFinancialManagementLv.setAdapter(functionAdapter = new FinancialAdapter(getActivity(), arrayList));
        mFinancialManagementLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every item in this list requires login; a logged-out tap goes to the login guide
                // instead.
                if (!UserPrefs.isLoggedIn(getActivity())) {
                    ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
                    return;
                }
                if (extras == null) {
                    extras = new Bundle();
                }
                Resources resources = getActivity().getResources();
                // Positions follow the icon order: 0 orders, 1 withdrawal page, 2 gold-coin
                // wallet.
                switch (i){
                    case 0://订单管理
                        ActivityUtils.startActivity(getActivity(), OrderManageActivity.class);
                        break;
                    case 1://我的提现
                        // The page address is the fixed base followed by "/" and the current
                        // service token, so a token abc gives base/abc.
                        String appendCash = ViewUtils.newStringBuilder().append("https://h5.app.example/#/withdraw_new")
                                .append("/")
                                .append(UserPrefs.getServiceToken(getActivity())).toString();
                        extras.putString("load_url", appendCash);
                        extras.putString("title_name", resources.getString(R.string.webview_title_order_withdraw));
                        ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        break;
                    case 2://金币钱包
                        // Built the same way as the withdrawal address: the fixed base, then "/",
                        // then the service token.
                        String append = ViewUtils.newStringBuilder().append("https://h5.app.example/#/wallet")
                                .append("/")
                                .append(UserPrefs.getServiceToken(getActivity())).toString();
                        extras.putString("load_url", append);
                        extras.putString("title_name", resources.getString(R.string.webview_title_gold_coin_purse));
                        ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 粉丝中心
     */
    private void initFansCenter() {
        // Titles are hard-coded here, unlike the other two lists, which read string arrays.
        int[] imageId = new int[]{R.mipmap.fun_statistics, R.mipmap.fun_fans, R.mipmap.fun_invitationfans};
        String[] title = new String[]{"订单统计", "我的粉丝", "邀请粉丝"};
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < imageId.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("icon", imageId[i]);
            map.put("name", title[i]);
            list.add(map);
        }

        // SimpleAdapter maps the "icon" key to iv_image and the "name" key to tv_name in each grid
        // cell.
        mFansCentenGv.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.item_center_more_grid,
                new String[]{"icon", "name"}, new int[]{R.id.iv_image, R.id.tv_name}));
        mFansCentenGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0://订单统计
                        // If no statistics URL has been saved yet, the tap does nothing. The URL
                        // is only available after setOrderCountUrl has run for a logged-in
                        // account.
                        String url = (String) PrefsUtils.getString(getActivity(),"order_statistics_url");
                        if (!TextUtils.isEmpty(url)){
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            extras.putString("load_url", url);
                            extras.putString("title_name", getActivity().getResources().getString(R.string.webview_title_order_stats));
                            ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        }
                        break;
                    // Only this item checks login. Item 0 is gated by the stored URL, and item 2
                    // always opens.
                    case 1://我的粉丝
                        if (UserPrefs.isLoggedIn(getActivity())) {
                            ActivityUtils.startActivity(getActivity(), MyFansActivity.class);
                        } else {
                            ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
                        }
                        break;
                    case 2://邀请粉丝
                        ActivityUtils.startActivity(getActivity(), InviteFansActivity.class);
                        break;
                }
            }
        });

    }
    /**
     * 动态申请运行时权限
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(){
        //1.Android 6.0开始的动态权限，这里进行版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request covers a fixed list of permission names and runs only on Android 6.0 and
            // later.
            String[] permissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, //访问精细的定位权限
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };
            //请求权限
            ActivityCompat.requestPermissions(getActivity(), permissionList, 123);

            // requestEach emits one Permission per requested name, so the consumer runs once for
            // each, and every granted one starts InviteFansActivity.
            new RxPermissions(getActivity()).requestEach(permissionList)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // 用户已授予权限
                                ActivityUtils.startActivity(getActivity(), InviteFansActivity.class);
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，并选中‘不再提醒’
                            } else {
                                // 用户拒绝了该权限，没有选中‘不再提醒’
                            }
                        }
                    });
        }
    }

    /**
     * 其它列表
     */
    private void initMoreGrid() {

        // Six icons are paired by index with R.array.user_center_more_list. title is final so the
        // click listener can use title[0], title[2] and title[4] as page titles.
        int[] imageId = new int[]{R.mipmap.fun_strategy, R.mipmap.fun_footprint, R.mipmap.fun_invitation,
                R.mipmap.fun_cache, R.mipmap.fun_service, R.mipmap.fun_evaluate};


        final String[] title = getActivity().getResources().getStringArray(R.array.user_center_more_list);

        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < imageId.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("icon", imageId[i]);
            map.put("name", title[i]);
            list.add(map);
        }
        mMoreGv.setAdapter(moreAdapter = new MoreGridAdapter(getActivity(), list));
        mMoreGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the icon order: 0 money-saving guide, 1 footprint, 2
                // invitation, 3 clear cache, 4 customer service, 5 feedback.
                switch (i) {
                    case 0://省钱攻略
                        if (UserPrefs.isLoggedIn(getActivity())) {
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            // A fixed page with no token appended, unlike the invitation page
                            // below.
                            extras.putString("load_url", "http://h5.app.example/#/help/save_money");
                            extras.putString("title_name", title[0]);
                            ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        } else {
                            ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
                        }
                        break;
                    case 1://优惠券足迹
                        if (UserPrefs.isLoggedIn(getActivity())) {
                            ActivityUtils.startActivity(getActivity(), FootPrintActivity.class);
                        } else {
                            ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
                        }
                        break;
                    case 2://邀请有礼
                        if (UserPrefs.isLoggedIn(getActivity())) {
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            // The address is the fixed base followed by "/" and the service token.
                            String append = ViewUtils.newStringBuilder().append("https://h5.app.example/#/invite")
                                    .append("/")
                                    .append(UserPrefs.getServiceToken(getActivity())).toString();
                            extras.putString("load_url", append);
                            extras.putString("title_name", title[2]);
                            ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        } else {
                            ActivityUtils.startActivity(getActivity(), LoginGuidanceActivity.class);
                        }
                        break;
                    case 3://清理缓存
                        CacheUtils.clearCache(getActivity());
                        // The grid is redrawn right after the cache is cleared.
                        moreAdapter.notifyDataSetChanged();
                        break;
                    case 4://客服中心
                        // Customer service and feedback are the only items in this grid that open
                        // without a login check.
                        if (extras == null) {
                            extras = new Bundle();
                        }
                        extras.putString("load_url", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID#/");
                        extras.putString("title_name", title[4]);
                        ActivityUtils.startActivity(getActivity(), WebViewActivity.class, extras);
                        break;
                    case 5://意见反馈
                        FeedbackUtils.open(getActivity());
                        break;
                }
            }
        });
    }

    /**
     * Public entry point for callers outside this fragment. It does nothing before initData has
     * created the presenter, and nothing while logged out.
     */
    public void refreshData() {
        if (presenter == null) {
            return;
        }
        if (UserPrefs.isLoggedIn(getActivity())) {
            presenter.loadAccount();
        }
    }

    /**
     * 会员等级
     */
    private void updateLevel(boolean status) {
        // With false the row is hidden and nothing else changes. With true the cached user_level
        // sets the text only if it is non-empty.
        setViewVisible(mLevelLl, status);
        if (!status) return;
        String level = (String) PrefsUtils.getString(getActivity(), "user_level");
        if (!TextUtils.isEmpty(level)) {
            mLevelTv.setText(level);
        }
        int resId = 0;
        // Only the two known level names choose a badge. For any other value resId is still 0, so
        // the method returns and the current icon stays.
        if (level.equals("初级会员")) {
            resId = R.mipmap.ic_member1;
        } else if (level.equals("高级会员")) {
            resId = R.mipmap.ic_member2;
        } else {
            if (resId == 0) return;
        }
        mLevelIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), resId));
    }

    private void setViewVisible(View view, boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
