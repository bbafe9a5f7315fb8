/*
 * Tests the car list and the add-car screen against a StubBackend started per test: rows, deletes
 * that succeed or are refused, empty and failed loads, and an add that uploads a plate and two
 * photos which the list then shows. Helpers read rows straight from the list's adapter, and
 * TestSupport.waitUntil polls because the screens answer asynchronously.
 */
package com.beldetra.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetra.transport.net.model.AddCarReq;
import com.beldetra.transport.net.model.CarListResp;
import com.beldetra.transport.photo.SelectPicPopupWindow;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The car list and adding a car, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarActivityTest {

    /**
     * Holds the photo copies; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.lv_car);
    }

    private static int rows(Activity activity) {
        // Zero while no adapter is set, so polling conditions can be checked before a load
        // completes.
        return list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getCount();
    }

    private static View row(Activity activity, int position) {
        // A null convertView makes the adapter build a fresh row from its current data; the tests
        // tap buttons on such rows without the list laying them out.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static void assertRow(Activity activity, int position, String plate, String state) {
        View row = row(activity, position);
        assertEquals(plate, ((TextView) row.findViewById(R.id.tv_car_num)).getText().toString());
        assertEquals(state, ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
    }

    private static CarActivity open() {
        // setup runs the activity through create, start and resume, so it starts loading at once.
        return Robolectric.buildActivity(CarActivity.class).setup().get();
    }

    @Test
    public void listShowsCarsAndDeleteRemovesRowOnlyWhenBackendAgrees() {
        TestSupport.backend();
        TestSupport.logIn("13800000001");
        CarActivity activity = open();
        // A second screen for the same account keeps its own copy of the list after the first one
        // deletes.
        CarActivity stale = open();
        TestSupport.waitUntil(() -> rows(activity) == 2 && rows(stale) == 2);
        assertRow(activity, 0, "车牌号：京A12345", "已审核");
        assertRow(activity, 1, "车牌号：京B67890", "未审核");

        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        TestSupport.waitUntil(() -> rows(activity) == 1);
        assertRow(activity, 0, "车牌号：京B67890", "未审核");

        // The backend no longer has that car, so the other screen's delete is refused.
        row(stale, 0).findViewById(R.id.btn_delete).performClick();
        TestSupport.waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves the stale screen's rows as they were.
        assertEquals(2, rows(stale));
    }

    @Test
    public void emptyListShowsNoRowsAndFailedLoadShowsEmptyView() {
        StubBackend backend = TestSupport.backend();
        TestSupport.logIn("13800000002");
        CarActivity empty = open();
        TestSupport.waitUntil(() -> list(empty).getAdapter() != null);
        // A loaded empty list keeps the list visible and the empty view INVISIBLE; only a failed
        // load swaps the two.
        assertEquals(0, rows(empty));
        assertEquals(View.VISIBLE, list(empty).getVisibility());
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.empty_view).getVisibility());

        // With the backend stopped the next load fails, and that failure is what shows the empty
        // view.
        backend.stop();
        CarActivity failed = open();
        TestSupport.waitUntil(() -> failed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, list(failed).getVisibility());
    }

    @Test
    public void addCarUploadsPlateAndBothPhotosThenListReloads() throws Exception {
        TestSupport.backend();
        TestSupport.logIn("13800000001");
        CarActivity cars = open();
        TestSupport.waitUntil(() -> rows(cars) == 2);
        cars.findViewById(R.id.btn_add).performClick();
        // The add screen is started for a result; the same intent is reused below to hand its
        // result back to the list.
        Intent addIntent = shadowOf(cars).getNextStartedActivityForResult().intent;
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, addIntent).setup().get();

        ((EditText) add.findViewById(R.id.et_num)).setText("京C24680");
        File carPhoto = pick(add, R.id.iv_car, "ic_car");
        File drivingPhoto = pick(add, R.id.iv_driving, "ic_driving");
        // Both photo fields of the private request fill in some time after the picker answers, so
        // submitting waits for them.
        AddCarReq req = ReflectionHelpers.getField(add, "req");
        TestSupport.waitUntil(() -> req.cardPic != null && req.drivingCard != null);
        add.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(add::isFinishing);

        // Delivers the add screen's result to the list, which must reload and show the new car in
        // third place.
        shadowOf(cars).receiveResult(addIntent, shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        TestSupport.waitUntil(() -> rows(cars) == 3);
        assertRow(cars, 2, "车牌号：京C24680", "未审核");
        CarListResp.Car car = (CarListResp.Car) list(cars).getAdapter().getItem(2);
        // The stored URLs must serve exactly the bytes picked, so both photos reach the backend
        // unchanged.
        assertArrayEquals(Files.readAllBytes(carPhoto.toPath()), fetch(car.cardPic));
        assertArrayEquals(Files.readAllBytes(drivingPhoto.toPath()), fetch(car.drivingCard));
    }

    /** Taps a photo and answers the picker as SelectPicPopupWindow does, with a copy of a PNG. */
    private File pick(AddCarActivity add, int id, String png) throws Exception {
        add.findViewById(id).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        // The tap must open SelectPicPopupWindow; its answer is then given as RESULT_OK with an
        // imagePath extra.
        assertEquals(SelectPicPopupWindow.class.getName(), picker.getComponent().getClassName());
        File photo = new File(mFolder.getRoot(), png + ".png");
        // The relative path resolves against the working directory, so this needs the module
        // directory; the copy leaves the resource file untouched.
        Files.copy(Paths.get("src/main/res/drawable", png + ".png"), photo.toPath());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", photo.getPath()));
        return photo;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void addCarWithoutPlateThenWithoutPhotoShowsToastAndSendsNothing() {
        // No backend is started: both checks must refuse before anything is sent.
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();

        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_num)).setText("京C24680");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择上传相片", ShadowToast.getTextOfLatestToast());

        // Sending shows the loading dialog first.
        assertNull(ShadowDialog.getLatestDialog());
        // Neither refused submit closes the screen.
        assertFalse(add.isFinishing());
    }
}
