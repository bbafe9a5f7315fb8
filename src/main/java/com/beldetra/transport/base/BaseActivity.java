/*
 * Adds a String setTitle that writes into the layout's tv_title view and does nothing when the
 * layout has none.
 */
package com.beldetra.transport.base;

import android.widget.TextView;

import com.beldetra.transport.R;
import com.alredor.library.base.SuperActivity;

public class BaseActivity extends SuperActivity {

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
