package com.alredor.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.alredor.library.R;

/**
 * A small dialog with a spinner and a title text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private TextView mTitleView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        mTitleView = findViewById(R.id.tv_loading_title);
    }

    /**
     * Shows the given string beside the spinner.
     */
    @Override
    public void setTitle(int titleId) {
        mTitleView.setText(titleId);
    }
}
