package com.alreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alreto.stub.StubServer;
import com.alreto.ui.model.OrderDetail;
import com.alreto.ui.model.SkuInfo;
import com.alreto.ui.model2.ItemListResponse;
import com.alreto.ui.view.activity.CommodityDetailsActivity;
import com.alreto.ui.view.activity.LoginGuidanceActivity;
import com.alreto.ui.view.activity.PhotoViewerActivity;
import com.alreto.ui.view.activity.ShareCommDetailsActivity;
import com.alreto.ui.view.activity.ShareCreatActivity;
import com.alreto.ui.view.fragment.DialogRuleFragment;
import com.alreto.ui.view.fragment.WaitDialogFragment;
import com.alreto.util.ApiClient;
import com.alreto.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J14-J18: product details, claiming the coupon, creating a share, the photo viewer and the share card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailsShareTest {

    /**
     * Glide keeps a process-wide instance. Tearing it down after each test stops cached images and
     * pending loads from leaking into the next test.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Opens details as a goods cell does: CommodityDetailsActivity with num_iid and is_ysd. */
    private static Activity details(String numIid) {
        // These are the only two extras the details screen gets here, the same ones a goods cell
        // sends.
        Intent intent = new Intent().putExtra("num_iid", numIid).putExtra("is_ysd", 0);
        return Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().visible().get();
    }

    /**
     * The title appears only after the detail request has answered and bound, so waiting for it
     * means the screen has loaded.
     */
    private static View loaded(Activity a, String title) {
        View root = a.getWindow().getDecorView();
        Backend.await(() -> Backend.shows(root, title));
        return root;
    }

    /**
     * getNextStartedActivity removes the intent it returns. The target is then built from that
     * same intent, so it sees exactly the extras the caller sent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @Test
    public void detailsShowTheProductAndRecordAFootprint() {
        Backend.start();
        Backend.signIn();
        Activity a = details("560001");
        View root = loaded(a, "夏季新款碎花连衣裙女中长款");
        // The texts must match exactly, including the two spaces after 月销 and the spacing around
        // ¥.
        for (String s : new String[] {"原价 ¥ 129.00", "月销  3200件", "30元优惠券", "今日已抢 800人", "¥ 86.5",
                "宝贝描述 4.8", "卖家服务 4.7", "物流服务 4.6", "赚 ¥12.5元", "省 ¥12.5元"}) {
            assertTrue(s, Backend.shows(root, s));
        }
        ListView list = a.findViewById(R.id.listview);
        // Header views are counted by the adapter, so they are subtracted to leave the two content
        // rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());

        // Opening details while signed in records a footprint. It must be the first item on page 1
        // for this token.
        Map<String, Object> q = new HashMap<>();
        q.put("token", "tok-alice");
        q.put("page", 1);
        ItemListResponse footprints = ApiClient.getApiService().getFootprints(q).blockingFirst();
        assertEquals("560001", footprints.getData().get(0).getItems().get(0).getNumIid());

        a.findViewById(R.id.ll_rule).performClick();
        // The rule dialog is added asynchronously, so wait for its tag before its view is read.
        Backend.await(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(DialogRuleFragment.tag) != null);
        // 规则对话框保持 300dp 宽, 规则文字不被截断
        Backend.await(() -> DialogRuleFragment.getInstance().getView().getWidth() == 600);

        // Scrolling to position 3 lays out the similar-goods row so its RecyclerView has children.
        list.setSelection(3);
        Backend.await(() -> Backend.shows(root, "夏季雪纺连衣裙收腰显瘦"));
        RecyclerView similar = a.findViewById(R.id.widget_recyclerview);
        similar.getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Only the intent is checked. The second details screen is never built.
        assertEquals("560002", open.getStringExtra("num_iid"));
    }

    @Test
    public void goShoppingOpensTheUsersCouponLinkInTaobao() {
        Backend.start();
        Backend.signIn();
        // AlibcTrade.pages is static. Clearing it stops a page from an earlier test from ending
        // the wait.
        AlibcTrade.pages.clear();
        Activity a = details("560007");
        loaded(a, "夏季薄款防晒夹克男");
        a.findViewById(R.id.ll_go_shopping).performClick();
        Backend.await(() -> !AlibcTrade.pages.isEmpty());
        // The opened page must carry this item's id both in activityId and in itemId.
        assertEquals("https://uland.taobao.com/coupon/edetail?activityId=act560007&itemId=560007&pid=mm_100_200_301",
                AlibcTrade.pages.get(0).getUrl());
        StubServer.Request r = StubServer.lastRequest("goods/coupon_url");
        assertEquals("560007", r.params.get("num_iid"));
        assertEquals("tok-alice", r.params.get("token"));
        // The coupon link request sends the item id, the signed-in token and the product picture.
        assertEquals("http://img.shop.example/item/560007.jpg", r.params.get("pic_url"));
    }

    @Test
    public void shareMakesAPosterWithTheTaobaoCodeAndSharesIt() throws Exception {
        Backend.start();
        Backend.signIn();
        Backend.serveImages();
        // ShareAction.shares is static and collects shares across tests, so it starts empty here.
        ShareAction.shares.clear();
        Activity a = details("560011");
        loaded(a, "蓝牙耳机真无线降噪");
        a.findViewById(R.id.ll_tour_diy).performClick();
        ShareCreatActivity share = next(a, ShareCreatActivity.class);
        View root = share.getWindow().getDecorView();
        ImageView poster = share.findViewById(R.id.iv_show_share_pictrue);
        // The poster is only checked once it is a BitmapDrawable, meaning generation has finished.
        Backend.await(() -> poster.getDrawable() instanceof BitmapDrawable);
        assertEquals("560011", StubServer.lastRequest("goods/tkl").params.get("num_iid"));
        Bitmap p = ((BitmapDrawable) poster.getDrawable()).getBitmap();
        int[] px = new int[p.getWidth() * p.getHeight()];
        p.getPixels(px, 0, p.getWidth(), 0, 0, p.getWidth(), p.getHeight());
        // 商品图是一块纯色: 原价和券额画在它下面, 不压在图上
        for (int y = 0; y < p.getWidth(); y += 2) {
            // y stops at the width, not the height. So only the top width-by-width square is
            // sampled, every second pixel, and each sample must equal the top-left pixel.
            for (int x = 0; x < p.getWidth(); x += 2) {
                assertEquals(x + "," + y, px[0], px[y * p.getWidth() + x]);
            }
        }
        // The same pixel array is decoded as a QR code. It must hold the same coupon link as the
        // buy button opens.
        assertEquals("https://uland.taobao.com/coupon/edetail?activityId=act560011&itemId=560011&pid=mm_100_200_301",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(p.getWidth(), p.getHeight(), px)))).getText());
        for (String s : new String[] {"创建分享", "预估奖励佣金：¥40", "蓝牙耳机真无线降噪", "复制这条信息￥"}) {
            assertTrue(s, Backend.shows(root, s));
        }
        poster.performClick();
        PhotoViewerActivity viewer = next(share, PhotoViewerActivity.class);
        // Tapping the poster opens the viewer with exactly one picture, the poster.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.widget_viewpager)).getAdapter().getCount());

        GridView targets = share.findViewById(R.id.widget_gridview);
        // Grid position 1 shares to WeChat. No item view is passed, only the position and id.
        targets.performItemClick(null, 1, 1);
        assertEquals(1, ShareAction.shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shares.get(0).getPlatform());
        assertTrue(ShareAction.shares.get(0).getMedia() instanceof UMImage);

        // Position 0 copies the share text. It adds no share, so the count stays at 1.
        targets.performItemClick(null, 0, 0);
        String copied = ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.startsWith("蓝牙耳机真无线降噪"));
        assertTrue(copied, copied.contains("复制这条信息￥"));
        assertEquals("淘口令已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShareAction.shares.size());
    }

    @Test
    public void pictureThatFailsToLoadMakesNoPosterAndSharesNothing() {
        Backend.start();
        Backend.signIn();
        ShareAction.shares.clear();
        Activity a = details("560011");
        loaded(a, "蓝牙耳机真无线降噪");
        a.findViewById(R.id.ll_tour_diy).performClick();
        // The picture list is replaced after the tap but before the share screen is built, so the
        // screen reads the missing picture.
        OrderDetail.getInstance().setImages(new ArrayList<>(Arrays.asList(StubServer.url() + "img/missing.jpg")));
        ActivityController<ShareCreatActivity> c = Robolectric.buildActivity(ShareCreatActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible();
        View root = c.get().getWindow().getDecorView();
        // The wait dialog must be gone after a failed load. Otherwise the share below would test a
        // screen that is still busy.
        Backend.await(() -> Backend.shows(root, "复制这条信息￥") && !WaitDialogFragment.getInstance().isAdded());

        ((GridView) c.get().findViewById(R.id.widget_gridview)).performItemClick(null, 1, 1);
        // With no poster, sharing records nothing and raises no wait dialog.
        assertTrue(ShareAction.shares.isEmpty());
        assertFalse(WaitDialogFragment.getInstance().isAdded());
        c.pause().stop().destroy();
    }

    @Test
    public void leavingWhileThePosterIsMadeDoesNotCrash() {
        Backend.start();
        Backend.signIn();
        Backend.serveImages();
        Activity a = details("560011");
        loaded(a, "蓝牙耳机真无线降噪");
        a.findViewById(R.id.ll_tour_diy).performClick();
        ActivityController<ShareCreatActivity> c = Robolectric.buildActivity(ShareCreatActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible();
        View root = c.get().getWindow().getDecorView();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads that crash land here instead of killing the run. The old handler is
        // restored in finally so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // 淘口令到了, 海报开始生成; 这时返回
            Backend.await(() -> Backend.shows(root, "复制这条信息￥"));
            // The screen is destroyed while the poster is still being drawn.
            c.pause().stop().destroy();
            // Any work still running after destroy gets three seconds of wall time in which to
            // crash.
            long end = System.currentTimeMillis() + 3000;
            Backend.await(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }

    @Test
    public void photoViewerOpensAtTheTappedPictureAndSavesIt() {
        Backend.start();
        Backend.serveImages();
        Activity a = details("560001");
        loaded(a, "夏季新款碎花连衣裙女中长款");
        // The first list child is the header, and its first child is the picture pager.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ListView) a.findViewById(R.id.listview)).getChildAt(0)).getChildAt(0);
        Backend.await(() -> pager.getChildCount() == 2);
        // Tapping the second picture must open the viewer at index 1.
        pager.getChildAt(1).performClick();

        PhotoViewerActivity viewer = next(a, PhotoViewerActivity.class);
        ViewPager photos = viewer.findViewById(R.id.widget_viewpager);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
        // Saving must add exactly one insert to the content resolver.
        int before = shadowOf(viewer.getContentResolver()).getInsertStatements().size();
        viewer.findViewById(R.id.btn_download).performClick();
        Backend.await(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void shareCardSharesItsPictureToTheTappedTarget() {
        // This card is built only from extras, and the test starts no stub server.
        ShareAction.shares.clear();
        Bundle extras = new Bundle();
        extras.putStringArrayList("banner", new ArrayList<>(Arrays.asList(
                "http://img.shop.example/item/560014.jpg", "http://img.shop.example/item/560014_2.jpg")));
        SkuInfo sku = new SkuInfo();
        sku.setSkuCode("B");
        sku.setSkuName("充电宝20000毫安快充");
        extras.putSerializable("data_bean_module", sku);
        extras.putString("goods_name", "充电宝20000毫安快充");
        extras.putString("goods_price", "129.00");
        // The purchase price arrives already formatted with the currency sign.
        extras.putString("purchase_price", "¥ 80");
        extras.putString("quan", "40");
        Activity card = Robolectric.buildActivity(ShareCommDetailsActivity.class, new Intent().putExtras(extras))
                .setup().visible().get();
        View root = card.getWindow().getDecorView();
        // "40元券" is built from quan "40".
        Backend.await(() -> Backend.shows(root, "40元券"));
        assertTrue(Backend.shows(root, "充电宝20000毫安快充"));
        LinearLayout targets = card.findViewById(R.id.ll_share_child);
        // Child 1 of the share row is WeChat moments, so the child order matters.
        targets.getChildAt(1).performClick();
        assertEquals(1, ShareAction.shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.shares.get(0).getPlatform());
        assertTrue(ShareAction.shares.get(0).getMedia() instanceof UMImage);
    }

    @Test
    public void signedOutBuyingAndSharingGoToLoginAndNothingIsRecorded() {
        Backend.start();
        Activity a = details("560001");
        loaded(a, "夏季新款碎花连衣裙女中长款");
        // Signed out, the detail request carries no token.
        assertNull(StubServer.lastRequest("goods/detail").params.get("token"));
        a.findViewById(R.id.ll_go_shopping).performClick();
        // Both taps lead to the login guidance. Each check consumes one started intent.
        assertEquals(LoginGuidanceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_tour_diy).performClick();
        assertEquals(LoginGuidanceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // lastRequest returns null here because no coupon link was ever requested.
        assertNull(StubServer.lastRequest("goods/coupon_url"));
    }

    @Test
    public void failedLoadsShowTheErrorPageAndRetryLoadsTheProduct() {
        Backend.start();
        // An id the stub does not know produces the error page.
        Activity unknown = details("999999");
        Backend.await(() -> unknown.findViewById(R.id.ll_network_root).getVisibility() == View.VISIBLE);

        // With the server stopped the load fails. After a restart, the refresh button alone must
        // load the product and hide the error page.
        StubServer.stop();
        Activity a = details("560001");
        View error = a.findViewById(R.id.ll_network_root);
        Backend.await(() -> error.getVisibility() == View.VISIBLE);
        Backend.start();
        a.findViewById(R.id.btn_refresh_network).performClick();
        loaded(a, "夏季新款碎花连衣裙女中长款");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void detailsLeaveOutTheCouponRowAndTheUnratedShop() {
        Backend.start();
        Activity noCoupon = details("560006");
        View root = loaded(noCoupon, "基础款纯色打底T恤");
        // Without a coupon the whole coupon row is left out. Shop ratings still show.
        assertFalse(Backend.shows(root, "优惠券"));
        assertTrue(Backend.shows(root, "宝贝描述 4.7"));

        Activity unrated = details("560013");
        View root2 = loaded(unrated, "有线耳机入耳式");
        // With a coupon but no shop ratings, the rating texts are left out while the similar list
        // stays.
        assertTrue(Backend.shows(root2, "3元优惠券"));
        assertFalse(Backend.shows(root2, "宝贝描述"));
        assertNotNull(unrated.findViewById(R.id.widget_recyclerview));
    }

    @Test
    public void salesOfAMillionOrMoreShowInTenThousands() {
        TextView sales = new TextView(RuntimeEnvironment.getApplication());
        // 1234567 shows as 123.5万, rounded to one decimal. 2000000 shows as 200万, with no trailing
        // .0.
        ViewUtils.setMonthlySales(sales.getContext(), sales, "1234567");
        assertEquals("月销  123.5万", sales.getText().toString());
        ViewUtils.setMonthlySales(sales.getContext(), sales, "2000000");
        assertEquals("月销  200万", sales.getText().toString());
    }
}
