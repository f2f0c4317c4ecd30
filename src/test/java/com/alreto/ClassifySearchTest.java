package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alreto.stub.StubServer;
import com.alreto.ui.view.activity.MainActivity;
import com.alreto.ui.view.activity.ReclassifyTitlebarActivity;
import com.alreto.ui.view.activity.SearchActivity;
import com.alreto.ui.view.fragment.NavClassifyFragment;
import com.alreto.util.InputHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J06 classify tab, J07 second-level category goods, J08 search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp-xhdpi")
public class ClassifySearchTest {

    /** J06: the classify tab lists the server's categories; the lists follow each other; a tile opens J07, the bar J08. */
    @Test
    public void classifyTabKeepsListsInStepAndOpensSubCategory() {
        Backend.start();
        final FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rbtn_nav_classify).performClick();
        // The classify fragment is added only after the tab click, so wait for it before reading
        // its view.
        Backend.await(() -> fragment(main, NavClassifyFragment.class) != null);
        final View tab = fragment(main, NavClassifyFragment.class).getView();
        Backend.await(() -> Backend.shows(tab, "运动鞋"));
        final ListView left = tab.findViewById(R.id.lv_classify_left);
        final ListView right = tab.findViewById(R.id.lv_classify_right);
        // Four top-level categories, one row each.
        assertEquals(4, left.getCount());
        assertTrue(Backend.shows(left, "食品"));

        // Tapping category 1 scrolls the right list until that section is the first one visible.
        left.performItemClick(left.getChildAt(1), 1, 1);
        Backend.await(() -> right.getFirstVisiblePosition() == 1);
        // Only the chosen row uses the select color. Every other row uses the no-select color.
        assertEquals(color(R.color.text_select_color), label(left, 1).getCurrentTextColor());
        assertEquals(color(R.color.text_no_select_color), label(left, 0).getCurrentTextColor());

        // 手指把右侧列表拖回顶部: 左侧高亮跟着右侧第一个可见的分类走
        long t = SystemClock.uptimeMillis();
        // A DOWN with no UP keeps a finger on the list while it scrolls, as in a drag.
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // 2000px is more than enough to reach the top from section 1.
        right.scrollListBy(-2000);
        Backend.await(() -> right.getFirstVisiblePosition() == 0
                && label(left, 0).getCurrentTextColor() == color(R.color.text_select_color));
        assertEquals(color(R.color.text_no_select_color), label(left, 1).getCurrentTextColor());

