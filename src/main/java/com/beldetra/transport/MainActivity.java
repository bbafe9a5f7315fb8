/*
 * Hosts the app's bottom tab bar. Two tabs swap a home fragment and a profile fragment inside one
 * container by hiding and showing them. The middle tab opens the add-car screen instead. On
 * creation the activity asks the server for the latest version and, when the server's code is
 * higher than the installed one, offers a dialog that starts an APK download. Back must be pressed
 * twice within two seconds to finish.
 */
package com.beldetra.transport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldetra.transport.base.BaseActivity;
import com.beldetra.transport.business.DownloadUtils;
import com.beldetra.transport.fm.HomeFragment;
import com.beldetra.transport.fm.MineFragment;
import com.beldetra.transport.net.DataFetcher;
import com.beldetra.transport.net.model.VersionReq;
import com.beldetra.transport.net.model.VersionResp;
import com.alredor.library.utils.JsonUtil;
import com.alredor.library.utils.Utils;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Fragment now visible in fl_content; switchFragment hides it before showing the next one,
     * then replaces it.
     */
    private Fragment mCurrentFragment;
    private Fragment mHomeFragment;
    private Fragment mOrderFragment;
    private Fragment mMineFragment;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always exceed the two-second window.
     */
    private long mExitTime = 0;

    private AlertDialog mAlertDialog;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        initView();
        getVersion();
    }

    private void initView() {
        RadioGroup radioGroup = findViewById(R.id.rg_tab);
        // After a restart the fragment manager has brought the tabs back, so they are reused.
        FragmentManager manager = getSupportFragmentManager();
        // Tags match the ones switchFragment uses, the class's toString such as "class
        // com.beldetra.transport.fm.HomeFragment", so restored instances are reused instead of
        // duplicated.
        mHomeFragment = manager.findFragmentByTag(HomeFragment.class.toString());
        mMineFragment = manager.findFragmentByTag(MineFragment.class.toString());
        // When both are restored, Mine is taken as current, so the next switch hides it.
        mCurrentFragment = mMineFragment != null ? mMineFragment : mHomeFragment;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        if (mHomeFragment == null) {
                            mHomeFragment = HomeFragment.newInstance(null);
                        }
                        switchFragment(mHomeFragment);
                        break;
                    // This tab never swaps fragments; it launches an activity and leaves
                    // mCurrentFragment as it was.
                    case R.id.rb_order:
                        AddCarActivity.startActivity(mContext);
                        break;
                    case R.id.rb_mine:
                        if (mMineFragment == null) {
                            mMineFragment = MineFragment.newInstance(null);
                        }
                        switchFragment(mMineFragment);
                        break;
                }
            }
        });
        // Clicking the first tab at startup runs through the listener above, so the initial
        // content is shown by the same switch logic.
        radioGroup.getChildAt(0).performClick();
    }

    /**
     * With nothing shown yet, the fragment is added. If it is already in the manager, the current
     * one is hidden and it is shown. Otherwise the current one is hidden and it is added under its
     * class tag. commitAllowingStateLoss avoids the exception a plain commit throws after state is
     * saved.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (mCurrentFragment == null && !fragment.isAdded()) {
            ft.add(R.id.fl_content, fragment, fragment.getClass().toString()).commitAllowingStateLoss();
        } else if (fragment.isAdded()) {
            ft.hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        } else {
            ft.hide(mCurrentFragment).add(R.id.fl_content, fragment, fragment.getClass().toString())
                    .commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Example: with mExitTime 0, a press at 10000 ms gives 10000 > 2000, so it toasts and
        // records 10000; a press at 11500 gives 1500, so it finishes.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(mContext, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Shows a loading dialog and sends the installed version code and name. Either callback,
     * success or network error, closes the dialog.
     */
    public void getVersion() {
        showLoadingDialog(R.string.loading);
        VersionReq versionReq = new VersionReq();
        versionReq.versionCode = Utils.getVersionCode();
        versionReq.versionName = Utils.getVersionName(mContext);
        DataFetcher.getInstance().getVersion(versionReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                VersionResp resp = JsonUtil.jsonToBean(response, VersionResp.class);
                if (resp != null && resp.IsSuccess) {
                    if (resp.Data != null) {
                        // The server sends the code as a string. Example: "12" against installed
                        // 11 shows the update dialog; "11" shows the up-to-date toast.
                        if (Integer.parseInt(resp.Data.versionCode) > Utils.getVersionCode()) {
                            showDialog(resp.Data);
                        } else {
                            Toast.makeText(mContext, "已经是最新版本了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                dismissLoadingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "网络出现异常！", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        });
    }

    private void showDialog(final VersionResp.Data data) {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setTitle("新版本")
                .setMessage(data.note)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The APK is fetched from the server's downUrl under the name "transport".
                        DownloadUtils downloadUtils = new DownloadUtils(mContext);
                        downloadUtils.downloadAPK(data.downUrl, "transport");
                        dialog.dismiss();
                    }
                })
                .create();
        try {
            // The reply can arrive after the activity has begun finishing, when showing a dialog
            // on its window fails; any exception is printed rather than crashing.
            if (!isFinishing()) {
                mAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
