package com.alreto.ui.contract;

import com.alreto.ui.model2.ItemListResponse.DateGroup;
import com.alreto.ui.view.base.BaseView;
import com.alreto.ui.view.base.IBasePresenter;

import java.util.List;

public interface NoteContract {

    interface NoteView extends BaseView {
        void showNoMore();

        String getToken();

        void stopRefreshing();

        void showItems(List<DateGroup> result, int count);
    }

    interface NotePresenter extends IBasePresenter {
        void setRefreshing(boolean refreshing);

        void loadFirstPage();

        void loadNextPage();
    }
}
