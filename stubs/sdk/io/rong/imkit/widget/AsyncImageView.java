// Stand-in for RongCloud's AsyncImageView: shows a local image file; nothing downloads here, so any other
// address (or an unreadable file) shows the default image.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String imageUri, int defaultResId) {
        Uri uri = TextUtils.isEmpty(imageUri) ? null : Uri.parse(imageUri);
        Bitmap bitmap = uri != null && "file".equals(uri.getScheme()) ? BitmapFactory.decodeFile(uri.getPath()) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(defaultResId);
        }
    }
}
