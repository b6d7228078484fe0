package com.bj.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.bj.baselibrary.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Taking or picking a picture for cropping, and saving small JPEGs. Files go to the app's own
 * Pictures directory (external files, else internal files). Results come back to the activity's onActivityResult with request
 * code 5001 (camera) or 5002 (album).
 */
public class ImageCropUtils {

    /**
     * onActivityResult tells the camera and album results apart by these codes.
     */
    private static final int REQUEST_CAMERA = 5001;
    private static final int REQUEST_ALBUM = 5002;

    /**
     * The file the camera writes into, as a file:// Uri.
     */
    public static Uri imageUriFromCamera;
    /**
     * Where the cropper writes its result; the caller sets it from createImagePathUri.
     */
    public static Uri cropImageUri;

    /**
     * Opens the camera to write a new image file; the camera gets it through the app's
     * FileProvider (authority: package name + ".FileProvider").
     */
    public static void openCameraImage(Activity activity) {
        // Kept static so the caller finds the file when the camera returns; it lasts only as long
        // as the process.
        imageUriFromCamera = createImagePathUri(activity);
        Uri output = imageUriFromCamera;
        if (Build.VERSION.SDK_INT >= 24) {
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider",
                    new File(imageUriFromCamera.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Opens the album; the picked image's Uri is the result Intent's data.
     */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * A new, not yet existing JPEG file in the images directory, as a file:// Uri.
     */
    public static Uri createImagePathUri(Context context) {
        // The name is the time in ms, so two calls in the same millisecond give the same file.
        return Uri.fromFile(new File(imageDir(context), "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Deletes the image behind uri (a file or a content Uri); null does nothing.
     */
    public static void deleteImageUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            // A file Uri is deleted directly; any other goes to the content resolver, which needs
            // a provider for it.
            new File(uri.getPath()).delete();
        } else {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Saves bitmap as the JPEG fileName in the images directory, lowering the quality in steps of
     * 10 until it is at most maxSizeKb (or quality 10), and recycles the bitmap when recycle is
     * set. Returns the file's path, or null when it cannot be written.
     */
    public static String compressImage(Bitmap bitmap, String fileName, boolean recycle, float maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Example: 300 KB at quality 100 with maxSizeKb 100 tries 90, 80 and so on, stopping at
        // the first that fits or at 10. That is at most nine re-encodes.
        while (bytes.size() / 1024f > maxSizeKb && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // After recycle the caller must not use the bitmap.
        if (recycle) {
            bitmap.recycle();
        }
        // Needs BaseApplication.onCreate to have run. A file of that name is overwritten.
        File file = new File(imageDir(BaseApplication.getInstance()), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static File imageDir(Context context) {
        // null when shared storage is unavailable; the app's internal files dir is used then.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }
}
