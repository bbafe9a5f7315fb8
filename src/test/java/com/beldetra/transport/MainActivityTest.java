/*
 * Tests the logged-in main screen against a StubBackend: the home tab's banners, notices,
 * categories and offers, pull to refresh, picking categories, the offer and notice detail screens,
 * the bottom tabs, keeping tab fragments across recreation, and the version check's download and
 * up-to-date paths. startHome logs in, builds the activity, advances the paused main looper past
 * the home tab's delayed requests and polls until every part has loaded. Started activities are
 * taken from the application's queue and built by hand from their intents.
 */
package com.beldetra.transport;

import static com.beldetra.transport.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldetra.transport.fm.HomeFragment;
import com.beldetra.transport.fm.MineFragment;
import com.beldetra.transport.net.model.SortResp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen, its home tab, the notice and offer details, the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the main screen logged in and waits until the home tab has all its parts. */
    private MainActivity startHome() {
        TestSupport.logIn("13800000001");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab asks for notices and categories 300 and 500 ms after the banners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ready means two notices in the flipper, a banner adapter, and the two offers of the
        // first category.
        waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.viewFlipper)).getChildCount() == 2
                && ((AdapterView<?>) activity.findViewById(R.id.fb_viewflow)).getAdapter() != null
                && offers(activity).getAdapter() != null && offers(activity).getAdapter().getCount() == 2);
        return activity;
    }

    private static AdapterView<?> offers(Activity activity) {
        return (AdapterView<?>) activity.findViewById(R.id.lv_sort);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String firstOffer(AdapterView<?> offers) {
        // Items are SortResp.Sort records, and siteName is the field the tests compare.
        return ((SortResp.Sort) offers.getAdapter().getItem(0)).siteName;
    }

    private static Intent nextStarted() {
        // Reads the application-wide queue of started intents, so launches from the activity or
        // its fragments all show up; each call removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsBannersNoticesCategoriesAndFirstCategoryOffers() {
        TestSupport.backend();
        MainActivity activity = startHome();
        AdapterView<?> offers = offers(activity);

        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        assertEquals("首页", text(activity, R.id.tv_title));
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.fb_viewflow)).getAdapter().getCount());
        ViewGroup notices = (ViewGroup) activity.findViewById(R.id.viewFlipper);
        assertEquals("料场开放时间调整", ((TextView) notices.getChildAt(0)).getText().toString());
        AdapterView<?> categories = (AdapterView<?>) activity.findViewById(R.id.hlv_sort);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("砂石", ((TextView) categories.getChildAt(0)).getText().toString());
        // A fresh row from the adapter shows the first offer's name, text and date.
        View row = offers.getAdapter().getView(0, null, offers);
        assertEquals("东郊料场", ((TextView) row.findViewById(R.id.tv_site_name)).getText().toString());
        assertEquals("中砂300吨，现场装车。", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2026-12-12", ((TextView) row.findViewById(R.id.tv_addtime)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // A pull, as the layout reports it once its spinner is in place, reloads the notices in
        // place of the ones shown.
        final View first = notices.getChildAt(0);
        // The listener is read from the layout's private field and called directly, so no drag
        // gesture is needed.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.findViewById(R.id.refreshLayout), "mListener");
        pull.onRefresh();
        // One simulated second covers the delayed notice request that follows the reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Done when the first notice view was replaced or the count changed; the next check then
        // requires exactly two again, so the reload replaced the notices instead of adding to
        // them.
        waitUntil(() -> notices.getChildAt(0) != first || notices.getChildCount() != 2);
        assertEquals(2, notices.getChildCount());
    }

    @Test
    public void tappingCategoryLoadsItsOffersAndAnEmptyOneShowsEmptyView() {
        TestSupport.backend();
        MainActivity activity = startHome();
        final AdapterView<?> offers = offers(activity);
        final AdapterView<?> categories = (AdapterView<?>) activity.findViewById(R.id.hlv_sort);
        final View empty = activity.findViewById(R.id.empty_view);

        // Tapping category 1 must load its offers; the check polls because the load is
        // asynchronous.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitUntil(() -> offers.getAdapter().getCount() == 1);
        assertEquals("南站料场", firstOffer(offers));
        assertEquals(View.GONE, empty.getVisibility());

        // Category 2 has no offers, which shows the empty view over an empty adapter.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, offers.getAdapter().getCount());
    }

    @Test
    public void tappingOfferOpensDetailWithItsFieldsPhoneDialsAndBackCloses() {
        TestSupport.backend();
        MainActivity activity = startHome();
        final AdapterView<?> offers = offers(activity);

        // A null view is passed, so the click handler must work from the position alone.
        offers.performItemClick(null, 1, 1);
        // A one-element array lets the lambda keep the intent, which nextStarted removes from the
        // queue.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        // The detail screen is built from the very intent the tap started, so it shows the tapped
        // offer's fields.
        SortDetailActivity detail = Robolectric.buildActivity(SortDetailActivity.class, started[0]).setup().get();

        assertEquals("分类详情", text(detail, R.id.tv_title));
        assertEquals("物料：碎石", text(detail, R.id.tv_name));
        assertEquals("型号：1-3cm", text(detail, R.id.tv_type));
        assertEquals("数量：500吨", text(detail, R.id.tv_num));
        assertEquals("价格：70元/吨", text(detail, R.id.tv_price));
        assertEquals("料场地址：西山路6号", text(detail, R.id.tv_address));
        assertEquals("发布时间：2026-12-13", text(detail, R.id.tv_time));
        assertEquals("碎石500吨，需自备篷布。", text(detail, R.id.tv_note));
        detail.findViewById(R.id.tv_phone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in, and the check reads only the
        // tel: URI.
        assertEquals("tel:13900000012", dial.getDataString());
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());

        // Built with no intent extras, so tapping the phone starts nothing; the earlier dial
        // intent was already taken above.
        SortDetailActivity bare = Robolectric.buildActivity(SortDetailActivity.class).setup().get();
        bare.findViewById(R.id.tv_phone).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void tappingNoticeOpensDetailWithImagesAtFullWidth() {
        TestSupport.backend();
        MainActivity activity = startHome();
        ViewGroup notices = (ViewGroup) activity.findViewById(R.id.viewFlipper);

        notices.getChildAt(0).performClick();
        // Tapping a notice starts the notice detail, built here from that intent.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, nextStarted()).setup().get();

        assertEquals("详情", text(detail, R.id.tv_title));
        // The page is loaded as data with a base URL; the last such call's HTML is checked, and
        // each assert prints it on failure.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("料场每日7:00开放。"));
        // Both attributes must be in the HTML so images fit the WebView's width.
        assertTrue(html, html.contains("width=\"100%\""));
        assertTrue(html, html.contains("height=\"auto\""));
    }

    @Test
    public void tabsOpenAddCarAndMine() {
        TestSupport.backend();
        MainActivity activity = startHome();

        // The order tab starts AddCarActivity instead of showing a fragment.
        activity.findViewById(R.id.rb_order).performClick();
        assertEquals(AddCarActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.rb_mine).performClick();
        // Lets the tab's fragment transaction run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are tagged with their Class.toString(), so lookups use the same string.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MineFragment.class.toString()).isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.toString()).isHidden());
    }

    @Test
    public void recreatedScreenKeepsOneOfEachTabAndTheShownOne() {
        TestSupport.backend();
        TestSupport.logIn("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one from its saved state, where the
        // fragment manager brings back the tab fragments it held.
        FragmentManager manager = controller.recreate().get().getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        int tabs = 0;
        for (Fragment fragment : manager.getFragments()) {
            tabs += fragment instanceof HomeFragment || fragment instanceof MineFragment ? 1 : 0;
        }
        // Exactly one Home and one Mine fragment remain, so recreation added no second copy, and
        // Mine is still the shown one.
        assertEquals(2, tabs);
        assertTrue(manager.findFragmentByTag(MineFragment.class.toString()).isVisible());
        assertTrue(manager.findFragmentByTag(HomeFragment.class.toString()).isHidden());
    }

    @Test
    public void newerVersionShowsDialogWhoseOkDownloadsTheApk() {
        TestSupport.backend();
        MainActivity activity = startHome();
        final AlertDialog[] dialog = new AlertDialog[1];
        // Polls the shown dialogs until an AlertDialog is showing; with the backend's default
        // latest version this is the update prompt.
        waitUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && shown.isShowing()) {
                    dialog[0] = (AlertDialog) shown;
                }
            }
            return dialog[0] != null;
        });

        // Pressing OK must enqueue one download of the APK into the Download directory and close
        // the dialog.
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("http://transport.example/files/transport.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/transport.apk"));
        assertFalse(dialog[0].isShowing());
    }

    @Test
    public void sameVersionToastsUpToDateAndBackTwiceFinishes() {
        // With this latest version the check must report the app as current instead of showing the
        // dialog.
        TestSupport.backend().setLatestVersion("1211");
        MainActivity activity = startHome();
        waitUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));

        // The app's clock is Robolectric's, which starts near 0: past the first 2 s window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // The first press only warns; a second press soon after finishes the screen.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
