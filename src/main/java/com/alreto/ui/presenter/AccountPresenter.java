/*
 * Requests the user info for the view's token and fans the response out to the view. The call runs
 * on an io thread and its result arrives on the Android main thread. There the user level and
 * order-count URL are set, the four order statistics and two price values are shown, and loading
 * is finished. On failure the error is handed to CountdownHelper.logError and loading is still
 * finished, so the view leaves its loading state either way.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.ShareContract;
import com.alreto.ui.model2.UserInfoResponse;
import com.alreto.util.CountdownHelper;
import com.alreto.util.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AccountPresenter implements ShareContract.SharePresenter {
    private ShareContract.ShareView view;

    public AccountPresenter(ShareContract.ShareView account) {
        this.view = account;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadAccount() {
        ApiClient.getApiService().getUserInfo(view.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoResponse>() {
                               @Override
                               public void accept(UserInfoResponse data) throws Exception {
                                   data.getData().getUser();
                                   // The order block and the data block must both be present; a
                                   // missing one throws inside this callback, and control passes
                                   // to the error consumer instead.
                                   UserInfoResponse.UserInfoData.OrderStats orderStats = data.getData().getOrder();
                                   UserInfoResponse.UserInfoData userData = data.getData();
                                   view.setUserLevel(userData.getUserLevel());
                                   view.setOrderCountUrl(userData.getOrderCountUrl());
                                   view.showOrderStatistics(orderStats.getOrderMonthCount(), orderStats.getOrderMonthYugu(), orderStats.getOrderTodayCount(), orderStats.getOrderTodayYugu());
                                   view.showPriceInfo(orderStats.getAllowPrice(), orderStats.getHongbaoPrice());
                                   view.finishLoading();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                CountdownHelper.logError(e);
                                view.finishLoading();
                            }
                        });
        // Runs right after subscribing, before the response has arrived, so the view is notified
        // while the request is still pending.
        view.notifyMoreChanged();
    }
}
