/*
 * Lets fragments set a title by finding tv_title inside the view they pass in, skipping views that
 * lack it.
 */
package com.beldetra.transport.base;

import android.view.View;
import android.widget.TextView;

import com.beldetra.transport.R;
import com.alredor.library.base.SuperFragment;

public class BaseFragment extends SuperFragment {

    public void setTitle(View view, String title) {
        TextView titleView = view.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
