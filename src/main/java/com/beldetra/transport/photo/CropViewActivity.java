/*
 * Shows an image, given by file path in the "PATH" extra, in a 4:3 crop view and writes the
 * cropped result as a JPEG. Confirm shows the loading dialog and saves on a worker thread through
 * saveBitmap, which records the written file in cropImagePath. On success the activity returns
 * RESULT_OK with that path under "cropImagePath" and finishes; back finishes without setting a
 * result.
 */
package com.beldetra.transport.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.beldetra.transport.R;
import com.alredor.library.base.SuperActivity;
import com.alredor.library.utils.BitmapLoadUtils;
import com.alredor.library.utils.StorageUtils;
import com.alredor.library.utils.Utils;
import com.alredor.library.widget.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropViewActivity extends SuperActivity implements View.OnClickListener {
    private static final int[] btns = new int[] {R.id.btn_confirm, R.id.btn_back};
    
    private CropImageView cropImageView;
    private String cropImagePath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crop_view);
        
        // find crop image view
        cropImageView = findViewById(R.id.cropImageView);
        boolean isRatio = false;
        if (isRatio) {
            // init crop image view
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        } else {
            // init crop image view
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
        }
        
        for (int id : btns) {
            findViewById(id).setOnClickListener(this);
        }
        
        String path = this.getIntent().getStringExtra("PATH");
        int reqSize = 480;
        Bitmap bitmap = BitmapLoadUtils.decode(path, reqSize, reqSize, true);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Decodes the file at path scaled to fit imageView and displays it; it only displays and
     * writes no file.
     */
    public void setThumbnailImageAndSave(CropImageView imageView, String path) { 
        // Get the dimensions of the View
        int targetW = imageView.getWidth();
        int targetH = imageView.getHeight();
        
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 8;
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, bmOptions);
        
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Determine how much to scale down the image
        int scaleFactor = 1;
        if (targetW > 0 && targetH > 0) {
            // Each side is divided as integers and the smaller ratio wins: a 4000x3000 photo in an
            // 800x480 view gives min(5, 6) = 5. An unmeasured view of zero size leaves the factor
            // at 1, and a photo smaller than the view gives 0, which BitmapFactory treats as 1.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }
       
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
        
        imageView.setImageBitmap(bitmap); 
        imageView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:
            // The dialog is shown on the UI thread before saving starts on a worker thread, so
            // cropping and JPEG encoding do not block the UI.
            showLoadingDialog(R.string.loading);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // saveBitmap sets cropImagePath as a side effect; the result intent below
                    // reads the path from that call.
                    boolean isSuccess = saveBitmap(cropImageView.getCroppedBitmap());
                    if (isSuccess) {
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        intent.putExtra("cropImagePath", cropImagePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // On failure only the dialog is dismissed and the activity stays open so
                        // the user can try again.
                        dismissLoadingDialog();
                    }
                }
            }).start();
            
            break;
        case R.id.btn_back:
            this.finish();
            break;
        }
    }
    
    /**
     * Writes bitmap as a quality-60 JPEG into StorageUtils.CROP_IMAGE_PATH under a
     * millisecond-timestamp name. Returns true only if flush and close complete without an
     * exception; a null bitmap returns false without touching storage.
     */
    public boolean saveBitmap(Bitmap bitmap) {
    	boolean isSuccess = false;
        if (bitmap != null) {
            String path = StorageUtils.CROP_IMAGE_PATH;
            File folder = new File(path);
            if(!folder.exists()) {
                folder.mkdirs();
            }
            
            // The name is appended directly to the directory string, so CROP_IMAGE_PATH must end
            // with a separator for the file to land inside the folder created above.
            cropImagePath = path + System.currentTimeMillis() + ".jpg";
            File f = new File(cropImagePath);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
                fos.close();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream again when the try failed after opening it, so the file handle
                // is not left open.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.recycleBackgroundResource(cropImageView);
    }
}
