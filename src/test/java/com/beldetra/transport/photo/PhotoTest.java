/*
 * Checks photo picking and cropping under Robolectric. A 900x300 three-colour PNG written to the
 * cache directory feeds CropViewActivity through its PATH extra. A horizontal drag then moves the
 * crop frame, and confirm must return a 400x300 JPEG under the crop directory whose colours show
 * where the frame ended. Two SelectPicPopupWindow tests follow the camera and gallery buttons,
 * feeding results back with receiveResult; each must reach the crop screen with the photo's path,
 * and the gallery path also passes the crop result back as imagePath.
 */
package com.beldetra.transport.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.alredor.library.utils.StorageUtils;
import com.beldetra.transport.R;
import com.beldetra.transport.TestSupport;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Picking a photo and cropping it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** A 900x300 PNG: red, then green from x = 200, then blue from x = 700. */
    private static File writePicture() throws IOException {
        int[] pixels = new int[900 * 300];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 900;
            // The colour depends on the column only and is the same on every row: x 0–199 is red,
            // 200–699 green and 700–899 blue.
            pixels[i] = x < 200 ? Color.RED : x < 700 ? Color.GREEN : Color.BLUE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 900, 300, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * A single horizontal drag from x 300 to 300 + dx at y 100, with all events at one timestamp.
     * At dx = -2000 it goes far past the left edge, and the assertions below expect the frame to
     * stop at the image's left border.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300 + dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    @Test
    public void cropConfirmSavesJpegOfDraggedFourThreeFrame() throws IOException {
        String path = writePicture().getPath();
        final CropViewActivity activity = Robolectric.buildActivity(CropViewActivity.class,
                new Intent().putExtra("PATH", path)).setup().get();

        // The largest 4:3 frame, 400x300, starts centred (x 250 to 650): dragged to the left edge.
        drag(activity.findViewById(R.id.cropImageView), -2000);
        activity.findViewById(R.id.btn_confirm).performClick();
        // The test idles the looper until the activity is finishing, so the result code and intent
        // are read only after confirm has completed.
        TestSupport.waitUntil(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String cropPath = shadowOf(activity).getResultIntent().getStringExtra("cropImagePath");
        assertTrue(cropPath.startsWith(StorageUtils.CROP_IMAGE_PATH) && cropPath.endsWith(".jpg"));
        byte[] head = new byte[2];
        new DataInputStream(new FileInputStream(cropPath)).readFully(head);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the format itself and not
        // just the .jpg name.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        Bitmap crop = BitmapFactory.decodeFile(cropPath);
        assertEquals(400, crop.getWidth());
        assertEquals(300, crop.getHeight());
        // At the left edge the frame covers x 0–399, so column 20 lies in the red band and column
        // 380 in the green band (200–699). A frame left centred at x 250–649 would be entirely
        // green.
        assertTrue(Color.red(crop.getPixel(20, 150)) > 200 && Color.green(crop.getPixel(20, 150)) < 60);
        assertTrue(Color.green(crop.getPixel(380, 150)) > 200 && Color.red(crop.getPixel(380, 150)) < 60);
    }

    @Test
    public void cameraPhotoGoesToCropAfterTheWindowIsRecreated() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<SelectPicPopupWindow> controller = Robolectric.buildActivity(SelectPicPopupWindow.class).setup();
        controller.get().findViewById(R.id.btn_take_photo).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // recreate() destroys and rebuilds the window, so the output path checked below has to
        // survive in the new instance.
        SelectPicPopupWindow window = controller.recreate().get();
        shadowOf(window).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(window).getNextStartedActivity();
        // The crop screen's PATH must match the file uri given to the camera as EXTRA_OUTPUT; no
        // data intent comes back with the camera result.
        assertEquals(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.getStringExtra("PATH"));
    }

    @Test
    public void galleryPickGoesThroughCropAndReturnsImagePath() throws IOException {
        File picture = writePicture();
        SelectPicPopupWindow window = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();

        window.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(window).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(window).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(window).getNextStartedActivity();
        assertEquals(CropViewActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture.getPath(), crop.getStringExtra("PATH"));
        shadowOf(window).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("cropImagePath", "/sdcard/crop/1.jpg"));

        assertTrue(window.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
        assertEquals("/sdcard/crop/1.jpg", shadowOf(window).getResultIntent().getStringExtra("imagePath"));
    }
}
