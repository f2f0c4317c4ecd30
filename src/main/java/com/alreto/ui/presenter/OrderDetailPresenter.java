/*
 * Loads an order's detail and submits reward claims for an album-style view, with the results
 * delivered on the Android main thread. Both requests share one params map that is cleared and
 * refilled before each call, so keys from one request never reach the next. A successful claim
 * shows the server's message and then calls loadOrder again, so the view is refreshed from the
 * server rather than patched locally. The share info from the latest successful load is cached for
 * getOrderDetail. On a failure the error is logged and only the refresh indicator is stopped.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.AlbumContract.AlbumView;
import com.alreto.ui.contract.AlbumContract.AlbumPresenter;
import com.alreto.ui.model2.ClaimRewardResponse;
import com.alreto.ui.model2.OrderDetailResponse;
import com.alreto.ui.model2.OrderDetailResponse.OrderDetailData.OrderShareInfo;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;
import com.alreto.util.log.ToastHelper;

import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class OrderDetailPresenter implements AlbumPresenter {

    private AlbumView view;
    private HashMap<String, Object> params;
    /**
     * Holds the share info from the last successful loadOrder. It is null until the first response
     * arrives and keeps its old value when a load fails.
     */
    private OrderShareInfo orderDetail;

    public OrderDetailPresenter(AlbumView view) {
        this.view = view;
        if (params == null) {
            params = new HashMap<>();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadOrder() {
        // The clear matters because claimReward leaves hb_id and pz_id in the shared map; without
        // it they would be sent along with the order-detail request.
        if (params.size() > 0) {
            params.clear();
        }
        params.put("token", view.getToken());
        params.put("order_id", view.getOrderId());
        ApiClient.getApiService()
                .getOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(OrderDetailResponse response) throws Exception {
                        // The cache is set before showOrder, so anything the view does inside
                        // showOrder already sees the new share info through getOrderDetail.
                        orderDetail = response.getData().getShare();
                        view.showOrder(response.getCount(), response.getAllCount(), response.getData());
                        view.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        CountdownHelper.logError(e);
                        view.setRefreshing(false);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void claimReward(int hbId, int pzId) {
        if (params.size() > 0) {
            params.clear();
        }
        params.put("token", view.getToken());
        // The claim takes its order id from getClaimOrderId, not from the getOrderId value that
        // loadOrder sends.
        params.put("order_id", view.getClaimOrderId());
        params.put("hb_id", hbId);
        params.put("pz_id", pzId);
        ApiClient.getApiService()
                .claimReward(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClaimRewardResponse>() {
                    @Override
                    public void accept(ClaimRewardResponse response) throws Exception {
                        // 提示服务端的结果 (领取成功或拒绝原因), 再重新加载红包列表
                        view.setRefreshing(false);
                        ToastHelper.showToast(response.getMsg());
                        // loadOrder clears and refills params, but the claim request was already
                        // built from them, so its values are no longer needed here.
                        loadOrder();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        CountdownHelper.logError(e);
                        view.setRefreshing(false);
                    }
                });
    }

    @Override
    public OrderShareInfo getOrderDetail() {
        // Returns null before the first successful loadOrder.
        return orderDetail;
    }

    @Override
    public void start() {
    }

    @Override
    public void detach() {

    }
}
