/*
 * Base fragment that mirrors the activity base: it keeps its host activity as mContext, owns one
 * lazily created loading dialog built on that activity, and dismisses the dialog in onDestroy. It
 * also makes the root view it creates clickable.
 */
package com.alredor.library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alredor.library.widget.dialog.LoadingDialog;

public class SuperFragment extends Fragment {

    private static final int INVALID = -1;

    protected Context mContext;

    protected LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity() returns the host here.
        mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A clickable root consumes touches that no child handles, so taps on empty areas do not
        // fall through to views underneath.
        view.setClickable(true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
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
        // A dialog created once is reused and keeps its last title unless a new resId is given.
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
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
