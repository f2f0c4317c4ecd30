package com.alreto.ui.contract;

import com.alreto.ui.model2.CategoryResponse.Category;
import com.alreto.ui.view.base.BasePresenter2;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface CategoryContract {
    interface CategoryView extends BasePresenter2 {
        void showCategories(List<Category> result);
    }

    interface CategoryPresenter extends IBasePresenter {
    }
}
