package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alreto.stub.StubServer;
import com.alreto.ui.view.activity.OrderManageActivity;
import com.alreto.ui.view.fragment.DialogShareRedacketFragment;
import com.alreto.ui.view.fragment.DialogShareWxFragment;
import com.alreto.ui.view.fragment.ListOrderFragment;
import com.alreto.ui.view.fragment.RedEnvelopeDialogFragment;
import com.alreto.util.ClipboardUtils;
import com.alreto.util.PrefsUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J27 orders by status, J28 an order's red packets and its share, J43 the red-envelope dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderTest {

    @Test
    public void ordersByStatusInTabsPagedAndCopied() {
        ActivityController<OrderManageActivity> c = openOrders();
        OrderManageActivity a = c.get();
        for (String tab : new String[] {"全部", "已付款", "已结算", "失效"}) {
            assertTrue(tab, Backend.shows(a.findViewById(R.id.xtablayout), tab));
        }
        View all = page(a, 0);
        assertTrue(Backend.shows(all, "夏季新款碎花连衣裙女中长款"));
        // 各页同时加载, 请求的先后不定: "全部" 的那次不带 tk_status
        assertTrue(StubServer.requests().stream()
                .anyMatch(r -> "order/list".equals(r.path) && !r.params.containsKey("tk_status")));

        // 第 1 页 10 条 (共 12 条), 上拉取第 2 页
        RecyclerView list = all.findViewById(R.id.widget_recyclerview);
        // Pulling up only loads more from the end of the list, so the last row is scrolled to
        // first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.pullUp(all.findViewById(R.id.custom_refreshlayout));
        // 10 rows from page 1 plus 2 from page 2.
        Backend.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("2", StubServer.lastRequest("order/list").params.get("page"));
        // Row 11 is bound only once it is scrolled into view.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.shows(all, "订单号 2024060110008"));

        // 已结算: tk_status=3, 行上有结算日
        ((View) Backend.withText(a.findViewById(R.id.xtablayout), "已结算").getParent()).performClick();
        // The third page does not exist until its tab is selected, so page() returns null
        // meanwhile.
        Backend.await(() -> page(a, 2) != null && Backend.shows(page(a, 2), "结算日 "));
        assertTrue(StubServer.requests().stream().anyMatch(r -> "3".equals(r.params.get("tk_status"))));
        assertFalse(Backend.shows(page(a, 2), "已付款"));

        Backend.withText(page(a, 2), "复制").performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2024060110010", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制订单成功", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }

    @Test
    public void redPacketsClaimedOnceAndOrderSharedToWeixin() {
        // ShareAction.shares is static and still holds shares from earlier tests.
        ShareAction.shares.clear();
        ActivityController<OrderManageActivity> c = openOrders();
        GridView grid = openRedPackets(c.get(), "2024060110001");
        // The order shown by its number is requested by its id, 101.
        assertEquals("101", StubServer.lastRequest("order/detail").params.get("order_id"));

        claim(grid, 0, true);
        assertEquals("0.18", money(grid, 0));
        // 拆开与未拆的格子一样高 (80dp)
        Backend.await(() -> grid.getChildAt(0).getHeight() == 160 && grid.getChildAt(1).getHeight() == 160);
        StubServer.Request claim = StubServer.lastRequest("order/claim_hongbao");
        assertEquals("1101", claim.params.get("hb_id"));
        assertEquals("0", claim.params.get("pz_id"));
        assertEquals("领取成功 0.18元", ShadowToast.getTextOfLatestToast());
        // 已领的一格再点不再请求
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The same request object as before means the second click sent nothing.
        assertEquals(claim, StubServer.lastRequest("order/claim_hongbao"));

        View dialog = DialogShareRedacketFragment.getInstance().getView();
        dialog.findViewById(R.id.btn_share_red_packet).performClick();
        Backend.await(() -> DialogShareWxFragment.getInstance().getView() != null);
        DialogShareWxFragment.getInstance().getView().findViewById(R.id.ll_wx).performClick();
        Backend.await(() -> !ShareAction.shares.isEmpty());
        ShareAction share = ShareAction.shares.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        UMWeb web = (UMWeb) share.getMedia();
        // The link carries the red packet id 1101 and the invite code.
        assertEquals("http://h5.shop.example/#/hongbao/1101?code=AL1CE8", web.getUrl());
        assertEquals("邀请你一起领券省钱", web.getTitle());
        c.pause().stop().destroy();
    }

    /** 列表上下滑动, 行被复用给别的订单: 只有失效订单 (13) 不显示红包按钮 */
    @Test
    public void recycledRowsShowTheRedPacketOfTheirOwnOrder() {
        ActivityController<OrderManageActivity> c = openOrders();
        View all = page(c.get(), 0);
        RecyclerView list = all.findViewById(R.id.widget_recyclerview);
        // 上拉取第 2 页: 列表整个重绑, 行换给别的订单
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.pullUp(all.findViewById(R.id.custom_refreshlayout));
        Backend.await(() -> list.getAdapter().getItemCount() == 12);
        int count = list.getAdapter().getItemCount();
        // Scrolls down from 0 to count-1 and then back up. With 12 rows, step 12 goes to row 11
        // and step 23 to row 0, so rows are rebound in both directions.
        for (int step = 0; step < 2 * count; step++) {
            list.scrollToPosition(step < count ? step : 2 * count - 1 - step);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rows without iv_invalid, such as a footer, are skipped.
                if (row.findViewById(R.id.iv_invalid) != null) {
                    boolean invalid = row.findViewById(R.id.iv_invalid).getVisibility() == View.VISIBLE;
                    // The red-packet button shows exactly when the invalid mark does not.
                    assertEquals(!invalid, row.findViewById(R.id.fl_red_packet).getVisibility() == View.VISIBLE);
                }
            }
        }
        c.pause().stop().destroy();
    }

    /** 服务端拒绝的领取 (红包已领完) 提示服务端的话, 那一格仍是未翻开 */
    @Test
    public void claimRefusedShowsServerReasonAndLeavesPacketClosed() {
        ActivityController<OrderManageActivity> c = openOrders();
        GridView grid = openRedPackets(c.get(), "2024060110002");
        claim(grid, 0, true);
        assertEquals("领取成功 0.18元", ShadowToast.getTextOfLatestToast());
        claim(grid, 1, false);
        assertEquals("红包已领完", ShadowToast.getTextOfLatestToast());
        // An empty amount means the cell stayed closed.
        assertEquals("", money(grid, 1));
        c.pause().stop().destroy();
    }

    /** 首次加载失败显示网络错误页, 点"重新加载"再取第 1 页 */
    @Test
    public void failedLoadShowsRetryPageThatReloads() {
        Backend.start();
        Backend.signIn();
        // Replaces the signed-in token with one the stub refuses, so the first load fails.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "service_token", "tok-expired");
        ActivityController<OrderManageActivity> c = Robolectric.buildActivity(OrderManageActivity.class).setup().visible();
        Backend.await(() -> page(c.get(), 0) != null && Backend.shows(page(c.get(), 0), "重新加载"));
        // Signing in again restores a good token before the retry.
        Backend.signIn();
        Backend.withText(page(c.get(), 0), "重新加载").performClick();
        Backend.await(() -> Backend.shows(page(c.get(), 0), "订单号 2024060110001"));
        assertFalse(Backend.shows(page(c.get(), 0), "重新加载"));
        c.pause().stop().destroy();
    }

    @Test
    public void redEnvelopeOpensOnTapAndClosesOnIKnow() {
        // A bare AppCompatActivity is enough to host the dialog.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        RedEnvelopeDialogFragment dialog = RedEnvelopeDialogFragment.getInstance();
        dialog.show(c.get().getSupportFragmentManager(), "red_envelope");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        View envelope = root.findViewById(R.id.fl_not_open_red_envelope);
        View opened = root.findViewById(R.id.rl_open_red_envelope);
        View know = root.findViewById(R.id.iv_red_envelope_know);
        // A negative repeat count means the light animation repeats forever.
        assertTrue(root.findViewById(R.id.iv_red_envelope_light).getAnimation().getRepeatCount() < 0);
        assertEquals(View.INVISIBLE, opened.getVisibility());
        // One second lets the entrance animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 进场动画把红包从 0.3 放大到原大小
        assertEquals(1f, envelope.getScaleX(), 0.01f);

        envelope.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, envelope.getVisibility());
        assertEquals(View.VISIBLE, opened.getVisibility());
        assertEquals(View.VISIBLE, know.getVisibility());
        assertTrue(Backend.shows(opened, "知道了"));

        know.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 收起: 缩小后向下移出, 然后关闭
        assertEquals(400f, opened.getTranslationY(), 0.01f);
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("red_envelope"));
        // 关闭后不再静态持有这个弹窗(和它的 activity)
        assertNotSame(dialog, RedEnvelopeDialogFragment.getInstance());
        c.pause().stop().destroy();
    }

    private static ActivityController<OrderManageActivity> openOrders() {
        Backend.start();
        Backend.signIn();
        ActivityController<OrderManageActivity> c = Robolectric.buildActivity(OrderManageActivity.class).setup().visible();
        Backend.await(() -> page(c.get(), 0) != null && Backend.shows(page(c.get(), 0), "订单号 2024060110001"));
        return c;
    }

    /** 点订单行上的红包按钮, 等红包格子出来 */
    private static GridView openRedPackets(OrderManageActivity a, String tradeId) {
        View row = Backend.withText(page(a, 0), "订单号 " + tradeId);
        // Climbs from the order-number text to the row that holds the red-packet button. A row
        // with no such button would climb past the root.
        while (row.findViewById(R.id.btn_share_red_packet) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_share_red_packet).performClick();
        Backend.await(() -> DialogShareRedacketFragment.getInstance().getView() != null);
        GridView grid = DialogShareRedacketFragment.getInstance().getView().findViewById(R.id.gv_red_packet);
        // Expects nine cells; more than one child means the grid has been laid out.
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9 && grid.getChildCount() > 1);
        return grid;
    }

    /** 点一格红包, 等领取的回答 (提示) 和重新加载后那一格的样子: 翻开显示金额, 或仍未翻开 */
    private static void claim(GridView grid, int position, boolean opened) {
        // Clears toasts so the wait sees this claim's reply, not an earlier one.
        ShadowToast.reset();
        grid.performItemClick(grid.getChildAt(position), position, position);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && grid.getChildCount() > position
                && (opened ? money(grid, position).length() > 0
                        : grid.getChildAt(position).findViewById(R.id.iv_fan_can).getVisibility() == View.VISIBLE));
        // pz_id is the cell's position in the grid.
        assertEquals(String.valueOf(position), StubServer.lastRequest("order/claim_hongbao").params.get("pz_id"));
    }

    private static String money(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_red_packet_money)).getText().toString();
    }

    /** 第 position 个状态页 (ListOrderFragment) 的视图, 未建则 null */
    private static View page(OrderManageActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their "position" argument; other fragments are ignored.
            if (f instanceof ListOrderFragment && f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void clipboardWithoutTextReadsAsEmpty() {
        // With no clip at all, the text reads as "".
        assertEquals("", ClipboardUtils.getClipboardText());
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip holding only a URI also reads as "".
        cm.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://com.alreto.fileprovider/download/alreto.apk")));
        assertEquals("", ClipboardUtils.getClipboardText());
    }
}
