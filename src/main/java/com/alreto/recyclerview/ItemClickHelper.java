/*
 * Callbacks for taps and long presses on list items; HeaderRecyclerAdapter passes positions
 * counted without headers.
 */
package com.alreto.recyclerview;

import android.view.View;

public interface ItemClickHelper {

    /**
     * RecyclerView Item点击
     */
    interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * RecyclerView Item长按
     */
    interface OnItemLongClickListener {

        void onItemLongClick(View view, int position);
    }
}
