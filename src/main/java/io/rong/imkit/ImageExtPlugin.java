/*
 * Chat-extension plugin that offers an image entry with its own icon and title. When clicked, it
 * opens a multi-select gallery for images and videos. onClick checks read-storage permission
 * through PermissionCheckUtil, and only when that returns true does it record the conversation
 * type and target id and launch the picker. The picker result is requested with
 * IMAGE_VIDEO_MSG_RESULT_CODE, and this class's onActivityResult only logs what it receives.
 */
package io.rong.imkit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;

public class ImageExtPlugin implements IPluginModule {
    /**
     * Set on each permitted click from the extension; null until the first such click.
     */
    Conversation.ConversationType conversationType;
    String targetId;
    /**
     * Passed to forResult as the picker's request code.
     */
    public static final int IMAGE_VIDEO_MSG_RESULT_CODE = 3000;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_image);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,};

        if (PermissionCheckUtil.requestPermissions(currentFragment, permissions)) {
            conversationType = extension.getConversationType();
            targetId = extension.getTargetId();
            selectMediaForResult(currentFragment.getActivity(), extension);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request code and the intent's data Uri, or null when no intent came back, and
        // does nothing else.
        Log.d("rong_img", "requestCode=" + requestCode + "data=" + (data == null ? null : data.getData()));

    }

    protected void selectMediaForResult(Activity activity, RongExtension extension) {
        // The picker is started from the extension's fragment, not the activity argument. It
        // allows one to nine items of any media type, with camera, preview and compression
        // enabled, and with cropping and GIFs disabled.
        PictureSelector.create(extension.getFragment())
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_white_style)//主题样式设置
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .forResult(IMAGE_VIDEO_MSG_RESULT_CODE);
    }
}
