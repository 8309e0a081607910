/*
 * Computes the full height a ListView needs to show all rows without scrolling, by measuring a
 * fresh view for each row with no size limit.
 */
package com.global.sdk.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightUtil {

    /**
     * Height that shows every row of the list, dividers included.
     */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 =
        // 124, and an empty list gives 0.
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }
}
