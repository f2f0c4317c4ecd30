package com.alreto.ui.contract;

import com.alreto.ui.model2.CategoryResponse.Category;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface CategoryContract {
    interface CategoryView extends BaseView {
        void showCategories(List<Category> result);
    }

    interface CategoryPresenter extends IBasePresenter {
    }
}
