package com.synovex.alock.rongyun;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;

import io.rong.imkit.ImageExtPlugin;

/**
 * The chat fragment of ConversationActivity: the kit's, plus the media picked through ImageExtPlugin's picker,
 * which comes back here and is sent by SendMediaMananger.
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick from the picker is handled here; any other request code or a
        // cancelled pick goes to the kit.
        if (requestCode == ImageExtPlugin.IMAGE_VIDEO_MSG_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            SendMediaMananger.getInstance().sendMedias(getConversationType(), getTargetId(), PictureSelector.obtainMultipleResult(data), true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
