package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alreto.stub.StubServer;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.activity.MainActivity;
import com.alreto.ui.view.activity.PopularCateTitleActivity;
import com.alreto.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The channel pages (J09-J13): PopularCateTitleActivity with the extras the home grids pass. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelTest {

    /** Starts the channel as ListHomeVpMainFragment.openChannel does. */
    private static Activity open(int name, int nav) {
        // The name comes from a string resource, so the extra matches what the home grid sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopularCateTitleActivity.class);
        intent.putExtra("channel_name", RuntimeEnvironment.getApplication().getString(name));
        intent.putExtra("nav", nav);
        // visible() attaches the window, which the isShown checks in find and Backend need.
        return Robolectric.buildActivity(PopularCateTitleActivity.class, intent).setup().visible().get();
    }

    /**
     * Collects only shown views of the given type, in depth-first order.
     */
    private static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v) && v.isShown()) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The page the channel's pager shows now. */
    private static View page(Activity a) {
        // Takes the first shown ViewPager. Its adapter stays empty until the tabs have loaded, and
        // null here means "not yet".
        ViewPager vp = find(a.getWindow().getDecorView(), ViewPager.class).get(0);
        if (vp.getAdapter().getCount() == 0) {
            return null;
        }
        // getView is null until the fragment's view is created, and until() treats that as "not
        // yet".
        return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    private static View tab(Activity a, int i) {
        // Child 0 of the tab layout holds the tab views, and i is the tab index.
        return ((ViewGroup) find(a.getWindow().getDecorView(), com.androidkun.xtablayout.XTabLayout.class).get(0).getChildAt(0)).getChildAt(i);
    }

    private static void until(Activity a, String text) {
        // page(a) is read on every check because a tab switch or a reload changes the current
        // page.
        Backend.await(() -> page(a) != null && Backend.shows(page(a), text));
    }

    /** Drags the current list up past its footer, as a finger at the end of the list does. */
    private static void pullUp(Activity a) {
        RecyclerView rv = find(page(a), RecyclerView.class).get(0);
        // Scrolls to the last item first, so the refresh layout sees the list at its end and takes
        // the drag as load-more. The idle call applies the scroll before the touch events arrive.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Backend.pullUp(page(a).findViewById(R.id.custom_refreshlayout));
    }

    /** The home header grid with this many cells (shortcuts 5, activities 4). */
    private static GridView grid(View root, int cells) {
        for (GridView g : find(root, GridView.class)) {
            // The two header grids are told apart only by their child count, so this returns null
            // until each grid has laid out its cells.
            if (g.getChildCount() == cells) {
                return g;
            }
        }
        return null;
    }

    private static String param(String path, String key) {
        StubServer.Request r = StubServer.lastRequest(path);
        // Null when no request has been made on that path yet.
        return r == null ? null : r.params.get(key);
    }

    @Test
    public void homeGridsOpenTheirChannels() {
        Backend.start();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = main.getWindow().getDecorView();
        Backend.await(() -> grid(root, 5) != null && grid(root, 4) != null);
        // Each row is {grid, 0 for the 5-cell and 1 for the 4-cell grid; cell index; channel name
        // resource; expected nav}. Cell 1 of the 4-cell grid is not checked here.
        int[][] cells = {{0, 0, R.string.channel_super_seckill, 133}, {0, 1, R.string.channel_brand_list, 24},
                {0, 2, R.string.channel_popularity, 43}, {0, 3, R.string.channel_pinkage, 5},
                {0, 4, R.string.channel_overseas, 61}, {1, 0, R.string.channel_tqg_or_jhs, 79},
                {1, 2, R.string.channel_today_new, 97}, {1, 3, R.string.channel_super_province, 115}};
        for (int[] c : cells) {
            GridView grid = grid(root, c[0] == 0 ? 5 : 4);
            // The cell index is passed both as position and as id.
            grid.performItemClick(grid.getChildAt(c[1]), c[1], c[1]);
            // getNextStartedActivity removes the intent it returns, so each click reads only its
            // own.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(PopularCateTitleActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(main.getString(c[2]), next.getStringExtra("channel_name"));
            assertEquals(c[3], next.getIntExtra("nav", 0));
        }
    }

    // J09: the time slots become a strip; the slot flagged show_time=1 opens with its own goods
    @Test
    public void superSeckillOpensOnTheCurrentSlot() {
        Backend.start();
        Activity a = open(R.string.channel_super_seckill, 133);
        until(a, "蓝牙耳机真无线降噪");
        assertEquals("133", param("nav/seckill", "nav"));
        // The pager opens on slot 1, the flagged one, not on slot 0.
        assertEquals(1, find(a.getWindow().getDecorView(), ViewPager.class).get(0).getCurrentItem());
        assertTrue(Backend.texts(a.findViewById(R.id.hscroll_seckill)).containsAll(java.util.Arrays.asList("08:00", "10:00", "12:00", "20:00")));
        // Goods of the other slots must not show on the current slot's page.
        assertFalse(Backend.shows(page(a), "辣条零食小包装"));
        assertTrue(Backend.shows(a.findViewById(R.id.fl_title_bar), "超级秒杀"));

        // tapping the 20:00 slot shows its goods
        ((com.alreto.custom.CustomHorizontalScroll) a.findViewById(R.id.hscroll_seckill)).getLinear().getChildAt(3).performClick();
        until(a, "夏季坚果零食大礼包");
        // The tapped child 3, the 20:00 slot, is sent as ms_index 3, so the index is zero-based.
        assertTrue(Backend.sent("channel/seckill", "ms_index", "3"));
    }

    // J10: ranked by sales with badges 1..n; a tab loads its category
    @Test
    public void popularityRanksEachTab() {
        Backend.start();
        Activity a = open(R.string.channel_popularity, 43);
        until(a, "辣条零食小包装");
        assertEquals("43", param("nav/categories", "nav"));
        List<String> texts = Backend.texts(page(a));
        // The rank badge "1" comes before the title, so the row's texts start with the badge.
        assertEquals("1", texts.get(0));
        assertTrue(texts.get(1).contains("辣条零食小包装"));
        assertTrue(texts.contains("今日已抢 2600"));
        assertTrue(texts.contains("2"));

        tab(a, 1).performClick();
        until(a, "基础款纯色打底T恤");
        assertTrue(Backend.sent("channel/hot", "cid", "1"));
        // The ranks start again at 1 on every tab.
        assertEquals("1", Backend.texts(page(a)).get(0));
    }

    // J11: price tabs with icons; the chosen tab turns orange and shows goods under its price
    @Test
    public void pinkageTabsFilterByPrice() {
        Backend.start();
        // This prefix is put before the icon paths, as the URLs checked below show.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "oss_host", "http://img.shop.example/");
        Activity a = open(R.string.channel_pinkage, 5);
        until(a, "夏季印花T恤女ins潮");
        assertEquals("5", param("nav/items", "nav"));
        assertFalse(Backend.shows(page(a), "基础款纯色打底T恤"));
        int orange = ContextCompat.getColor(a, R.color.text_orange);
        TextView first = tab(a, 0).findViewById(R.id.tv_pinkage_tab_name);
        TextView second = tab(a, 1).findViewById(R.id.tv_pinkage_tab_name);
        assertEquals("9.9元", first.getText().toString());
        assertEquals(orange, first.getCurrentTextColor());
        // The chosen tab's png icon gets "-1" before ".png". Unchosen tabs keep the plain name, as
        // checked after the switch.
        assertEquals("http://img.shop.example/nav/p9-1.png", Backend.loaded(tab(a, 0).findViewById(R.id.iv_pinkage_icon)));

        tab(a, 1).performClick();
        until(a, "基础款纯色打底T恤");
        assertEquals(orange, second.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.text_gray), first.getCurrentTextColor());
        assertEquals("http://img.shop.example/nav/p9.png", Backend.loaded(tab(a, 0).findViewById(R.id.iv_pinkage_icon)));
        assertEquals("http://img.shop.example/nav/p19-1.png", Backend.loaded(tab(a, 1).findViewById(R.id.iv_pinkage_icon)));
    }

    // J11: the page built again (its view recreated) still turns the chosen tab orange
    @Test
    public void pinkageTabsHighlightAfterTheViewIsRecreated() {
        Backend.start();
        FragmentActivity a = (FragmentActivity) open(R.string.channel_pinkage, 5);
        until(a, "夏季印花T恤女ins潮");
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Detach and attach keep the same fragment but rebuild its view. commitNow runs each step
        // at once.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        Backend.await(() -> tab(a, 1) != null);
        tab(a, 1).performClick();
        // Lets the click's effects run before the color is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(a, R.color.text_orange),
                ((TextView) tab(a, 1).findViewById(R.id.tv_pinkage_tab_name)).getCurrentTextColor());
    }

    // J11: a price tab whose icon is not a png keeps that icon when chosen
    @Test
    public void pinkageTabWithJpgIcon() throws Exception {
        Backend.start();
        File seed = File.createTempFile("seed", ".json");
        // A copy of the default seed in which only the p29 icon becomes a jpg.
        Files.write(seed.toPath(), new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), StandardCharsets.UTF_8)
                .replace("nav/p29.png", "nav/p29.jpg").getBytes(StandardCharsets.UTF_8));
        // Restarts on the same port, because the app keeps the URL it read first.
        int port = StubServer.port();
        StubServer.stop();
        StubServer.start(port, seed.getPath());
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "oss_host", "http://img.shop.example/");
        Activity a = open(R.string.channel_pinkage, 5);
        until(a, "夏季印花T恤女ins潮");
        tab(a, 2).performClick();
        // The jpg icon is expected unchanged when its tab is chosen, unlike png icons, which gain
        // "-1".
        Backend.await(() -> "http://img.shop.example/nav/p29.jpg".equals(Backend.loaded(tab(a, 2).findViewById(R.id.iv_pinkage_icon))));
    }

    // J12: both sessions at first; a toggle narrows the list, and another tab loads with the same toggles
    @Test
    public void sessionTogglesAndTabs() {
        Backend.start();
        Activity a = open(R.string.channel_tqg_or_jhs, 79);
        until(a, "夏季坚果零食大礼包");
        assertEquals("79", param("nav/popular", "nav"));
        // The first load asks with jhs_tqg=1, which lists both sessions.
        assertEquals("1", param("channel/jhs_tqg", "jhs_tqg"));

        // 聚划算 off: only 淘抢购 goods stay
        a.findViewById(R.id.btn_jhs).performClick();
        // Turning 聚划算 off sends istqg=1, and the 聚划算-only goods disappear from the list.
        Backend.await(() -> "1".equals(param("channel/jhs_tqg", "istqg")) && !Backend.shows(page(a), "夏季坚果零食大礼包"));
        assertTrue(Backend.shows(page(a), "蓝牙耳机真无线降噪"));

        // tab by tab to the last one, each loading with the toggles as they stand
        tab(a, 1).performClick();
        until(a, "夏季雪纺连衣裙收腰显瘦");
        assertFalse(Backend.shows(page(a), "夏季新款碎花连衣裙女中长款"));
        tab(a, 2).performClick();
        until(a, "蓝牙耳机真无线降噪");
        tab(a, 3).performClick();
        until(a, "辣条零食小包装");
        StubServer.Request r = StubServer.lastRequest("channel/jhs_tqg");
        // The last tab asks with cid 4 and still carries istqg=1, so the toggles survive every tab
        // switch.
        assertEquals("4", r.params.get("cid"));
        assertEquals("1", r.params.get("istqg"));
        assertFalse(Backend.shows(page(a), "夏季坚果零食大礼包"));
    }

    // J13: four themed channels share one screen: banner, tabs, and each channel's own list
    @Test
    public void themedListsUseTheirChannel() {
        Backend.start();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "oss_host", "http://img.shop.example/");
        // Each row is {name resource, nav, list path, first goods title, banner path}.
        Object[][] channels = {{R.string.channel_brand_list, 24, "channel/brand", "辣条零食小包装", "nav/brand.jpg"},
                {R.string.channel_overseas, 61, "channel/overseas", "夏季进口纯棉T恤女", "nav/overseas.jpg"},
                {R.string.channel_today_new, 97, "channel/today_new", "夏季清凉薄荷糖", "nav/new.jpg"},
                {R.string.channel_super_province, 115, "channel/commission", "海外直邮降噪耳机", "nav/save.jpg"}};
        for (Object[] c : channels) {
            Activity a = open((Integer) c[0], (Integer) c[1]);
            until(a, (String) c[3]);
            // All four channels fetch their tabs from nav/categories, each with its own nav.
            assertEquals(String.valueOf(c[1]), param("nav/categories", "nav"));
            // The themed lists have no header row, so text 0 is already the first goods title.
            assertTrue(Backend.texts(page(a)).get(0).contains((String) c[3]));
            assertEquals("http://img.shop.example/" + c[4], Backend.loaded(a.findViewById(R.id.iv_topview)));
        }
        // a brand tab lists that brand; a row opens its details
        Activity a = open(R.string.channel_brand_list, 24);
        until(a, "辣条零食小包装");
        tab(a, 2).performClick();
        until(a, "有线耳机入耳式");
        // The brand tab sends the brand's name, not an id.
        assertTrue(Backend.sent("channel/brand", "brand", "极客"));
        assertFalse(Backend.shows(page(a), "辣条零食小包装"));
        RecyclerView rv = find(page(a), RecyclerView.class).get(0);
        // Child 0 is the first laid-out row, and here that is the first goods.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        // num_iid is passed as a string extra.
        assertEquals("560013", next.getStringExtra("num_iid"));
    }

    // a list that fails to load shows the network page; its retry loads it
    @Test
    public void failedListOffersRetry() {
        Backend.start();
        Activity a = open(R.string.channel_popularity, 43);
        until(a, "辣条零食小包装");
        // Stops the server, so the next tab's request fails.
        StubServer.stop();
        tab(a, 3).performClick();
        Backend.await(() -> page(a) != null && Backend.shows(page(a), "网络不给力"));
        // Same port again, so the app's stored URL reaches the new server.
        Backend.start();
        page(a).findViewById(R.id.btn_refresh_network).performClick();
        until(a, "蓝牙耳机真无线降噪");
        assertFalse(Backend.shows(page(a), "网络不给力"));
        // The retry asks for the same category, cid 3, as the failed tab.
        assertTrue(Backend.sent("channel/hot", "cid", "3"));
    }

    // load more asks for the next page; a failed one is asked again, and the end is told
    @Test
    public void loadMorePagesThroughTheList() {
        Backend.start();
        Activity a = open(R.string.channel_popularity, 43);
        until(a, "辣条零食小包装");
        pullUp(a);
        Backend.await(() -> "2".equals(param("channel/hot", "page")));
        RecyclerView rv = find(page(a), RecyclerView.class).get(0);
        // Ten goods per page: the first page gives 10, and page 2 brings the total to 20.
        Backend.await(() -> rv.getAdapter().getItemCount() == 20);

        StubServer.stop();
        pullUp(a);
        // A failed load-more only shows a toast. The list and the page count stay as they were.
        Backend.await(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        Backend.start();
        pullUp(a);
        // The failed page is asked for again as page 3, not skipped.
        Backend.await(() -> "3".equals(param("channel/hot", "page")));
        Backend.await(() -> rv.getAdapter().getItemCount() == 30);

        pullUp(a);
        Backend.await(() -> "4".equals(param("channel/hot", "page")));
        // Page 4 brings nothing, so the footer shows the end text and the count stays at 30.
        Backend.await(() -> Backend.shows(page(a), "我也是有底线的"));
        assertEquals(30, rv.getAdapter().getItemCount());
    }
}
