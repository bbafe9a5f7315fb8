package com.beldetra.transport.base;

import android.view.View;
import android.widget.TextView;

import com.beldetra.transport.R;
import com.alredor.library.base.SuperFragment;

public class BaseFragment extends SuperFragment {

    public void setTitle(View view, String title) {
        TextView mTitle = view.findViewById(R.id.tv_title);
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
}
