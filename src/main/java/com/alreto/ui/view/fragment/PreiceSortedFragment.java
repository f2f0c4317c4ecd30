/*
 * Shows a two-entry sort menu built from a string array. Tapping an entry reports the choice
 * through a page listener, marks it selected and asks to be dismissed; tapping the root layout
 * outside the list only asks to be dismissed. Callers get the shared instance from getInstance and
 * set the sort and dismiss listeners on it.
 */
package com.alreto.ui.view.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.alreto.R;
import com.alreto.ui.callback.OnPageListener;
import com.alreto.ui.callback.OnRefreshListener;
import com.alreto.ui.view.adapter.PriceSortAdapter;
import com.alreto.ui.view.base.BaseFragment;

import java.util.ArrayList;

public class PreiceSortedFragment extends BaseFragment {

    /**
     * A single shared fragment is returned until it is destroyed, so listeners set by one caller are replaced
     * by the next.
     */
    private static PreiceSortedFragment instance = null;

    private PriceSortAdapter adapter;

    @BindView(R.id.lv_preice_sorted)
    ListView mPreiceSortedLv;

    @BindView(R.id.ll_root)
    LinearLayout mRootLl;

    private OnPageListener sortListener;
    private OnRefreshListener dismissListener;

    public final String TAG = PreiceSortedFragment.class.getName();

    /**
     * Double-checked: the class lock is taken only while no instance exists, and the second check
     * keeps two threads from both creating one.
     */
    public static PreiceSortedFragment getInstance() {
        if (instance == null) {
            synchronized (PreiceSortedFragment.class) {
                if (instance == null) {
                    instance = new PreiceSortedFragment();
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initData() {
        initBaseView();
        // The adapter is built once per instance, so the selected row survives a view rebuild; the
        // string array must hold at least two entries, and only the first two are used.
        if (adapter == null) {
            ArrayList<String> list = new ArrayList<>();
            String[] sorts = getActivity().getResources().getStringArray(R.array.search_goods_sort_bar_dialog);
            list.add(sorts[0]);
            list.add(sorts[1]);

            adapter = new PriceSortAdapter(getActivity(), list);
        }
        mPreiceSortedLv.setAdapter(adapter);
        mPreiceSortedLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Example: tapping row 0 calls onPageSelected and row 1 calls onPageReset; any
                // other position skips the sort listener but is still marked selected and still
                // dismisses.
                switch (i) {
                    case 0:
                        if (sortListener != null) {
                            sortListener.onPageSelected();
                        }
                        break;
                    case 1:
                        if (sortListener != null) {
                            sortListener.onPageReset();
                        }
                        break;
                    default:
                        break;
                }

                adapter.setSelected(i);
                if (dismissListener != null) {
                    dismissListener.onRefresh();
                }
            }
        });

        // Clicks on the root layout outside the list dismiss without changing the sort.
        mRootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onRefresh();
                }
            }
        });
    }


    public void setSortListener(OnPageListener sortListener) {
        this.sortListener = sortListener;
    }

    public void setDismissListener(OnRefreshListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁后不再共用: 下次 getInstance 新建, 不留旧界面的 adapter 和监听
        if (instance == this) instance = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_search_preice_sorted;
    }
}
