package com.le.legamesdk.activity.homepage;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a grid item once and keeps it in the item's tag for the next getView.
 */
public class LeSDKMainViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
