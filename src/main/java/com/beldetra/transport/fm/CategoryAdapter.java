/*
 * Shows each category's title in a list row, one row per item of the adapter's list.
 */
package com.beldetra.transport.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetra.transport.R;
import com.beldetra.transport.net.model.CategoryResp;
import com.alredor.library.base.SuperAdapter;

/**
 * Adapter for the home screen's category strip: one title per category.
 */
public class CategoryAdapter extends SuperAdapter<CategoryResp.Category> {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a row is inflated only when none is passed in.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row's layout parameters without
            // adding the row to the list.
            convertView = mLayoutInflater.inflate(R.layout.listview_category_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_category)).setText(mList.get(position).title);
        return convertView;
    }
}
