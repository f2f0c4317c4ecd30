/*
 * Loads paged product search results for one channel and collects them in a list the view reads
 * through getItem. Callers set the context, the channel and, for some channels, indexes, filter
 * flags and a query string, all before loading. loadPage parses the query string into a parameter
 * map, adds the page, picks an API endpoint by matching the channel against string resources, and
 * subscribes. Results arrive on the main thread and are added to the shared items list, which the
 * loadMore flag decides whether to clear first. loadFirstPage and loadNextPage move the page
 * counter, and a failure steps it back.
 */
package com.alreto.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alreto.R;
import com.alreto.api.ApiService;
import com.alreto.ui.contract.HistoryContract;
import com.alreto.ui.model2.ProductSearchResponse;
import com.alreto.ui.view.base.BasePresenter;
import com.alreto.util.ApiClient;
import com.alreto.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChannelListPresenter extends BasePresenter<HistoryContract.HistoryView> implements HistoryContract.HistoryPresenter {

    private HistoryContract.HistoryView view;

    /**
     * Starts at 1. loadPage overwrites it with its argument, and the error callback decrements it.
     */
    private int page = 1;
    private int msIndex;
    private int navIndex;
    private boolean refreshing;
    private boolean loadMore;
    private String queryString;
    private String channel;
    /**
     * One map is reused for every request and cleared at the start of loadPage, so no key from an
     * earlier channel or query carries over.
     */
    private HashMap<String, Object> queryParams;
    /**
     * The accumulated results that getItem indexes into. It is created once in the constructor and
     * afterwards only cleared or appended to.
     */
    private List<ProductSearchResponse.ProductItem> items;
    /**
     * These are read only by applyFilters, which the tqg-or-jhs channel uses. If more than one is
     * set, jhs takes precedence over tqg, and tqg over jhsTqg.
     */
    private boolean jhs, tqg, jhsTqg;
    private Context context;
    private Resources resources;

    public ChannelListPresenter(HistoryContract.HistoryView view) {
        super(view);
        this.view = view;

        if (items == null) {
            items = new ArrayList<>();
        }
    }

    /**
     * Must be called before loadPage with a non-empty channel, because the channel matching reads
     * string resources from here. The resources come from the first context passed in and are not
     * replaced by later calls.
     */
    public void setContext(Context context) {
        this.context = context;
        if(resources == null) {
            this.resources = this.context.getResources();
        }
    }

    @Override
    public void start() {

    }

    public void setMsIndex(int index) {
        this.msIndex = index;
    }

    public void setNavIndex(int index) {
        this.navIndex = index;
    }

    @Override
    public void setQueryString(String string) {
        this.queryString = string;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadPage(final int pageNumber) {
        if(queryParams == null) {
            queryParams = new HashMap<>();
        }

        if (queryParams.size() > 0) {
            queryParams.clear();
        }

        // The field follows the argument, so loadNextPage continues from this page and the error
        // callback can step back from it.
        this.page = pageNumber;

        // The query string holds "key=value" pairs joined by '&'
        if(!TextUtils.isEmpty(queryString)) {
            // Each pair is split at its first '='. For example, "cid=3&sort=new" gives cid → "3"
            // and sort → "new", and "a=b=c" maps a to "b=c". Values are stored as Strings.
            String[] arr1 = queryString.split("\\&");
            String attrName;
            String attrValue;
            for(String kv : arr1) {
                attrName = kv.substring(0, kv.indexOf("="));
                attrValue = kv.substring(kv.indexOf("=") + 1);
                queryParams.put(attrName, attrValue);
            }
        }

        // This is put after the parsed pairs, so it replaces any page key that came from the query
        // string.
        queryParams.put("page", page);

        ApiService apiService = ApiClient.getApiService();
        Observable<ProductSearchResponse> request = null;

       // If the channel is empty, no request is made and no view callback fires.
       if(!TextUtils.isEmpty(channel)) {
           // The channel is matched by exact equality with these resource strings, so setChannel
           // must receive one of them exactly.
           if(resources.getString(R.string.channel_super_seckill).equals(channel)) {
               // Only the seckill channel sends nav and ms_index, whose values come from
               // setNavIndex and setMsIndex.
               queryParams.put("nav", navIndex);
               queryParams.put("ms_index", msIndex);
               request = apiService.searchQqGroupList(queryParams);
           } else if(resources.getString(R.string.channel_brand_list).equals(channel)) {
               request = apiService.searchByStarPp(queryParams);
           } else if(resources.getString(R.string.channel_popularity).equals(channel)) {
               request = apiService.searchByVolumeHour(queryParams);
           } else if(resources.getString(R.string.channel_overseas).equals(channel)) {
               request = apiService.searchOverseasBySales(queryParams);
           } else if(resources.getString(R.string.channel_tqg_or_jhs).equals(channel)) {
               // applyFilters adds its keys to this same map and returns it.
               request = apiService.searchItemsSimple(applyFilters(queryParams));
           } else if(resources.getString(R.string.channel_today_new).equals(channel)) {
               request = apiService.searchByDefaultOrder(queryParams);
           } else if(resources.getString(R.string.channel_super_province).equals(channel)) {
               request = apiService.searchByCommission(queryParams);
           } else if(resources.getString(R.string.channel_pinkage).equals(channel)) {
               request = apiService.searchItemsPlain(queryParams);
           }

           request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ProductSearchResponse>() {
                       @Override
                       public void accept(ProductSearchResponse response) throws Exception {
                           // An empty page ends the callback here. Loading and the refresh
                           // animation are left as they are, and refreshing is not reset. On page
                           // 1 the empty view is also shown.
                           if (CommonUtils.isCollectionEmpty(response.getData())) {
                               view.showNoMore();

                               if(page == 1) {
                                   view.showEmptyView();
                               }
                               return;
                           }

                           // clearCollection receives loadMore to decide whether earlier pages
                           // stay in items before this page is added.
                           CommonUtils.clearCollection(items, loadMore);
                           items.addAll(response.getData());
                           // The whole accumulated list and its size are sent, not only the new
                           // page.
                           view.showItems(items, items.size());
                           view.hideLoading();

                           view.finishRefresh();
                           resetRefreshing();
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           // Stepping back means a later loadNextPage asks for the failed page
                           // again.
                           page--;
                           // handleError receives the refreshing flag before it is reset a few
                           // lines below.
                           CommonUtils.handleError(refreshing, view, throwable);
                           view.finishRefresh();// 关闭刷新动画, 否则再也拉不动
                           view.hideLoading();
                           resetRefreshing();
                       }
                   });
       }
    }

    @Override
    public void loadFirstPage() {
        // Resetting the page does not empty items; the list is only replaced if loadMore is false
        // when the response arrives.
        page = 1;
        loadPage(page);
    }

    @Override
    public void loadNextPage() {
        page++;
        loadPage(page);
    }

    @Override
    public ProductSearchResponse.ProductItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void setLoadMore(boolean flag) {
        loadMore = flag;
    }

    private void resetRefreshing() {
        refreshing = false;
    }

    /**
     * Adds at most one of the three flag keys and then always adds shouqing=desc. For example,
     * with jhs and tqg both true, only isjhs=1 and shouqing=desc are added.
     */
    private HashMap<String, Object> applyFilters(HashMap<String, Object> queryParams) {

        if (jhs) {
            queryParams.put("isjhs", 1);
        } else if (tqg) {
            queryParams.put("istqg", 1);
        } else if (jhsTqg) {
            queryParams.put("jhs_tqg", 1);
        }

        queryParams.put("shouqing", "desc");
        return queryParams;
    }

    public void setJhs(boolean jhs) {
        this.jhs = jhs;
    }

    public void setTqg(boolean tqg) {
        this.tqg = tqg;
    }

    public void setJhsTqg(boolean jhsTqg) {
        this.jhsTqg = jhsTqg;
    }
}