        tileNamed(right, "夹克").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReclassifyTitlebarActivity.class.getName(), next.getComponent().getClassName());
        // The tile passes its category id and name to the sub-category page.
        assertEquals(201, next.getIntExtra("reclassify_id", 0));
        assertEquals("夹克", next.getStringExtra("reclassify_name"));

        tab.findViewById(R.id.ll_home_searche_background).performClick();
        // The earlier intent was already taken, so this reads only the search bar's intent.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** J07: the page titled with the category shows its tab and goods; the price button sorts up, then down. */
    @Test
    public void secondLevelCategoryShowsTabsAndSortsGoods() {
        Backend.start();
        // The intent holds only extras. buildActivity supplies the component.
        final Activity page = Robolectric.buildActivity(ReclassifyTitlebarActivity.class, reclassify(101, "连衣裙")).setup().visible().get();
        final View root = page.getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, "法式复古方领连衣裙"));
        assertEquals("连衣裙", ((TextView) page.findViewById(R.id.tv_base_title_name)).getText().toString());
        // The same id 101 goes to category/children as id and to goods/list as mcid.
        assertEquals("101", StubServer.lastRequest("category/children").params.get("id"));
        assertEquals("101", StubServer.lastRequest("goods/list").params.get("mcid"));
        TextView tabName = page.findViewById(R.id.xtablayout).findViewById(R.id.tv_goods_name);
        assertEquals("连衣裙", tabName.getText().toString());
        // The only tab is shown as chosen, in red.
        assertEquals(color(R.color.text_red), tabName.getCurrentTextColor());

        page.findViewById(R.id.btn_price).performClick();
        Backend.await(() -> "asc".equals(StubServer.lastRequest("goods/list").params.get("coupon_price"))
                && firstGoods(page, 3, "夏季冰丝阔腿裤女"));
        // A second tap on price flips the sort from asc to desc.
        page.findViewById(R.id.btn_price).performClick();
        Backend.await(() -> "desc".equals(StubServer.lastRequest("goods/list").params.get("coupon_price"))
                && firstGoods(page, 3, "法式复古方领连衣裙"));
        ((RecyclerView) page.findViewById(R.id.widget_recyclerview)).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("560003", shadowOf(page).getNextStartedActivity().getStringExtra("num_iid"));
    }

    /** J07 paging: the next page keeps the sort on screen; back on "composite" it asks with no sort key. */
    @Test
    public void categoryNextPageKeepsTheChosenSort() {
        Backend.start();
        final Activity page = Robolectric.buildActivity(ReclassifyTitlebarActivity.class, reclassify(101, "连衣裙")).setup().visible().get();
        final View root = page.getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, "法式复古方领连衣裙"));
        page.findViewById(R.id.btn_sales_volume).performClick();
        Backend.await(() -> "desc".equals(StubServer.lastRequest("goods/list").params.get("volume"))
                && firstGoods(page, 3, "海外直邮真丝连衣裙"));
        pullUp(page);
        Backend.await(() -> "2".equals(StubServer.lastRequest("goods/list").params.get("page")));
        // The next page repeats the sort that is on screen.
        assertEquals("desc", StubServer.lastRequest("goods/list").params.get("volume"));

        page.findViewById(R.id.btn_ceiling_composite).performClick();
        Backend.await(() -> firstGoods(page, 3, "夏季新款碎花连衣裙女中长款"));
        pullUp(page);
        Backend.await(() -> "2".equals(StubServer.lastRequest("goods/list").params.get("page")));
        // Composite sends no volume key at all, not an empty one.
        assertNull(StubServer.lastRequest("goods/list").params.get("volume"));
    }

    /** J08: the home search bar opens search; a keyword shows the server's first page, pulling up adds the next. */
    @Test
    public void searchFromHomeShowsPagedResults() {
        Backend.start();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.ll_home_searche_background).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The search page is built from the intent the home bar started.
        final Activity search = Robolectric.buildActivity(SearchActivity.class, open).setup().visible().get();
        final View root = search.getWindow().getDecorView();

        ((EditText) search.findViewById(R.id.edit_search)).setText("夏季");
        search.findViewById(R.id.tv_search).performClick();
        Backend.await(() -> Backend.shows(root, "夏季新款碎花连衣裙女中长款"));
        // The keyword goes in the parameter kiss, and page starts at 1.
        assertEquals("夏季", StubServer.lastRequest("goods/search").params.get("kiss"));
        assertEquals("1", StubServer.lastRequest("goods/search").params.get("page"));

        final RecyclerView list = search.findViewById(R.id.widget_recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(Backend.shows(root, "夏季雪纺连衣裙收腰显瘦"));
        pullUp(search);
        // The second page adds 4 goods to the first 10.
        Backend.await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("2", StubServer.lastRequest("goods/search").params.get("page"));
        assertEquals("夏季", StubServer.lastRequest("goods/search").params.get("kiss"));
    }

    /** J08 filters: Tmall-only and coupon add their flags and narrow the list; the price drop-down sorts and closes. */
    @Test
    public void searchFiltersAndPriceDropDown() {
        Backend.start();
        final FragmentActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        final View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.edit_search)).setText("耳机");
        search.findViewById(R.id.tv_search).performClick();
        Backend.await(() -> Backend.shows(root, "有线耳机入耳式"));

        search.findViewById(R.id.checkbox_tmall).performClick();
        // The Tmall filter sends byMama=1 and drops goods that are not Tmall.
        Backend.await(() -> "1".equals(StubServer.lastRequest("goods/search").params.get("byMama"))
                && !Backend.shows(root, "有线耳机入耳式"));
        assertTrue(Backend.shows(root, "蓝牙耳机真无线降噪"));
        search.findViewById(R.id.checkbox_tmall).performClick();
        search.findViewById(R.id.checkbox_coupon).performClick();
        // Unchecking Tmall removes byMama altogether, while the coupon filter adds has_coupon=1.
        Backend.await(() -> "1".equals(StubServer.lastRequest("goods/search").params.get("has_coupon"))
                && StubServer.lastRequest("goods/search").params.get("byMama") == null);

        search.findViewById(R.id.btn_price).performClick();
        Backend.await(() -> Backend.shows(root, "价格从高到低"));
        ListView drop = search.findViewById(R.id.lv_preice_sorted);
        // Row 1 of the drop-down is high to low, which sends coupon_price=desc.
        drop.performItemClick(drop.getChildAt(1), 1, 1);
        Backend.await(() -> "desc".equals(StubServer.lastRequest("goods/search").params.get("coupon_price"))
                && firstGoods(search, 0, "海外直邮降噪耳机"));
        // Picking a sort closes the drop-down.
        assertFalse(Backend.shows(root, "价格从高到低"));
        // 排序栏显示在用的排序: 价格变红带降序箭头, 综合不再红
        assertEquals(color(R.color.text_select_color), ((TextView) search.findViewById(R.id.btn_price)).getCurrentTextColor());
        assertEquals(color(R.color.text_black), ((TextView) search.findViewById(R.id.btn_composite)).getCurrentTextColor());
    }

    /** J08 again: a search page opened anew shows a price drop-down of its own, without the pick of the page before. */
    @Test
    public void priceDropDownOfASearchPageOpenedAnew() {
        Backend.start();
        // Two rounds: the second page must not carry the first page's pick.
        for (int round = 0; round < 2; round++) {
            ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup().visible();
            final View root = c.get().getWindow().getDecorView();
            ((EditText) c.get().findViewById(R.id.edit_search)).setText("耳机");
            c.get().findViewById(R.id.tv_search).performClick();
            Backend.await(() -> Backend.shows(root, "有线耳机入耳式"));
            c.get().findViewById(R.id.btn_price).performClick();
            Backend.await(() -> Backend.shows(root, "价格从高到低"));
            ListView drop = c.get().findViewById(R.id.lv_preice_sorted);
            // On a fresh page, no row of the drop-down shows the check mark yet.
            assertFalse(drop.getChildAt(1).findViewById(R.id.iv_preice_sorted).isShown());
            drop.performItemClick(drop.getChildAt(1), 1, 1);
            Backend.await(() -> firstGoods(c.get(), 0, "海外直邮降噪耳机"));
            // The first page is destroyed before the second is built.
            c.pause().stop().destroy();
        }
    }

    /** J08 edges: an empty keyword asks nothing; no match shows the empty page, which a later match clears; a failure shows the network page whose retry repeats the query. */
    @Test
    public void searchEmptyKeywordNoMatchAndNetworkError() {
        Backend.start();
        final Activity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        final View root = search.getWindow().getDecorView();
        EditText edit = search.findViewById(R.id.edit_search);
        // A keyword of spaces only counts as empty.
        edit.setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        // Runs any pending work, so a request would have been made by now if the page were going
        // to make one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(StubServer.lastRequest("goods/search"));

        edit.setText("没有这个商品");
        search.findViewById(R.id.tv_search).performClick();
        // No match shows the empty-list text. The next search with a match must clear it.
        Backend.await(() -> Backend.shows(root, "没有更多数据了"));
        edit.setText("茶");
        search.findViewById(R.id.tv_search).performClick();
        Backend.await(() -> Backend.shows(root, "明前龙井绿茶250g"));
        assertFalse(Backend.shows(root, "没有更多数据了"));

        StubServer.stop();
        edit.setText("坚果");
        search.findViewById(R.id.tv_search).performClick();
        // A request against the stopped server shows the network page.
        Backend.await(() -> Backend.shows(root, "网络不给力"));
        Backend.start();
        search.findViewById(R.id.btn_refresh_network).performClick();
        Backend.await(() -> Backend.shows(root, "每日坚果混合装30包"));
        // The retry repeats the last keyword, 坚果.
        assertEquals("坚果", StubServer.lastRequest("goods/search").params.get("kiss"));
    }

    private static Intent reclassify(int id, String name) {
        return new Intent().putExtra("reclassify_id", id).putExtra("reclassify_name", name);
    }

    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        // Looks only at the activity's own fragment list and returns the first fragment of that
        // type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    private static TextView label(ListView left, int position) {
        // A ListView's children are only the visible rows, so the position is shifted by the first
        // visible one.
        return left.getChildAt(position - left.getFirstVisiblePosition()).findViewById(R.id.tv_type);
    }

    /**
     * Walks each section's rows of tiles and fails the test if no tile shows the name.
     */
    private static View tileNamed(ListView right, String name) {
        for (int i = 0; i < right.getChildCount(); i++) {
            ViewGroup rows = right.getChildAt(i).findViewById(R.id.ll_child_parent);
            for (int r = 0; r < rows.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    if (Backend.shows(row.getChildAt(c), name)) {
                        return row.getChildAt(c);
                    }
                }
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Whether the first goods row (after the list's header rows) shows the title. */
    private static boolean firstGoods(Activity activity, int headers, String title) {
        RecyclerView list = activity.findViewById(R.id.widget_recyclerview);
        // Null when that position is not laid out, which counts as not showing the title.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(headers);
        return row != null && Backend.shows(row.itemView, title);
    }

    /** Scrolls the goods list to its end and drags the refresh layout up past its footer, as a finger does. */
    private static void pullUp(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.widget_recyclerview);
        // Scrolls to the end and idles first, so the refresh layout takes the drag as load-more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.pullUp(activity.findViewById(R.id.custom_refreshlayout));
    }

    @Test
    public void keyboardHidesWithNothingFocused() {
        Backend.start();
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // Clears any focus, so hideKeyboard runs with no focused view.
        if (search.getCurrentFocus() != null) {
            search.getCurrentFocus().clearFocus();
        }
        assertNull(search.getCurrentFocus());
        // The test passes as long as this call does not throw.
        InputHelper.hideKeyboard(search);
    }
}
