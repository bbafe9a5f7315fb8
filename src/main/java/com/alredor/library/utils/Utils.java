/*
 * Gathers static helpers for an Android app: screen metrics, keyboard hiding, app and device
 * identity, network state, time formatting, dial and browser intents, loading HTML into a WebView,
 * and releasing bitmaps. Most helpers get their Context from SuperApplication.getAppContext(), so
 * that application must be set up before they are called. Several values (uid, version code,
 * install time, time format, density) are read once and cached in static fields for later calls.
 * getFirstInstallTime and isNewUser share the "installTime" preference, which holds seconds since
 * the epoch.
 */
package com.alredor.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.android.common.util.CommonParam;
import com.alredor.library.R;
import com.alredor.library.base.SuperApplication;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Utils {

    /**
     * Seven days is 604800 seconds, and isNewUser compares the elapsed seconds against it with >=.
     */
    private static long MAX_TIME_NEW_USER = 7 * 24 * 3600;// 认为是新用户的最长时长（秒）

    /**
     * These caches are filled lazily, and each owning getter treats an empty or zero value as not
     * loaded yet.
     */
    private static String mPackageName;
    private static String mUidNew;
    private static String mInstallTime;
    private static int mVersionCode;
    private static String sTimeFormat;

    private static final String TAG_UID = "UID";

    /**
     * The width is not cached, so it follows the current display metrics, for example after a
     * rotation.
     */
    public static int getScreenWidth() {
        Resources resources = SuperApplication.getAppContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 隐藏键盘
     */
    public static void hidingKeyBorad(Activity activity) {
        // Nothing happens without an activity, a focused view, or a window token for that view,
        // because hideSoftInputFromWindow needs the focused window's token.
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view.getWindowToken() !=null ) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);// 隐藏软键盘
                }
            }

        }
    }

    /**
     * Resolves the id in three steps: the static cache, then the "UID" preference, then
     * CommonParam.getCUID, whose result is written back to the preference with apply.
     */
    public static String getUid() {
        if (TextUtils.isEmpty(mUidNew)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SuperApplication.getAppContext());
            if (sp != null) {
                mUidNew = sp.getString(TAG_UID, "");
            }
            if (sp == null || TextUtils.isEmpty(mUidNew)) {
                // 如果获取到的空就重新获取
                try {
                    mUidNew = CommonParam.getCUID(SuperApplication.getAppContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(TAG_UID, mUidNew);
                    editor.apply();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
            // Only the cached copy is cut at the first "|", while the preference keeps the full
            // string. With no "|", indexOf returns -1, substring throws, and the catch leaves the
            // id whole.
            try {
                mUidNew = mUidNew.substring(0, mUidNew.indexOf("|"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return mUidNew;
    }

    // 获取用户版本号
    public static int getVersionCode() {
        // Values of 2 or less count as unloaded. A failed lookup leaves the default 2, so the next
        // call asks the package manager again.
        if (mVersionCode <= 2) {
            int verCode = 2;
            try {
                verCode = SuperApplication.getAppContext().getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mVersionCode = verCode;
        }
        return mVersionCode;
    }


    /**
     * 获取应用的版本名
     *
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup throws.
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取安卓系统的版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName() {
        // Falls back to the context's package name whenever mPackageName is empty.
        return TextUtils.isEmpty(mPackageName) ? SuperApplication.getAppContext().getPackageName() : mPackageName;
    }

    public static String getFirstInstallTime() {
        if (TextUtils.isEmpty(mInstallTime)) {
            // A stored -1 is taken as no install time yet. The current time in seconds then
            // becomes the install time and is written synchronously, so later reads see it.
            long installTime = PreferencesUtil.getLong("installTime");

            if (-1 == installTime) {
                installTime = System.currentTimeMillis() / 1000;
                PreferencesUtil.putLongSync("installTime", installTime);
            }

            // Cached as a decimal string of epoch seconds, so the preference is read only on the
            // first call.
            mInstallTime = String.valueOf(installTime);
        }

        return mInstallTime;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The network counts as available only when there is an active network that reports
            // isConnected and is in state CONNECTED. Any throwable also yields false.
            if (connectivity != null) {

                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;

    }

    public static String formatSeconds(long seconds) {
        // Up to 60 seconds the result is the count followed by a double quote: 45 gives 45" and 60
        // gives 60".
        String timeStr = seconds + "\"";
        // Above 60, minutes and leftover seconds are passed to the time_format resource, which is
        // loaded once. For example, 125 gives min 2 and second 5.
        if (seconds > 60) {
            long second = seconds % 60;
            long min = seconds / 60;
            // 首先获取格式化样式
            if (TextUtils.isEmpty(sTimeFormat)) {
                Context context = SuperApplication.getAppContext();
                sTimeFormat = context.getResources().getString(R.string.time_format);
            }
            timeStr = String.format(sTimeFormat, min, second);
        }
        return timeStr;
    }

    /**
     * Zero means not read yet, and getScreenDensity fills it from the display metrics on first
     * use.
     */
    public static float sDensity;

    /**
     * Converts dp to pixels, rounding to the nearest: 10 at density 2.75 is 27.5, which rounds to
     * 28.
     */
    public static int dip2pix(float aValue) {
        float scale = getScreenDensity();
        return Math.round(aValue * scale);
    }

    public static float getScreenDensity() {
        if (sDensity == 0) {
            Context context = SuperApplication.getAppContext();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            sDensity = dm.density;
        }
        return sDensity;
    }


    public static boolean isNewUser() {
        // Reads the same "installTime" key as getFirstInstallTime but with default 0. A missing
        // value marks the first call, which stores the current seconds and counts as new.
        long installTime = PreferencesUtil.getLong("installTime", 0);

        boolean isNew = true;
        if (installTime == 0) {
            installTime = System.currentTimeMillis() / 1000;
            PreferencesUtil.putLong("installTime", installTime);
        } else {
            // For example, an install 8 days ago gives 691200 elapsed seconds, which is at least
            // 604800, so the user is not new.
            long elapsed = System.currentTimeMillis() / 1000 - installTime;
            if (elapsed >= MAX_TIME_NEW_USER) {
                isNew = false;
            }
        }

        return isNew;
    }

    /**
     * milli is a duration in milliseconds, and the "mm" and "ss" tokens in pattern become
     * two-digit minutes and seconds: "mm:ss" with 125000 gives "02:05". Minutes are not wrapped
     * into hours, so 3700000 gives "61:40".
     */
    public static String formatTime(String pattern, long milli) {
        int m = (int) (milli / (60 * 1000));
        int s = (int) ((milli / 1000) % 60);
        String mm = String.format(Locale.getDefault(), "%02d", m);
        String ss = String.format(Locale.getDefault(), "%02d", s);
        return pattern.replace("mm", mm).replace("ss", ss);
    }

    /**
     * These durations are in seconds, with a month taken as 30 days and a year as 365 days.
     */
    private static int MIN_TIME = 60;
    private static int HOUR_TIME = MIN_TIME * 60;
    private static int DAY_TIME = HOUR_TIME * 24;
    private static int WEEK_TIME = DAY_TIME * 7;
    private static int MON_TIME = DAY_TIME * 30;
    private static int YEAR_TIME = DAY_TIME * 365;

    /**
     * s is a Unix time in seconds, and the elapsed time picks the largest unit it strictly
     * exceeds.
     */
    public static String formatCommentTime(long s) {
        String result;
        long seconds = System.currentTimeMillis() / 1000 - s;
        // A time in the future is shown as its yyyy-MM-dd date instead of a relative phrase.
        if (seconds < 0) {
            Date date = new Date(s * 1000);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            result = format.format(date);
        } else {
            Context context = SuperApplication.getAppContext();
            // The thresholds use >, so exactly 3600 seconds falls to the minute branch as 60
            // minutes. By contrast, 90000 seconds exceeds a day but not a week and gives 1 day.
            if (seconds > YEAR_TIME) {
                int year = (int) (seconds / YEAR_TIME);
                result = String.format(context.getResources().getString(R.string.year_format), year);
            } else if (seconds > MON_TIME) {
                int month = (int) (seconds / MON_TIME);
                result = String.format(context.getResources().getString(R.string.month_format), month);
            } else if (seconds > WEEK_TIME) {
                int week = (int) (seconds / WEEK_TIME);
                result = String.format(context.getResources().getString(R.string.week_format), week);
            } else if (seconds > DAY_TIME) {
                int day = (int) (seconds / DAY_TIME);
                result = String.format(context.getResources().getString(R.string.day_format), day);
            } else if (seconds > HOUR_TIME) {
                int hour = (int) (seconds / HOUR_TIME);
                result = String.format(context.getResources().getString(R.string.hour_format), hour);
            } else {
                int min = (int) (seconds / MIN_TIME);
                // Less than a minute divides down to 0, so it is shown as 1 minute.
                if (min == 0) {
                    min = 1;
                }
                result = String.format(context.getResources().getString(R.string.min_format), min);
            }
        }
        return result;

    }


    public static void telCall(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call. NEW_TASK
            // lets a non-Activity context start it, and empty numbers are ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * device id
     * 获取唯一标识
     */
    public static String getIMEI(Context context) {
        // A new DeviceUuidFactory is built on every call, and its UUID is returned as text.
        return new DeviceUuidFactory(context).getDeviceUuid().toString();
    }


    /**
     * 回收ImageView的BitmapDrawable并清除背景
     */
    public static void recycleBackgroundResource(ImageView imageView) {
        if (imageView != null) {
            try {
                // Only a BitmapDrawable's bitmap is recycled. The recycled bitmap stays as the
                // view's drawable.
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
                    // Clearing the callback drops the drawable's reference back to the view before
                    // its bitmap is recycled.
                    bd.setCallback(null);
                    bd.getBitmap().recycle();
                }
                // The background is cleared whatever the drawable type, and the finally block
                // requests System.gc even when recycling throws.
                imageView.setBackgroundResource(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                System.gc();
            }
        }
    }

    public static void jumpToBrowser(Context context, String webUrl) {
        // Empty URLs are ignored. A failure to start an activity, such as no app handling the URI,
        // is only printed.
        if (!TextUtils.isEmpty(webUrl)) {
            try {
                Uri uri = Uri.parse(webUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调整img标签的宽高后加载到WebView
     */
    public static void loadHtmlCode(WebView webView, String content) {
        if (!TextUtils.isEmpty(content)) {
            // 将img标签的width设为100%，height设为auto
            Document doc = Jsoup.parse(content);
            Elements images = doc.getElementsByTag("img");
            if (images.size() != 0) {
                for (Element image : images) {
                    image.attr("width", "100%").attr("height", "auto");
                }
            }

            String newHtmlContent = doc.toString();
            // With a null base URL the page loads as about:blank, so relative links in the content
            // have no real base to resolve against.
            webView.loadDataWithBaseURL(null, newHtmlContent, "text/html", "utf-8", null);
        }
    }

    /*
	 *  从资源输入流中读取图像数据，以RGB_565格式生成位图
	 */
    public static Bitmap getBitmap(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, which halves memory compared
        // with ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = context.getResources().openRawResource(id)) {
            // Try-with-resources closes the stream. decodeStream returns null for data it cannot
            // decode, and an IOException also yields null.
            return BitmapFactory.decodeStream(in, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 释放ImageView中BitmapDrawable的bitmap
     */
    public static void releaseImageViewBitmap(ImageView imageView) {
        // The bitmap is recycled only if it has not been already. The drawable stays set on the
        // view, so the view needs a new image before it draws again.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}
