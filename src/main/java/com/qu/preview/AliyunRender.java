/*
 * Wraps a native preview, identified by a long handle, with calls that add, move and remove
 * pasters and images, switch effects and control beauty smoothing. Until setHandle receives a
 * valid handle, beauty settings are only stored, and added pasters and images are queued in maps
 * keyed by view id. setHandle then applies the stored beauty state and replays every queued entry.
 * Native calls made under GLCore.sReleaseLocker check the handle again inside the lock. The
 * int-returning methods give -600006 when the handle is found invalid there.
 */
package com.qu.preview;

import android.graphics.Bitmap;
import android.util.Log;

import com.aliyun.common.gl.GLCore;

import java.util.HashMap;
import java.util.Map;

public class AliyunRender {

    private static final int DEFAULT_BEAUTY_LEVEL = 3;
    private static final int HANDLE_INVALID = -1;

    /**
     * Holds the arguments of an addPaster call made before a handle exists, so that setHandle can
     * pass them to addGifView.
     */
    class PasterInfo{
        String path;
        long duration;
        float x, y, z, w, h;
        boolean backBlack;
    }
    /**
     * Entries are keyed by view id, so a second queued add for the same id replaces the first.
     * Because this is a HashMap, replay order is not the order in which the adds were made.
     */
    private Map<Integer,PasterInfo> delayInitResIds = new HashMap<Integer, PasterInfo>();
    /**
     * Each value is either a String path or a Bitmap; setHandle checks the type to choose the
     * matching native call.
     */
    private Map<Integer, Object> delayInitImageIds = new HashMap<Integer, Object>();
    /**
     * HANDLE_INVALID (-1) means no native preview is attached; while it holds, methods either
     * return early or queue their work.
     */
    private long handle = HANDLE_INVALID;
    /**
     * A value of 0 means no non-zero level has been stored, so setBeautyStatus(true) falls back to
     * DEFAULT_BEAUTY_LEVEL.
     */
    private int beautyLevel = 0;
    private boolean isBeautyOn = true;


    /**
     * Passing HANDLE_INVALID stores it and replays nothing. Otherwise the beauty state is applied
     * first, then the queued pasters and images.
     */
    public void setHandle(long handle) {
        this.handle = handle;

        if (handle == HANDLE_INVALID){
            return;
        }
        // The level is pushed only if one was stored, and setBeautyStatus then sends the final
        // value. For example, level 5 with beauty off: setBeautyLevel skips its native call and
        // setBeautyStatus sends toggleBeauty(handle, 0). Level 0 with beauty on sends 3.
        if (beautyLevel != 0){
            setBeautyLevel(beautyLevel);
        }
        setBeautyStatus(isBeautyOn);
        for (Map.Entry<Integer,PasterInfo> entry : delayInitResIds.entrySet()) {
            PasterInfo info = entry.getValue();
            synchronized (GLCore.sReleaseLocker){
                // Replayed pasters are added with the position, size and backBlack that were queued.
                NativePreview.addGifView(handle,entry.getKey(),info.path,info.x,info.y,info.z,info.w,info.h,info.backBlack,info.duration);
            }
        }
        for (Map.Entry<Integer,Object> entry : delayInitImageIds.entrySet()){
            Object pathOrBitmap = entry.getValue();
            synchronized (GLCore.sReleaseLocker){
                // Queued images are replayed with all-zero geometry, through the native call that
                // matches their stored type.
                if (pathOrBitmap instanceof String) {
                    Log.d("AliYunLog", "Native Preview addImgView, handleID = " + handle);
                    NativePreview.addImgView(handle, entry.getKey(), (String) pathOrBitmap, 0f, 0f, 0f, 0f, 0f);
                } else if (pathOrBitmap instanceof Bitmap){
                    Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
                    NativePreview.addImgViewWithBm(handle,entry.getKey(),(Bitmap) pathOrBitmap,0f,0f,0f,0f,0f);
                }
            }
        }
    }

    /**
     * 美颜级别 (0不显示美颜)
     */
    public void setBeautyLevel(int level) {
        // The level is stored even without a handle, so setHandle can apply it later.
        beautyLevel = level;

        if (handle == HANDLE_INVALID){
            return;
        }
        // With beauty off the level is only remembered, and a later setBeautyStatus(true) applies
        // it.
        if (isBeautyOn){
            synchronized (GLCore.sReleaseLocker){
                Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                // The handle is read again after the lock is taken, since setHandle does not take
                // this lock when it changes the handle.
                if (handle == HANDLE_INVALID) {
                    return;
                }
                NativePreview.toggleBeauty(handle, level);
            }
        }
    }

