/*
 * Requests coupon data for one item, using a token and an item id, then keeps two strings from the
 * response and tells the web-style view to show the content string. The params map is created once
 * and reused; both keys are overwritten on each call, so no old value survives. getCouponLink and
 * getCouponCode return null until a request succeeds, and they keep their previous values if a
 * later request fails.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.WebContract.WebView;
import com.alreto.ui.contract.WebContract.WebPresenter;
import com.alreto.ui.model2.TaobaoCodeResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;

import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ProductCouponPresenter extends BasePresenter<WebView> implements WebPresenter {

    private WebView view;
    private HashMap<String, Object> params;
    private String couponLink;
    private String couponCode;

    public ProductCouponPresenter(WebView view) {
        super(view);
        this.view = view;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadCoupon(String token, String numIid) {
        if (params == null) {
            params = new HashMap<>();
        }
        // put replaces any earlier value under the same key, so reusing the map without clearing
        // it sends only the current token and item id.
        params.put("token", token);
        params.put("num_iid", numIid);
        ApiClient.getApiService()
                .getTaobaoCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TaobaoCodeResponse>() {
                    @Override
                    public void accept(TaobaoCodeResponse response) throws Exception {
                        TaobaoCodeResponse.TaobaoCodeData data = response.getData();
                        // couponLink takes the response's content and couponCode takes its href;
                        // the two getters return these exactly as stored.
                        couponLink = data.getContent();
                        couponCode = data.getHref();
                        // The view is shown the content value, the same string that couponLink now
                        // holds.
                        view.showCouponLink(data.getContent());
                        view.onCouponLoaded();
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        CountdownHelper.logError(e);
                        // The failure path turns the loading indicator off with showLoading(false)
                        // and shows the error state, while success calls hideLoading.
                        view.showLoading(false);
                        view.showError();
                    }
                });
    }

    @Override
    public String getCouponLink() {
        return couponLink;
    }

    @Override
    public String getCouponCode() {
        return couponCode;
    }

    @Override
    public void detach() {

    }
}
