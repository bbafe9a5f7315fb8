/*
 * Renders each SortResp.Sort as a row of site name, content and add time, and caches the row's
 * three text views in a holder kept as the view's tag.
 */
package com.beldetra.transport.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetra.transport.R;
import com.beldetra.transport.net.model.SortResp;
import com.alredor.library.base.SuperAdapter;

/**
 * Adapter for the offers of one category: site name, content and time of each.
 */
public class SortAdapter extends SuperAdapter<SortResp.Sort> {

    public SortAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's layout parameters apply.
            convertView = mLayoutInflater.inflate(R.layout.listview_sort_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row comes with its holder, so findViewById runs once per row rather than on
            // every bind.
            holder = (ViewHolder) convertView.getTag();
        }

        // All three fields are set on each call, so nothing from a recycled row's earlier item is
        // left showing.
        SortResp.Sort data = mList.get(position);
        holder.tvSiteName.setText(data.siteName);
        holder.tvContent.setText(data.content);
        holder.tvAddtime.setText(data.addtime);
        return convertView;
    }

    class ViewHolder {

        TextView tvSiteName;
        TextView tvContent;
        TextView tvAddtime;

        public ViewHolder(View view) {
            tvSiteName = view.findViewById(R.id.tv_site_name);
            tvContent = view.findViewById(R.id.tv_content);
            tvAddtime = view.findViewById(R.id.tv_addtime);
        }
    }
}
