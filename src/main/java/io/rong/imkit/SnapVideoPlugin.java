/*
 * Adds a short-video entry to the chat extension's plugin panel, using a selector drawable as its
 * icon and a fixed title. A click calls userCardJumper with 8 on the host activity, which must
 * implement MsgInterface for the cast to succeed; onActivityResult does nothing.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;

public class SnapVideoPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_snapvideo_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "短视频";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        ((MsgInterface) currentFragment.getActivity()).userCardJumper(8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