    /**
     * 是否开启美颜效果
     */
    public void setBeautyStatus(boolean isBeautyOn) {
        this.isBeautyOn = isBeautyOn;
        if (handle == HANDLE_INVALID) {
            return;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                // Turning beauty off sends level 0 to the native side, while beautyLevel keeps the
                // chosen level for when beauty is switched back on.
                if (!isBeautyOn) {
                    //关闭美颜效果
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle == HANDLE_INVALID) {
                        return;
                    }
                    NativePreview.toggleBeauty(handle,0);
                } else {
                    //打开美颜效果
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle == HANDLE_INVALID) {
                        return;
                    }
                    //beautyLevel等于0表示没有调用过该接口，使用默认美颜级别3，其他值表示之前调用过该接口，所以使用保存的美颜级别
                    int level = beautyLevel == 0 ? DEFAULT_BEAUTY_LEVEL : beautyLevel;
                    NativePreview.toggleBeauty(handle, level);
                }
            }
        }
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * 添加贴纸
     */
    public int addPaster(int viewId,String path,long duration,float pasterX,float pasterY,float pasterZ,float pasterW,float pasterH,boolean backBlack) {
        // Without a handle the paster is queued and 0 is returned; setHandle adds it later.
        if (handle == HANDLE_INVALID){
            PasterInfo info = new PasterInfo();
            info.path = path;
            info.duration = duration;
            info.x = pasterX;
            info.y = pasterY;
            info.z = pasterZ;
            info.w = pasterW;
            info.h = pasterH;
            info.backBlack = backBlack;
            delayInitResIds.put(viewId,info);
            return 0;
        }
        synchronized (GLCore.sReleaseLocker){
            Log.d("AliYunLog", "Native Preview addGifView, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                // This is reached only if the handle turns invalid between the outer check and
                // taking the lock.
                return -600006;
            }
            return NativePreview.addGifView(handle,viewId,path,pasterX,pasterY,pasterZ,pasterW,pasterH,backBlack,duration);
        }
    }

    public void deletePaster(int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteView, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.deleteView(handle, viewId);
        }
    }

    /**
     * Face points go to the native side only when a handle exists; without one they are dropped,
     * not queued.
     */
    public void setFace(float[] faceInfo,int facePtsCount){
        if (handle == HANDLE_INVALID) {
            return;
        }
        NativePreview.setFace(handle, facePtsCount, faceInfo);
    }

    /**
     * 添加图像
     */
    public int addImageView(String path,int viewId){
        // The queued path replaces any path or Bitmap already queued for the same view id.
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(viewId, path);
            return 0;
        }
        synchronized (GLCore.sReleaseLocker){
            Log.d("AliYunLog", "Native Preview addImageView, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return -600006;
            }
            // The image is added with fixed geometry arguments, and can then be moved or resized
            // through setViewPosition and setViewSize using the same view id.
            return NativePreview.addImgView(handle, viewId, path, 0.0f, 0.0f, 0.5f, 0.5f, 0.0f);
        }
    }
    public int addImageView(Bitmap bm,int viewId){
        if (handle == HANDLE_INVALID) {
            delayInitImageIds.put(viewId, bm);
            return 0;
        }
        synchronized (GLCore.sReleaseLocker){
            Log.d("AliYunLog", "Native Preview addImgViewWithBmp, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return -600006;
            }
            return NativePreview.addImgViewWithBm(handle, viewId, bm, 0.0f, 0.0f, 0.5f, 0.5f, 0.0f);
        }
    }
    /**
     * Calls the same native deleteView as deletePaster; the two differ only in their log text.
     */
    public void deleteImage(int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteImage, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.deleteView(handle, viewId);
        }
    }


    /**
     * 切换特效
     */
    public int switchEff(String newEffPath) {
        // Effects are never queued, so without a handle the switch returns -600006 at once.
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return -600006;
            }
            return NativePreview.switchEff(handle, newEffPath);
        }
    }

    /**
     * Flip, rotation, position and size changes all do nothing when no handle is attached.
     */
    public void setViewFlip(int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewFlip(handle, viewId);
        }
    }

    public void setViewPosition(float x, float y, int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewPosition, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewPosition(handle, viewId, x, y);
        }
    }

    public void setViewRotation(float rotation, int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewRotation(handle, viewId, rotation);
        }
    }

    public void setViewSize(float width, float height, int viewId) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewSize, handleID = " + handle);
            if (handle == HANDLE_INVALID) {
                return;
            }
            NativePreview.setViewSize(handle, viewId, width, height);
        }
    }
}
