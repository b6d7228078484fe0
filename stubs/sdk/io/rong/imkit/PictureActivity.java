// Stand-in for the kit's picture viewer: shows an image message's local file or thumbnail file (nothing
// downloads here); a tap closes it.
package io.rong.imkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PictureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        Message message = getIntent().getParcelableExtra("message");
        if (message != null && message.getContent() instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message.getContent();
            Uri uri = image.getLocalPath() != null ? image.getLocalPath() : image.getThumUri();
            Bitmap bitmap = uri == null ? null : BitmapFactory.decodeFile(uri.getPath());
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}
