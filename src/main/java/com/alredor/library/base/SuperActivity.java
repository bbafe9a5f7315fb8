/*
 * Base activity that keeps itself as mContext and owns one lazily created loading dialog for
 * subclasses. showLoadingDialog creates the dialog on first use and reuses it afterwards, and
 * onDestroy dismisses it so it does not outlive the activity.
 */
package com.alredor.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alredor.library.widget.dialog.LoadingDialog;

public class SuperActivity extends FragmentActivity {

    /**
     * Sentinel resource id meaning no title; the no-argument showLoadingDialog passes it, so the
     * dialog keeps whatever title it already had.
     */
    private static final int INVALID = -1;

    protected LoadingDialog mLoadingDialog;

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    /**
     * 适用于 {@link android.os.AsyncTask#onPreExecute()}
     */
    protected void showLoadingDialog() {
        showLoadingDialog(INVALID);
    }

    /**
     * 适用于 {@link android.os.AsyncTask#onPreExecute()}
     */
    protected void showLoadingDialog(int resId) {
        // Any exception from building or showing the dialog is printed and swallowed, so the
        // caller carries on without a dialog.
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            if (resId != INVALID) {
                mLoadingDialog.setTitle(resId);
            }
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适用于 {@link android.os.AsyncTask#onPostExecute(Object)}
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
