package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.stub.StubServer;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.activity.FootPrintActivity;
import com.alreto.ui.view.activity.InviteFansActivity;
import com.alreto.ui.view.activity.MyFansActivity;
import com.alreto.ui.view.activity.PhotoViewerActivity;
import com.alreto.ui.view.fragment.DialogShareWxFragment;
import com.alreto.ui.view.fragment.ListFansFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J29 my fans, J30 the invitation poster, J31 coupon footprints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FansFootprintTest {

    @Test
    public void fansListsFollowTheirTabsWithLevelCounts() {
        Backend.start();
        Backend.signIn();
        ActivityController<MyFansActivity> c = Robolectric.buildActivity(MyFansActivity.class).setup().visible();
        MyFansActivity a = c.get();
        // The list and the level counts bind separately, so both are awaited.
        Backend.await(() -> fans(a, 0) != null && Backend.shows(fans(a, 0), "弗兰克")
                && "2".equals(text(a, R.id.tv_leve_low)));
        // 全部: 直属 阿宝 卡罗 + 下级 大卫 弗兰克, 按邀请人数排; 初级 2 人, 高级 2 人
        assertEquals("2", text(a, R.id.tv_leve_height));
        assertTrue(Backend.texts(fans(a, 0)).containsAll(Arrays.asList("阿宝", "卡罗", "大卫", "已邀请 1 人", "2024-03-20")));
        // The whole list is requested sorted by invitation count.
        assertEquals("1", StubServer.lastRequest("user/fans").params.get("by_count"));

        // 点"下级粉丝": 只有 大卫 弗兰克, 各一人
        ViewGroup tabs = a.findViewById(R.id.tablayout);
        ((View) Backend.withText(tabs, "下级粉丝").getParent()).performClick();
        // The lower-level tab is pager index 2, and its counts drop to 1 and 1.
        Backend.await(() -> fans(a, 2) != null && Backend.shows(fans(a, 2), "弗兰克") && "1".equals(text(a, R.id.tv_leve_low)));
        assertEquals("1", text(a, R.id.tv_leve_height));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.widget_viewpager)).getCurrentItem());
        assertTrue(StubServer.requests().stream().anyMatch(r -> "user/fans".equals(r.path) && "2".equals(r.params.get("type"))));
        // Direct fans must not appear in the lower-level list.
        assertTrue(!Backend.shows(fans(a, 2), "阿宝") && Backend.shows(fans(a, 2), "大卫"));
        c.pause().stop().destroy();
    }

    /** 粉丝行之间 10dp 的空隙里画着分割线的颜色 */
    @Test
    public void fanRowsAreSeparatedByTheDivider() {
        Backend.start();
        Backend.signIn();
        ActivityController<MyFansActivity> c = Robolectric.buildActivity(MyFansActivity.class).setup().visible();
        MyFansActivity a = c.get();
        Backend.await(() -> fans(a, 0) != null && Backend.shows(fans(a, 0), "弗兰克"));
        RecyclerView list = fans(a, 0).findViewById(R.id.widget_recyclerview);
        // The list is drawn into a bitmap of its own size so pixels can be sampled.
        Bitmap b = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(b));
        // At xhdpi the 10dp gap is 20 px. Sampling 10 px below the first row lands in the middle
        // of the gap.
        assertEquals(0xFFF4F4F4, b.getPixel(list.getWidth() / 2, list.getChildAt(0).getBottom() + 10));
        c.pause().stop().destroy();
    }

    @Test
    public void invitePostersCarryQrAndShareAsPictureOrLinkAndOpenFullScreen() throws Exception {
        ShareAction.shares.clear();
        Backend.start();
        Backend.signIn();
        // 图片 CDN 由 stub server 代替
        Backend.serveImages();
        ActivityController<InviteFansActivity> c = Robolectric.buildActivity(InviteFansActivity.class).setup().visible();
        InviteFansActivity a = c.get();
        // 海报还没处理好时点分享海报: 什么也不做, 之后的点击照常分享 (一秒内的再次点击被节流)
        a.findViewById(R.id.btn_share_picture).performClick();
        // Waiting the full second puts the next click outside the throttle window.
        Thread.sleep(1000);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // All five posters must be drawn. A missing icon would share an empty picture.
        Backend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5 && allPostersDrawn(pager));
        assertEquals("tok-alice", StubServer.lastRequest("share/invite").params.get("token"));
        // The pager opens at item 1, not 0.
        assertEquals(1, pager.getCurrentItem());

        a.findViewById(R.id.btn_share_picture).performClick();
        shareToWeixin();
        Bitmap poster = ((UMImage) ShareAction.shares.get(0).getMedia()).getBitmap();
        assertEquals("http://h5.shop.example/#/invite/AL1CE8", qrText(poster));

        // The dialog must be fully dismissed before the link share opens it again.
        DialogShareWxFragment.getInstance().getView().findViewById(R.id.btn_cancel).performClick();
        Backend.await(() -> !DialogShareWxFragment.getInstance().isAdded());
        a.findViewById(R.id.btn_share_url).performClick();
        shareToWeixin();
        UMWeb web = (UMWeb) ShareAction.shares.get(1).getMedia();
        assertEquals("http://h5.shop.example/#/invite/AL1CE8", web.getUrl());
        assertEquals("邀请你一起领券省钱", web.getTitle());

        pager.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), next.getComponent().getClassName());
        c.pause().stop().destroy();
        // System properties are JVM-wide. Clearing them keeps later tests from using this proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void footprintsGroupTheProductsReadByDate() {
        Backend.start();
        Backend.signIn();
        Intent detail = new Intent().putExtra("num_iid", "560001").putExtra("is_ysd", 0);
        ActivityController<CommodityDetailsActivity> d = Robolectric.buildActivity(CommodityDetailsActivity.class, detail).setup();
        // The details screen is opened only to record today's footprint, and destroyed once the
        // request is seen.
        Backend.await(() -> StubServer.lastRequest("goods/detail") != null);
        d.pause().stop().destroy();

        ActivityController<FootPrintActivity> c = Robolectric.buildActivity(FootPrintActivity.class).setup().visible();
        View root = c.get().getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, "夏季新款碎花连衣裙女中长款"));
        List<String> texts = Backend.texts(root);
        int today = texts.indexOf(LocalDate.now().toString());
        int yesterday = texts.indexOf(LocalDate.now().minusDays(1).toString());
        // LocalDate prints yyyy-MM-dd. The expected order is today's header, today's item,
        // yesterday's header, then yesterday's item.
        assertTrue(today >= 0 && today < texts.indexOf("夏季新款碎花连衣裙女中长款") && texts.indexOf("夏季新款碎花连衣裙女中长款") < yesterday);
        assertTrue(yesterday < texts.indexOf("蓝牙耳机真无线降噪"));

        View row = Backend.withText(root, "夏季新款碎花连衣裙女中长款");
        // The title text itself is not clickable, so this climbs to the row that is.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("560001", next.getStringExtra("num_iid"));
        c.pause().stop().destroy();
    }

    /** 上拉取第 2 页, 不重复第 1 页 */
    @Test
    public void footprintsLoadMoreAsksTheNextPage() {
        Backend.start();
        Backend.signIn();
        ActivityController<FootPrintActivity> c = Robolectric.buildActivity(FootPrintActivity.class).setup().visible();
        View root = c.get().getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, "蓝牙耳机真无线降噪"));
        assertEquals("1", StubServer.lastRequest("user/footprints").params.get("page"));
        Backend.pullUp(root.findViewById(R.id.custom_refreshlayout));
        Backend.await(() -> "2".equals(StubServer.lastRequest("user/footprints").params.get("page")));
        // Two seconds of idling let page 2 bind before duplicates are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Page 2 must not repeat any row from page 1.
        assertEquals(1, Collections.frequency(Backend.texts(root), "蓝牙耳机真无线降噪"));
        c.pause().stop().destroy();
    }

    /** 上拉失败后再上拉: 取的还是失败的那一页 */
    @Test
    public void footprintsRetryTheFailedPage() {
        Backend.start();
        Backend.signIn();
        ActivityController<FootPrintActivity> c = Robolectric.buildActivity(FootPrintActivity.class).setup().visible();
        View root = c.get().getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, "蓝牙耳机真无线降噪"));
        // The stopped server makes the pull-up for page 2 fail.
        StubServer.stop();
        Backend.pullUp(root.findViewById(R.id.custom_refreshlayout));
        long failed = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > failed);
        Backend.start();
        Backend.pullUp(root.findViewById(R.id.custom_refreshlayout));
        Backend.await(() -> StubServer.lastRequest("user/footprints") != null);
        // After a failure the page number does not advance, so the retry asks for page 2 again.
        assertEquals("2", StubServer.lastRequest("user/footprints").params.get("page"));
        c.pause().stop().destroy();
    }

    private static void shareToWeixin() {
        Backend.await(() -> DialogShareWxFragment.getInstance().getView() != null);
        // The new share is read at the old count, so earlier shares in the list do not matter.
        int before = ShareAction.shares.size();
        DialogShareWxFragment.getInstance().getView().findViewById(R.id.ll_wx).performClick();
        Backend.await(() -> ShareAction.shares.size() > before);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shares.get(before).getPlatform());
    }

    private static boolean allPostersDrawn(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i).findViewById(R.id.iv_icon)).getDrawable() == null) {
                return false;
            }
        }
        // This is false until exactly five pages exist and every one has its icon drawn.
        return pager.getChildCount() == 5;
    }

    private static String qrText(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** 第 position 个粉丝列表的视图, 未建则 null */
    private static View fans(MyFansActivity a, int position) {
        for (Fragment parent : a.getSupportFragmentManager().getFragments()) {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // The lists are child fragments of the activity's fragments, and each one is told
                // apart by its "position" argument.
                if (f instanceof ListFansFragment && f.getArguments().getInt("position") == position) {
                    return f.getView();
                }
            }
        }
        return null;
    }

    private static String text(MyFansActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
