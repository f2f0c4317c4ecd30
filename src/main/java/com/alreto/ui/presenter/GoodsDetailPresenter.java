/*
 * Loads one product's detail and spreads it across the detail view: tabs, picture gallery, base
 * info and price, coupon, shop block, recommended items and description images. loadDetail is the
 * entry point. Its success callback runs validateSku first, because setupTabs, setSectionsVisible
 * and bindSku all read the basicLoaded flag that validateSku may clear. setupTabs in turn sets
 * hasDetailItems, which showDetailItems checks later. The title and commission are cached for
 * getTitle and getPrice, and the picture URLs and recommended items stay held for getPicUrls and
 * getDetailItem. collectActivity is a separate request whose returned link the view opens.
 */
package com.alreto.ui.presenter;

import io.reactivex.ObservableSource;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alreto.ui.contract.ImageContract;
import com.alreto.ui.model2.CouponResponse;
import com.alreto.ui.model2.CouponResponse.ProductDetail;
import com.alreto.ui.model2.CouponResponse.ProductDetail.ProductItem;
import com.alreto.ui.model2.TextResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 商品详情
 */
public class GoodsDetailPresenter extends BasePresenter<ImageContract.ImageView>
        implements ImageContract.ImagePresenter {
    private ImageContract.ImageView view;

    // 商品标题
    private String title;

    // 商品价格
    private double price;

    /**
     * ImageViews built one per entry of picUrls in loadDetailImages, then handed to the view as a
     * group.
     */
    private ArrayList<ImageView> imageViews;
    private ArrayList<String> picUrls;
    private List<ProductItem> detailItems;
    private ArrayList<String> tabNames;
    /**
     * The running index passed to addTab. Being a field, it keeps counting across calls to
     * setupTabs.
     */
    private int tabIndex;
    private HashMap<String, Object> params;

    /**
     * Starts true; validateSku and bindSku only ever set it to false.
     */
    private boolean basicLoaded = true;
    /**
     * Starts true; setupTabs sets it to false when the product's similar-items list is empty.
     */
    private boolean hasDetailItems = true;

    public GoodsDetailPresenter(ImageContract.ImageView view) {
        super(view);
        this.view = view;
    }

    /**
     * 加载商品详情
     *
     * @param id 商品id
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadDetail(String id, int isShow) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() > 0) {
            params.clear();
        }
        params.put("num_iid", id);
        // is_ysd is sent only when isShow is exactly 1. The token is added only when the view
        // returns a non-empty one.
        if (isShow == 1) {
            params.put("is_ysd", isShow);
        }
        String token = view.getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        ApiClient.getApiService().getGoodsDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CouponResponse>() {
                    @Override
                    public void accept(CouponResponse response) throws Exception {
                        ProductDetail product = response.getData();
                        title = product.getTitle();
                        // The price field receives the commission, not the listed price, so
                        // getPrice returns the commission.
                        price = product.getCommission();
                        // Must run before setupTabs and setSectionsVisible, because both read
                        // basicLoaded.
                        validateSku(response.getData());
                        setupTabs(response.getData());
                        view.setSectionsVisible(basicLoaded, hasDetailItems);
                        view.onDetailLoaded();
                        // The gallery is built asynchronously, so it may reach the view after the
                        // text sections below have been bound.
                        loadDetailImages(response);
                        bindBaseInfo(response.getData());
                        bindSku(response.getData());
                        showDetailItems(response.getData().getSimilarItems());
                        view.showDescImages(response.getData().getDescImages());
                        view.setCommission(response.getData().getCommission());
                        view.hideLoading();
                        view.setLoadFailed(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                        // The error state is shown only if it is not already visible; later
                        // failures while it is showing are just logged.
                        if (!view.isErrorShown()) {
                            view.setLoadFailed(true);
                            view.showError();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void setupTabs(ProductDetail detail) {
        // An empty similar-items list marks the recommendation tab to be disabled when the tabs
        // are added below.
        if (detail.getSimilarItems().isEmpty()) {
            hasDetailItems = false;
        }
        if (tabNames == null) {
            tabNames = new ArrayList<>();
        }
        // 添加标签名称
        tabNames.add("宝贝");
        // Three names are appended per call, and getTabCount reports the size of this list.
        tabNames.add("推荐");
        tabNames.add("详情");
        Observable.fromIterable(tabNames)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        view.addTab(s, tabIndex, basicLoaded);
                        // The check matches only on the last name. On the first load, the names
                        // get indices 0 to 2; when tabIndex is 2 the sum equals 3, and if there
                        // are no similar items, tab 1 ("推荐") is disabled.
                        if (tabIndex + 1 == tabNames.size() && !hasDetailItems) {
                            view.disableTab(1);
                        }
                        tabIndex += 1;
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void collectActivity(String id, String activityId, String token, String url) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() > 0) {
            params.clear();
        }
        params.put("num_iid", id);
        // activity_id is optional. num_iid, token and pic_url are always put into the map,
        // whatever their values.
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activity_id", activityId);
        }
        params.put("token", token);
        params.put("pic_url", url);
        ApiClient.getApiService().collectActivity(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(TextResponse response) throws Exception {
                        // Only a non-empty link is opened; an empty reply does nothing.
                        if (!TextUtils.isEmpty(response.getData())) {
                            view.openTaobaoLink(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                    }
                });
    }

    /**
     * 获取商品标题
     *
     * @return 商品标题
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 获取商品价格
     *
     * @return 商品价格
     */
    @Override
    public double getPrice() {
        return price;
    }

    /**
     * 获取图片地址集合
     *
     * @return 图片地址集合
     */
    @Override
    public ArrayList<String> getPicUrls() {
        return picUrls;
    }

    @Override
    public int getTabCount() {
        // tabNames is created in setupTabs, so this needs a successful loadDetail first.
        return tabNames.size();
    }

    @Override
    public ProductItem getDetailItem(int pos) {
        // detailItems is filled only when similar items exist, so pos must be below the number of
        // items shown.
        return detailItems.get(pos);
    }

    // 加载详情信息图
    @SuppressLint("CheckResult")
    private void loadDetailImages(final CouponResponse response) {
        if (imageViews == null) {
            imageViews = new ArrayList<>();
        }
        if (picUrls == null) {
            picUrls = new ArrayList<>();
        }
        // picUrls is rebuilt on each load: the small images if any exist, otherwise the single
        // main picture URL.
        if (!picUrls.isEmpty()) {
            picUrls.clear();
        }
        if (hasDetailImages(response)) {
            picUrls.addAll(response.getData().getSmallImages());
        } else {
            picUrls.add(response.getData().getPicUrl());
        }

        // flatMap turns the single list into one emission per URL. The two consumers below
        // therefore run once per URL, in order, on the main thread.
        Observable.just(picUrls)
                .flatMap(new Function<List<String>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<String> apply(List<String> strings) throws Exception {
                        return Observable.fromIterable(strings);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // 创建ImageView
                        ImageView imageView = view.createImageView((String) s);
                        imageViews.add(imageView);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With small images, the view gets the images only when the count matches
                        // the number of small images; for example, 4 URLs give one setImages call
                        // after the 4th view. With only the main picture, the images are set after
                        // that single view.
                        if (hasDetailImages(response)) {
                            if (imageViews.size() == response.getData().getSmallImages().size()) {
                                view.setImages(imageViews);
                            }
                        } else {
                            view.setImages(imageViews);
                        }
                    }
                });
    }

    /**
     * 显示宝贝详情
     */
    private void showDetailItems(List<ProductItem> itemList) {
        // Returns early when setupTabs found no similar items, leaving detailItems untouched.
        if (!hasDetailItems) {
            return;
        }
        if (detailItems == null) {
            detailItems = new ArrayList<>();
        }
        detailItems.addAll(itemList);
        view.showDetailItems(detailItems);
    }

    // 绑定基本信息
    private void bindBaseInfo(ProductDetail product) {
        // Each missing piece stops binding: no title means nothing is shown, and no price stops
        // after the base info.
        if (TextUtils.isEmpty(product.getTitle())) {
            return;
        }
        view.showBaseInfo(product.getTitle(), product.getNick(),
                product.getVolume(), product.getProvcity(), product.getShopType());
        if (TextUtils.isEmpty(product.getPrice())) {
            return;
        }
        view.showPrice(product.getPrice());
        view.showUserType(product.getVolume());
        // A zero coupon amount hides the coupon and carries on. A non-zero amount needs both a
        // start and an end time; otherwise binding stops before the commission, remaining count
        // and coupon price.
        if (product.getCouponAmount() == 0) {
            view.hideCoupon();
        } else {
            view.showCoupon(product.getCouponAmount(), product.getCouponStartTime(), product.getCouponEndTime());
            if (TextUtils.isEmpty(product.getCouponStartTime())) {
                return;
            }
            if (TextUtils.isEmpty(product.getCouponEndTime())) {
                return;
            }
            view.showCouponTime(product.getCouponStartTime(), product.getCouponEndTime());
        }
        if (product.getCommission() < 0) {
            return;
        }
        view.showCommission(product.getCommission());
        if (product.getCouponRemainCount() < 0) {
            return;
        }
        view.showRemainCount(product.getCouponRemainCount());
        // For example, a coupon price of 30.0 and a commission of 5.0 give 25.0. If the commission
        // exceeds the coupon price, the result is negative, and numIid and the coupon URL are not
        // set either.
        double price = product.getCouponPrice() - product.getCommission();
        if (price < 0) {
            return;
        }
        view.showCouponPrice(price);
        view.setNumIid(product.getNumIid());
        view.setCouponUrl(product.getCouponClickUrl());
    }

    // 验证SKU
    private void validateSku(ProductDetail product) {
        // 验证logo
        if (TextUtils.isEmpty(product.getLogo())) {
            // The checks run in order and stop at the first failure. Each failure clears
            // basicLoaded, so bindSku skips the shop block; if every check passes, the flag is
            // left as it was.
            basicLoaded = false;
            return;
        }
        // 验证卖家id
        if (TextUtils.isEmpty(product.getSellerId())) {
            basicLoaded = false;
            return;
        }
        // C类型且评分为0
        if (product.getShopType().equals("C")
                && product.getShopDsr() == 0) {
            // A "C" shop with a zero DSR fails; a "B" shop passes this check whatever its DSR.
            basicLoaded = false;
            return;
        }
        if (product.getDescScore() < 0) {
            basicLoaded = false;
            return;
        }
        if (product.getServiceScore() < 0) {
            basicLoaded = false;
            return;
        }
        if (product.getShipScore() < 0) {
            basicLoaded = false;
            return;
        }
    }

    // 绑定商家信息
    private void bindSku(ProductDetail product) {
        // Skips the whole shop block when an earlier check cleared basicLoaded.
        if (!basicLoaded) {
            return;
        }
        view.showLogo(product.getLogo());
        view.showSellerId(product.getSellerId());
        String type = product.getShopType();
        // A shop type other than "B" or "C" shows neither badge but still shows the three scores.
        if (type.equals("B")) {
            view.showShopTypeB();
        } else if (type.equals("C")) {
            view.showShopTypeC();
            if (product.getShopDsr() == 0) {
                basicLoaded = false;
                return;
            }
            view.showShopDsr(product.getShopDsr());
        }
        view.showDescScore(product.getDescScore());
        view.showServiceScore(product.getServiceScore());
        view.showShipScore(product.getShipScore());
    }

    // 是否有商品详情图
    private boolean hasDetailImages(CouponResponse response) {
        // A null list and an empty list both count as having no small images.
        return response.getData().getSmallImages() != null
                && !response.getData().getSmallImages().isEmpty();
    }

    @Override
    public void start() {

    }
}
