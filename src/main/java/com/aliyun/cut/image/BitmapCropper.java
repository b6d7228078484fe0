/*
 * Writes a cropped or fitted copy of an image file. cropToFile decodes just the chosen region with
 * BitmapRegionDecoder and stretches it to the output size. fitToCanvas decodes the whole image,
 * scales it with its aspect ratio kept, and centres it on a filled canvas. Both pass the result to
 * saveBitmap, which picks JPEG, PNG or WEBP from the output name and the source MIME type; decode,
 * IO and format failures are logged and give false.
 */
package com.aliyun.cut.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理图片裁剪
 */
public class BitmapCropper {

    private static final String TAG = "com.aliyun.a.a.a";

    /**
     * 用户对原图的裁剪，并输出到指定路径文件中
     * 用到了图片在区域解码的技术
     * @param srcFilePath 原图片路径
     * @param cropFile 输出的文件路径
     * @param crop 裁剪的区域矩形
     * @param outWidth 输出的宽度
     * @param outHeight 输出的高度
     * @return true=裁剪成功，false=裁剪失败
     */
    public boolean cropToFile(String srcFilePath, String cropFile, Rect crop, int outWidth, int outHeight) {
        // Compares float aspect ratios, for example a 1280x720 output (1.78) against a 400x300
        // crop (1.33), and only warns on a mismatch; the crop still goes ahead and is stretched.
        if ((1.0f * outWidth / outHeight) != (1.0f * crop.width() / crop.height())) {
            Log.w("AliYunLog", "Cutting area and the output ratio is inconsistent， pictures will be tensile deformation.");
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // The first decode reads only the image size and MIME type without allocating pixels;
        // these fill an empty crop and steer the save format.
        decodeOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(srcFilePath, decodeOptions);
        int newXMax = decodeOptions.outWidth, newYMax = decodeOptions.outHeight;
        decodeOptions.inJustDecodeBounds = false;
        String mimeType = decodeOptions.outMimeType;
        BitmapRegionDecoder bitmapDecoder = null;
        try {
            bitmapDecoder = BitmapRegionDecoder.newInstance(srcFilePath, true);

            Rect rect = crop;
            // An empty or inverted rectangle means the whole image; rect is the caller's own Rect,
            // so the caller sees it widened afterwards.
            if(rect.width() <= 0 || rect.height() <= 0) {
                rect.left = 0;
                rect.right = newXMax;
                rect.top = 0;
                rect.bottom = newYMax;
            }
            // Uses the same options, now with inJustDecodeBounds false, so the region's pixels are
            // really decoded.
            Bitmap bitmap = bitmapDecoder.decodeRegion(rect, decodeOptions);
            if (bitmap == null) {
                Log.e(TAG, "invalid input path");
                bitmapDecoder.recycle();
                return false;
            }
            // Stretches to exactly outWidth by outHeight, ignoring aspect ratio, with filtering
            // off.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
            boolean ret = saveBitmap(scaledBitmap, cropFile, mimeType);
            bitmap.recycle();
            scaledBitmap.recycle();
            bitmapDecoder.recycle();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();

            Log.e(TAG, "generate crop image file failed", e);
            if(bitmapDecoder != null) {
                bitmapDecoder.recycle();
            }
        }
        return false;
    }

    /**
     * 自适应原图到指定宽高的画布内（保持原图比例不变），并输出到文件中
     * @param srcFilePath 原图文件路径
     * @param cropFile 输出的图片文件路径
     * @param canvasWidth 指定的画布宽
     * @param canvasHeight 指定的画布高
     * @param xMax 原图的宽
     * @param yMax 原图的高
     * @param backgroundColor 画布的背景颜色
     * @return true=输出成功，false=输出失败
     */
    public boolean fitToCanvas(String srcFilePath, String cropFile, int canvasWidth, int canvasHeight,
                               int xMax, int yMax, int backgroundColor) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(srcFilePath, decodeOptions);
        String mimeType = decodeOptions.outMimeType;
        if (bitmap == null) {
            Log.e(TAG, "invalid input path");
            return false;
        }
        Canvas canvas = new Canvas();

        // shrink the image to fit the canvas.
        int scaledWidth = xMax;
        int scaledHeight = yMax;
        // The smaller scale factor is used so the whole image fits. For example, 1000x500 into
        // 720x720 gives scaleWidth 0.72 and scaleHeight 1.44, so 0.72 applies and the image
        // becomes 720x360. xMax and yMax come from the caller, not from the decoded bitmap.
        float scaleWidth = canvasWidth * 1.0f / xMax;
        float scaleHeight = canvasHeight * 1.0f / yMax;
        if (scaleWidth > scaleHeight) {
            // appropriate to scaleHeight
            scaledWidth = (int) (xMax * scaleHeight);
            scaledHeight = (int) (yMax * scaleHeight);
        } else {
            scaledWidth = (int) (xMax * scaleWidth);
            scaledHeight = (int) (yMax * scaleWidth);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);

        // create the canvas bitmap.
        Bitmap bitmapCanvas = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        try {
            // Painting the background first keeps the margins that the scaled image leaves
            // uncovered in backgroundColor.
            bitmapCanvas.eraseColor(backgroundColor);
            canvas.setBitmap(bitmapCanvas);
            // Centres the image: in the example, y = (720 - 360) / 2 = 180, leaving a 180-pixel
            // band above and below.
            int x = (canvasWidth - scaledWidth) / 2;
            int y = (canvasHeight - scaledHeight) / 2;
            canvas.drawBitmap(scaledBitmap, x, y, null);
            boolean ret = saveBitmap(bitmapCanvas, cropFile, mimeType);
            bitmap.recycle();
            scaledBitmap.recycle();
            bitmapCanvas.recycle();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "generate crop image file failed", e);
        }
        return false;
    }

    private boolean saveBitmap(Bitmap bitmap, String cropFile, String mimeType) throws IOException {
        File file = new File(cropFile);
        // Creates missing parent directories and an empty file before the stream opens.
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if(!parentDir.exists()) {
                parentDir.mkdirs();
            }
            file.createNewFile();
        }
        boolean ret = true;
        FileOutputStream stream = new FileOutputStream(file);
        // A missing MIME type from decoding is treated as JPEG.
        if(TextUtils.isEmpty(mimeType)) {
            mimeType = "jpeg";
        }
        // The output file's ending wins over the source MIME type: a PNG source saved as "a.jpg"
        // becomes JPEG, and a JPEG source saved as "a.png" becomes PNG. The MIME type decides only
        // when the name ends in none of jpg, jpeg, png or webp. Every format uses quality 100.
        if(cropFile.endsWith("jpg") || cropFile.endsWith("jpeg") || ((mimeType.endsWith("jpg") || mimeType.endsWith("jpeg"))
                && !cropFile.endsWith("png") && !cropFile.endsWith("webp"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } else if(cropFile.endsWith("png") || (mimeType.endsWith("png") && !cropFile.endsWith("webp"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } else if(cropFile.endsWith("webp") || mimeType.endsWith("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
        } else {
            Log.e(TAG, "not supported image format for '" + cropFile + "'");
            ret = false;
        }
        stream.flush();
        stream.close();

        // Opening the stream already created or truncated the file, so on an unsupported format it
        // is deleted to leave no empty output.
        if(!ret && file.exists()) {
            file.delete();
        }
        return ret;
    }

}
