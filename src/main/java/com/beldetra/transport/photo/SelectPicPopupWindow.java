/*
 * Full-screen chooser that gets an image either from the camera or from the gallery, sends its
 * file path to CropViewActivity, and returns the cropped file's path to its caller under
 * "imagePath". A camera shot is written to a timestamped file in the crop directory, tracked in
 * mCurrentPhotoFile, which is saved across recreation. A gallery pick is turned into a path
 * through FileUtils.getPath. Both routes lead to CAMERA_CROP_DATA, and results other than
 * RESULT_OK are ignored, leaving the window open.
 */
package com.beldetra.transport.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.beldetra.transport.R;
import com.alredor.library.utils.FileUtils;
import com.alredor.library.utils.StorageUtils;

import java.io.File;

/**
 * @Title: SelectPicPopupWindow.java       
 * @Description: 点击选择图片背景的监听
 *
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
    /**
     * Three distinct request codes let onActivityResult tell the gallery, crop and camera results
     * apart.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;// 裁切的图片值
    private static final int CAMERA_WITH_DATA = 3023;

    private File photoDir = null;
    private File mCurrentPhotoFile;
    private final int[] btns = new int[]{R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_popup_window);
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
        }

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance, so its photo file must survive a restart.
        outState.putSerializable("photoFile", mCurrentPhotoFile);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no view consumes closes the window without setting a result, so the
        // caller sees RESULT_CANCELED.
        finish();
        return true;
    }

    private void initViews() {
        for (int id : btns) {
            findViewById(id).setOnClickListener(this);
        }
        try {
            // The crop directory is created here, before either flow runs, because the camera
            // writes into photoDir.
            photoDir = new File(StorageUtils.CROP_IMAGE_PATH);
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SelectPicPopupWindow.this, "存储卡不存在!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:// 拍照
                toTakePhoto();
                break;
            case R.id.btn_pick_photo:// 相册选择图片
                try {
                    FileUtils.selectPicFromGallery(this, PHOTO_PICKED_WITH_DATA);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "没有找到相片!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * The camera is requested only when external storage is mounted; otherwise the user gets a
     * toast and nothing starts.
     */
    private void toTakePhoto() {
        // 判断内存卡是否可用，可用的话就进行储存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                String fileName = System.currentTimeMillis() + ".jpg";
                // The file is named before the camera starts so onActivityResult can find the
                // photo, since with EXTRA_OUTPUT the camera writes to that file.
                mCurrentPhotoFile = new File(photoDir, fileName);// 给新照的照片文件命名
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                startActivityForResult(intent, CAMERA_WITH_DATA);
            } catch (Exception e) {
                // A missing camera app shows up as an exception from startActivityForResult and
                // ends in this toast.
                Toast.makeText(this, "未找到系统相机程序", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "没有可用的存储卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a content uri to a file path by reading the DATA column of the first row; a uri
     * with an empty authority, such as a plain file uri, yields null.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:// 相册中选完照片
                {
                    Uri uri = data.getData();
                    // A null or empty path ends in a toast instead of opening the crop screen.
                    String currentFilePath = FileUtils.getPath(this, uri);
                    if (!TextUtils.isEmpty(currentFilePath)) {

                        Intent intent = new Intent(this, CropViewActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        this.startActivityForResult(intent, CAMERA_CROP_DATA);
                    } else {
                        Toast.makeText(this, "未在存储卡中找到这个文件", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case CAMERA_CROP_DATA:// 裁剪完成
                {
                    // The key matches the extra CropViewActivity puts on RESULT_OK.
                    String cropImagePath = data.getStringExtra("cropImagePath");// 裁剪图片的绝对路径

                    if (!TextUtils.isEmpty(cropImagePath)) {
                        Intent result = new Intent();
                        result.putExtra("imagePath", cropImagePath);
                        SelectPicPopupWindow.this.setResult(Activity.RESULT_OK, result);
                        SelectPicPopupWindow.this.finish();
                    } else {
                        Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case CAMERA_WITH_DATA: {// 直接从相机返回的照片
                    // This stays null unless this window started a camera capture.
                    if (mCurrentPhotoFile != null) {
                        // The crop screen gets the path the camera was told to write to; whether
                        // that file exists is not checked here.
                        String currentFilePath = mCurrentPhotoFile.getPath();
                        Intent intent = new Intent(this, CropViewActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        this.startActivityForResult(intent, CAMERA_CROP_DATA);
                    } else {
                        Toast.makeText(this, "未在存储卡中找到这个文件", Toast.LENGTH_SHORT).show();
                    }
                    break;

                }
            }
        }
    }
}
