package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.custom.banner.Banner;
import com.alreto.stub.StubServer;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.MainActivity;
import com.alreto.ui.view.activity.PopularCateTitleActivity;
import com.alreto.ui.view.activity.ReclassifyTitlebarActivity;
import com.alreto.ui.view.activity.WebViewActivity;
import com.alreto.ui.view.fragment.DialogHomePopupWindow;
import com.alreto.ui.view.fragment.ListHomeVpMainFragment;
import com.alreto.ui.view.fragment.ListHomeVpOtherFragment;
import com.alreto.util.PrefsUtils;
import com.androidkun.xtablayout.XTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: the category strip and its grid (J02), the recommended feed (J03), the pop-up (J04), a category page (J05). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    /**
     * Set by openHome or by the loop in gridOfAMainScreenStartedAnew; icon reads it, so it must be
     * set before icon is called.
     */
    private MainActivity main;

    @Test
    public void tabsComeFromServerConfigAndGridSwitchesPage() {
        // The five tabs come from the server config, so the backend must be up before openHome
        // waits for them.
        Backend.start();
        XTabLayout tabs = openHome();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("精选", "女装", "男装", "数码", "食品"), titles);
        // Banner and popup image URLs below are built on this stored host, e.g. host +
        // "banner/b1.jpg".
        assertEquals("http://img.shop.example/", PrefsUtils.getString(main, "oss_host"));

        main.findViewById(R.id.btn_reclassify).performClick();
        // The grid is filled after the click, so wait for one cell per tab (5) before reading it.
        Backend.await(() -> main.findViewById(R.id.grid_reclassify) != null
                && ((GridView) main.findViewById(R.id.grid_reclassify)).getChildCount() == 5);
        GridView grid = main.findViewById(R.id.grid_reclassify);
        assertEquals(titles, Backend.texts(grid));
        assertTrue(main.findViewById(R.id.fl_grid_classify_background).isShown());

        // Choosing grid cell 3 must move both the pager and the tab strip to index 3 and close the
        // grid overlay.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.widget_viewpager)).getCurrentItem());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertFalse(main.findViewById(R.id.fl_grid_classify_background).isShown());
        // Selecting the page loads its goods with the category id as mcid.
        Backend.await(() -> Backend.sent("goods/category", "mcid", "3"));
    }

    /** J02 again: the app left with back and started anew shows the grid of the new screen, first entry chosen. */
    @Test
    public void gridOfAMainScreenStartedAnew() {
        Backend.start();
        // Round one picks cell 3 and then destroys the screen. Round two must still show cell 0 in
        // red, so the choice must not carry over to a new screen.
        for (int round = 0; round < 2; round++) {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
            main = c.get();
            Backend.await(() -> ((XTabLayout) main.findViewById(R.id.xtablayout)).getTabCount() == 5);
            main.findViewById(R.id.btn_reclassify).performClick();
            Backend.await(() -> main.findViewById(R.id.grid_reclassify) != null
                    && ((GridView) main.findViewById(R.id.grid_reclassify)).getChildCount() == 5);
            GridView grid = main.findViewById(R.id.grid_reclassify);
            TextView first = grid.getChildAt(0).findViewById(R.id.tv_reclassify_name);
            assertEquals(ContextCompat.getColor(main, R.color.text_red), first.getCurrentTextColor());
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            idle();
            // Destroy the screen so the next round builds a fresh one.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void feedShowsConfigHeadersAndPagedGoodsAndOpensDetails() throws Exception {
        Backend.start();
        openHome();
        // A cateId of -1 takes the first instance of the type at any depth.
        View page = find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getView();
        RecyclerView list = page.findViewById(R.id.widget_recyclerview);
        Backend.await(() -> Backend.shows(list, "夏季新款碎花连衣裙女中长款"));

        // Rows 0 to 2 are headers (banner, shortcuts, activity tiles), and goods start at row 3.
        // That is why item counts below read 3 + n.
        View banner = list.findViewHolderForAdapterPosition(0).itemView;
        for (int i = 0; i < 3; i++) {
            // Banner index i maps to file b(i+1), e.g. index 0 loads b1.jpg.
            assertEquals("http://img.shop.example/banner/b" + (i + 1) + ".jpg", Backend.loaded(banner(banner, i)));
        }
        assertEquals(Arrays.asList("超级秒杀", "品牌清单", "人气榜单", "9.9包邮", "海淘精选"),
                Backend.texts(list.findViewHolderForAdapterPosition(1).itemView));
        List<ImageView> tiles = images(list.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(4, tiles.size());
        assertEquals("http://img.shop.example/act/invite.png", Backend.loaded(tiles.get(1)));
        // 券额, 券后价, 佣金
        assertTrue(row(list, 3).matches(".*夏季新款碎花连衣裙女中长款.*30元券.*¥99, 赚 ¥, 12.5.*"));

        View refresh = page.findViewById(R.id.custom_refreshlayout);
        // Scroll to the end first, so the upward drag reaches the load-more footer instead of
        // scrolling the list.
        list.scrollBy(0, 100000);
        idle();
        drag(refresh, -800);
        // Page 2 appends 20 goods: 3 headers + 20 = 23 items.
        Backend.await(() -> Backend.sent("goods/home", "page", "2") && list.getAdapter().getItemCount() == 3 + 20);

        View backToTop = page.findViewById(R.id.fl_back_to_top);
        assertTrue(backToTop.isShown());
        page.findViewById(R.id.rbtn_back_to_top).performClick();
        Backend.await(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0
                && !backToTop.isShown());
        // Snapshot the request count so that only requests sent after the pull-down are searched
        // for the config reload.
        int before = StubServer.requests().size();
        drag(refresh, 800);
        // A pull-down replaces the feed with page 1: 3 + 10 = 13 items.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 + 10
                && StubServer.requests().subList(before, StubServer.requests().size()).toString().contains("config/home"));
        assertEquals("1", StubServer.lastRequest("goods/home").params.get("page"));

        // Row 4 is the second goods row, which carries num_iid 560002.
        list.scrollToPosition(4);
        Backend.await(() -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("560002", next.getStringExtra("num_iid"));
    }

    @Test
    public void popupShowsConfigLogoOnFirstLoad() throws Exception {
        Backend.start();
        openHome();
        // The popup lives in the home fragment's child manager, not the activity's.
        FragmentManager fm = find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getChildFragmentManager();
        Backend.await(() -> fm.findFragmentByTag(DialogHomePopupWindow.TAG) != null);
        // The fragment can exist before its dialog is shown, so let the main looper run first.
        idle();
        DialogHomePopupWindow popup = (DialogHomePopupWindow) fm.findFragmentByTag(DialogHomePopupWindow.TAG);
        assertTrue(popup.getDialog().isShowing());
        assertEquals("http://img.shop.example/popup/1.png", Backend.loaded((ImageView) popup.getDialog().findViewById(R.id.iv_popup)));

        popup.getDialog().findViewById(R.id.iv_close).performClick();
        idle();
        assertNull(fm.findFragmentByTag(DialogHomePopupWindow.TAG));
    }

    @Test
    public void categoryPageShowsSubCategoriesAndSortsGoods() throws Exception {
        Backend.start();
        XTabLayout tabs = openHome();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        Backend.await(() -> find(main.getSupportFragmentManager(), ListHomeVpOtherFragment.class, 3) != null);
        View page = find(main.getSupportFragmentManager(), ListHomeVpOtherFragment.class, 3).getView();
        RecyclerView list = page.findViewById(R.id.widget_recyclerview);
        Backend.await(() -> Backend.shows(list, "充电宝") && Backend.shows(list, "蓝牙耳机真无线降噪"));
        GridView grid = list.findViewById(R.id.widget_gridview);
        assertEquals(Arrays.asList("耳机", "充电宝"), Backend.texts(grid));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReclassifyTitlebarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("reclassify_id", 0));
        assertEquals("充电宝", next.getStringExtra("reclassify_name"));

        Button price = list.findViewById(R.id.btn_price);
        price.performClick();
        // Row 3 is the first goods row, so its text shows which item the new sort put first.
        Backend.await(() -> row(list, 3).contains("有线耳机入耳式"));
        assertTrue(Backend.sent("goods/category", "coupon_price", "asc"));
        // Index 2 of getCompoundDrawables is the right-hand icon. Drawables are compared by
        // constant state because each lookup yields a new instance.
        assertEquals(icon(R.mipmap.ic_sort_asc), price.getCompoundDrawables()[2].getConstantState());
        price.performClick();
        Backend.await(() -> row(list, 3).contains("海外直邮降噪耳机"));
        assertTrue(Backend.sent("goods/category", "coupon_price", "desc"));
        assertEquals(icon(R.mipmap.ic_sort_desc), price.getCompoundDrawables()[2].getConstantState());

        // After 600 px the in-list sort bar is gone and the pinned copy shows.
        list.scrollBy(0, 600);
        idle();
        assertTrue(page.findViewById(R.id.fl_ceiling_sort_bar).isShown());
        page.findViewById(R.id.btn_ceiling_sales_volume).performClick();
        Backend.await(() -> Backend.sent("goods/category", "volume", "desc"));
        int selected = ContextCompat.getColor(main, R.color.text_select_color);
        assertEquals(selected, ((Button) page.findViewById(R.id.btn_ceiling_sales_volume)).getCurrentTextColor());
        list.scrollToPosition(0);
        idle();
        // A choice made on the pinned bar must show on the in-list bar too.
        assertEquals(selected, ((Button) list.findViewById(R.id.btn_sales_volume)).getCurrentTextColor());
    }

    // ---------- rules and error paths ----------

    @Test
    public void bannerTapNeedsLoginAndOpensItsLink() {
        Backend.start();
        openHome();
        RecyclerView list = find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getView()
                .findViewById(R.id.widget_recyclerview);
        Backend.await(() -> Backend.shows(list, "夏季新款碎花连衣裙女中长款"));
        View banner = list.findViewHolderForAdapterPosition(0).itemView;

        banner(banner, 0).performClick();
        // Without sign-in, a banner tap opens login guidance instead of the link.
        assertEquals(LoginGuidanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Backend.signIn();
        banner(banner, 0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.shop.example/#/act/1", web.getStringExtra("load_url"));
        assertEquals("夏日狂欢节", web.getStringExtra("title_name"));
        // 第二张没有链接: 点了不跳转
        banner(banner, 1).performClick();
        // getNextStartedActivity consumes each intent, so null here means the tap started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** 轮播图滑出屏幕后不再翻页, 滑回来接着翻 */
    @Test
    public void bannerTurnsOnlyWhileOnScreen() throws Exception {
        Backend.start();
        openHome();
        RecyclerView list = find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getView()
                .findViewById(R.id.widget_recyclerview);
        Backend.await(() -> Backend.shows(list, "夏季新款碎花连衣裙女中长款"));
        Banner banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        // The inner pager shares the id R.id.banner with the Banner view, so search from
        // getBannerView.
        ViewPager pager = banner.getBannerView().findViewById(R.id.banner);
        // One turn first proves the banner is turning before it leaves the screen.
        turn(list);
        // Row 12 is far enough down to scroll the banner row off screen and detach its pager.
        list.scrollToPosition(12);
        idle();
        assertFalse(pager.isAttachedToWindow());
        int item = pager.getCurrentItem();
        turn(list);
        assertEquals(item, pager.getCurrentItem());

        list.scrollToPosition(0);
        idle();
        assertTrue(pager.isAttachedToWindow());
        turn(list);
        assertTrue(pager.getCurrentItem() > item);
    }

    /** 未登录点任务 Tab (去登录) 后回到主页: 首页仍在显示, Banner 接着轮播 */
    @Test
    public void bannerTurnsAgainAfterTheTaskTabOpensLogin() {
        Backend.start();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = c.get();
        Backend.await(() -> find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1) != null
                && find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getView() != null);
        RecyclerView list = find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getView()
                .findViewById(R.id.widget_recyclerview);
        Backend.await(() -> Backend.shows(list, "夏季新款碎花连衣裙女中长款"));
        ViewPager banner = ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).findViewById(R.id.banner);
        // Drain intents queued at startup so the next assertion sees only the login intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 启动时的权限请求
        }

        main.findViewById(R.id.rbtn_nav_task).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Going from pause to resume through restart models coming back from login guidance.
        c.pause().stop().restart().resume();
        int page = banner.getCurrentItem();
        Backend.await(() -> banner.getCurrentItem() != page);
    }

    @Test
    public void shortcutAndActivityCellsOpenTheirChannels() {
        Backend.start();
        openHome();
        RecyclerView list = find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getView()
                .findViewById(R.id.widget_recyclerview);
        Backend.await(() -> Backend.shows(list, "夏季新款碎花连衣裙女中长款"));
        GridView shortcuts = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.widget_gridview);
        GridView activities = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.widget_gridview);
        // Each cell holds: grid, position, expected channel name, expected nav value.
        Object[][] cells = {{shortcuts, 0, "超级秒杀", 133}, {shortcuts, 4, "海淘精选", 61},
                {activities, 0, "淘抢购/聚划算", 79}, {activities, 3, "超级省钱", 115}};
        for (Object[] cell : cells) {
            GridView grid = (GridView) cell[0];
            int position = (Integer) cell[1];
            grid.performItemClick(grid.getChildAt(position), position, position);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(PopularCateTitleActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(cell[2], next.getStringExtra("channel_name"));
            assertEquals(cell[3], next.getIntExtra("nav", 0));
        }
    }

    @Test
    public void loadMoreFailureAsksTheSamePageAgainAndTheEndKeepsTheList() {
        Backend.start();
        openHome();
        View page = find(main.getSupportFragmentManager(), ListHomeVpMainFragment.class, -1).getView();
        RecyclerView list = page.findViewById(R.id.widget_recyclerview);
        View refresh = page.findViewById(R.id.custom_refreshlayout);
        Backend.await(() -> Backend.shows(list, "夏季新款碎花连衣裙女中长款"));

        // With the stub server stopped, the page 2 request fails. The list must keep its 13 items.
        StubServer.stop();
        pullUp(list, refresh);
        Backend.await(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3 + 10, list.getAdapter().getItemCount());

        Backend.start();
        pullUp(list, refresh);
        // After a failure, the next pull-up must ask for page 2 again, not page 3.
        Backend.await(() -> Backend.sent("goods/home", "page", "2") && list.getAdapter().getItemCount() == 3 + 20);
        pullUp(list, refresh);
        Backend.await(() -> list.getAdapter().getItemCount() == 3 + 30);
        // 第 4 页没有数据: 底部提示到底, 列表不变
        pullUp(list, refresh);
        TextView footer = refresh.findViewById(R.id.tv_footer_message);
        Backend.await(() -> "我也是有底线的".equals(footer.getText().toString()));
        assertTrue(Backend.sent("goods/home", "page", "4"));
        assertEquals(3 + 30, list.getAdapter().getItemCount());
        assertFalse(Backend.shows(page, "没有更多数据了"));
    }

    @Test
    public void categorySortFailureShowsRetryPageThatReloads() {
        View page = openWomenCategory();
        RecyclerView list = page.findViewById(R.id.widget_recyclerview);

        StubServer.stop();
        // A sort that fails must replace the page with the retry view, not just show a toast.
        list.findViewById(R.id.btn_most_can_save).performClick();
        Backend.await(() -> Backend.shows(page, "网络不给力"));
        Backend.start();
        page.findViewById(R.id.btn_refresh_network).performClick();
        // Retry must reload both the goods (mcid 1) and the sub-categories of category 1.
        Backend.await(() -> Backend.sent("goods/category", "mcid", "1") && Backend.shows(page, "夏季雪纺连衣裙收腰显瘦")
                && Backend.sent("category/children", "id", "1"));
        assertFalse(Backend.shows(page, "网络不给力"));

        // 选过排序再回到综合: 下一页不再带排序参数
        list.findViewById(R.id.btn_price).performClick();
        Backend.await(() -> Backend.sent("goods/category", "coupon_price", "asc"));
        list.findViewById(R.id.btn_composite).performClick();
        idle();
        pullUp(list, page.findViewById(R.id.custom_refreshlayout));
        Backend.await(() -> Backend.sent("goods/category", "page", "2"));
        // Only mcid and page may remain. A leftover sort key would change this string.
        assertEquals("{mcid=1, page=2}", StubServer.lastRequest("goods/category").params.toString());
        // 女装只有一页: 底部提示到底, 分类和商品留着
        TextView footer = page.findViewById(R.id.tv_footer_message);
        Backend.await(() -> "我也是有底线的".equals(footer.getText().toString()));
        assertFalse(Backend.shows(page, "没有更多数据了"));
    }

    /** 女装翻到底之后断网再换排序: 仍给出可重试的网络页, 而非只弹提示 */
    @Test
    public void categorySortFailureAfterTheEndShowsRetryPage() {
        View page = openWomenCategory();
        RecyclerView list = page.findViewById(R.id.widget_recyclerview);
        // The women category has a single page, so one pull-up reaches the end.
        pullUp(list, page.findViewById(R.id.custom_refreshlayout));
        TextView footer = page.findViewById(R.id.tv_footer_message);
        Backend.await(() -> "我也是有底线的".equals(footer.getText().toString()));

        StubServer.stop();
        page.findViewById(R.id.btn_ceiling_most_can_save).performClick();
        Backend.await(() -> Backend.shows(page, "网络不给力"));
    }

    // ---------- helpers ----------

    /** Opens the main screen as the launcher's splash hands over to it (no extras) and waits for the tab strip. */
    private XTabLayout openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        XTabLayout tabs = main.findViewById(R.id.xtablayout);
        Backend.await(() -> tabs.getTabCount() == 5);
        // The body is empty on purpose. The loop only drains intents started at launch.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 启动时的权限请求
        }
        return tabs;
    }

    /** 首页第二个分类 (女装) 的商品页, 商品已显示 */
    private View openWomenCategory() {
        Backend.start();
        XTabLayout tabs = openHome();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        View page = find(main.getSupportFragmentManager(), ListHomeVpOtherFragment.class, 1).getView();
        Backend.await(() -> Backend.shows(page.findViewById(R.id.widget_recyclerview), "夏季雪纺连衣裙收腰显瘦"));
        return page;
    }

    private static void idle() {
        // Runs every task that is due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out one 3 s banner tick, then draws the list's frames so a page turn settles as on a device. */
    private static void turn(View list) throws InterruptedException {
        // A real 3.5 s sleep outlasts the 3 s tick. The looper steps below then advance 1.5 s in
        // total.
        Thread.sleep(3500);
        // The list must be laid out: createBitmap throws on a zero width or height.
        Bitmap frame = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Drawing each frame runs the pager's scroll step, so the page change settles.
            list.draw(new Canvas(frame));
        }
        idle();
    }

    /** A fragment of the type under fm (cateId >= 0: the category page of that id). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type, int cateId) {
        for (Fragment f : fm.getFragments()) {
            // The cate_id is read from the fragment's arguments only when cateId >= 0.
            if (type.isInstance(f) && (cateId < 0 || f.getArguments().getInt("cate_id") == cateId)) {
                return (T) f;
            }
            // Only added fragments are searched further. The search is depth-first and returns the
            // first match.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type, cateId) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The texts of the list row at the adapter position, or "" while it is not laid out. */
    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // An empty string lets the awaits that call contains simply retry until the row exists.
        return holder == null ? "" : Backend.texts(holder.itemView).toString();
    }

    /** A finger drag over the view: dy > 0 pulls down, dy < 0 pulls up. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag starts 100 px in from the edge it moves away from. For a 1000 px view and dy
        // -800, it runs from 900 to 100.
        float y = dy > 0 ? 100 : view.getHeight() - 100;
        // All events share time t, so the drag has no duration and no fling speed.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four equal steps, e.g. -200 px each for dy -800.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    private static void pullUp(RecyclerView list, View refresh) {
        // 100000 px is more than any list here, so the list ends at its last row.
        list.scrollBy(0, 100000);
        idle();
        drag(refresh, -800);
    }

    private static List<ImageView> images(View view) {
        List<ImageView> out = new ArrayList<>();
        if (view instanceof ImageView) {
            out.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(images(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The banner page showing the index-th banner of the config. */
    private static ImageView banner(View banner, int index) {
        for (ImageView image : images(banner)) {
            // Each banner page is tagged under R.id.iv_image with its config index. equals on
            // Integer also covers an untagged image, whose tag is null.
            if (Integer.valueOf(index).equals(image.getTag(R.id.iv_image))) {
                return image;
            }
        }
        // Fails the test outright instead of returning null.
        throw new AssertionError("no banner page " + index);
    }

    private Object icon(int id) {
        return ContextCompat.getDrawable(main, id).getConstantState();
    }
}
