/*
 * Fetches the category list when start is called and passes it to the view. The request runs on
 * the RxJava io scheduler and both callbacks run on the Android main thread, so every view call
 * happens on the UI thread. On success the response's list is shown and then loading is hidden. On
 * failure the error goes to CountdownHelper and the view's error state is shown.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;

import com.alreto.ui.contract.CategoryContract;
import com.alreto.ui.model2.CategoryResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CountdownHelper;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CategoryPresenter extends BasePresenter<CategoryContract.CategoryView> implements CategoryContract.CategoryPresenter {

    /**
     * This is the same view that was handed to super; the callbacks below call it directly.
     */
    private CategoryContract.CategoryView view;

    public CategoryPresenter(CategoryContract.CategoryView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void start() {
        loadCategories();
    }

    @SuppressLint("CheckResult")
    private void loadCategories() {
        // The Disposable returned by subscribe is not stored, which is what the CheckResult
        // suppression covers. Nothing in this class can cancel the request once it starts.
        ApiClient.getApiService().getCategories()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CategoryResponse>() {
                    @Override
                    public void accept(CategoryResponse response) throws Exception {
                        // The list is passed on without any check, so an empty list reaches
                        // showCategories as it is.
                        List<CategoryResponse.Category> list = response.getData();
                        view.showCategories(list);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CountdownHelper.logError(throwable);
                        // On failure the error is logged and the failed state shown; hideLoading
                        // is not called.
                        view.showError();
                    }
                });
    }
}
