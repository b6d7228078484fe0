/*
 * Shares a web page or an image to WEIXIN or WEIXIN_CIRCLE through the Umeng share SDK. Each
 * method follows the same order: get UMShareAPI, cast the context to an Activity, stop with a
 * toast if the WEIXIN client is not installed, build the media, then hand it to a ShareAction. The
 * ShareAction sends its result to the caller's UMShareListener.
 */
package com.synovex.alock.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.synovex.alock.MyApp;
import com.synovex.alock.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** 
* @ClassName: ShareUtils.java
* @Description: 分享工具类
*/
public class ShareUtils {
    /** 
     * 分享到微信好友--网页分享 
     * @param targetUrl 分享的页面链接
     * @param words 	分享页面的描述
     * @param title 	分享的标题
     * @param menuUrl 	缩略图的URL链接，为空时使用本地图标
     * @param umShareListener
     */  
public static void share2WeChat(Context context, String targetUrl, String title, String words,String menuUrl, UMShareListener umShareListener){
	
	    UMShareAPI mShareAPI =UMShareAPI.get(context); 
	    // The context must be an Activity; any other kind fails this cast with a
	    // ClassCastException before anything is shown.
	    Activity activity=(Activity) context;
	    
		//判断用户有无安装微信客户端
		if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {  
			// The toast uses the application instance, and the method returns without ever calling
			// the listener.
			Toast.makeText(MyApp.getInstance(), "请安装微信客户端",Toast.LENGTH_SHORT).show();  
			return;
		}  
		//图标路径，为空时使用本地图标
		UMImage image = TextUtils.isEmpty(menuUrl) ? new UMImage(context,R.drawable.icon_share) : new UMImage(context, menuUrl);
        //web分享
        UMWeb web = new UMWeb(targetUrl);        //分享所用的的页面链接 
        web.setTitle(title);//标题  
        // The thumbnail is the bundled icon_share drawable when menuUrl is null or empty, and
        // otherwise an image loaded from that URL.
        web.setThumb(image);  //缩略图  
        web.setDescription(words);//描述  
        // share() starts the share, and the outcome is reported through umShareListener.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)  
                .setCallback(umShareListener)          
                .withMedia(web)  
                .share();      

}

/** 
 * 分享到微信朋友圈--网页分享 
 * @param targetUrl 分享的页面链接
 * @param words 分享页面的描述
 * @param title 分享的标题
 * @param menuUrl 缩略图的URL链接，为空时使用本地图标
 * @param umShareListener
 */  
    public static void share2WexinCircle(Context context,String targetUrl,String title,String words,String menuUrl,UMShareListener umShareListener){
    	
    	    // Same steps as share2WeChat except for the WEIXIN_CIRCLE target; the install check
    	    // still asks for WEIXIN.
    	    UMShareAPI mShareAPI =UMShareAPI.get(context); 
		    Activity activity=(Activity) context;
		    
    		//判断用户有无安装微信客户端
    		if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {  
    			Toast.makeText(MyApp.getInstance(), "请安装微信客户端",Toast.LENGTH_SHORT).show();  
    			return;
    		}
    		//图标路径，为空时使用本地图标
    		UMImage image = TextUtils.isEmpty(menuUrl) ? new UMImage(context,R.drawable.icon_share) : new UMImage(context, menuUrl);
            //web分享
            UMWeb web = new UMWeb(targetUrl);        //分享所用的的页面链接 
            web.setTitle(title);//标题  
            web.setThumb(image);  //缩略图  
            web.setDescription(words);//描述  
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)  
                    .setCallback(umShareListener)          
                    .withMedia(web)  
                    .share();

    }  
/** 
 * 分享到微信好友--图片分享 
 * @param imagesPath 要分享的图片路径
 * @param umShareListener
 */ 
    public static void shareImage2WeChat(Context context, String imagesPath, UMShareListener umShareListener){   	
     
	         UMShareAPI mShareAPI =UMShareAPI.get(context); 
		     Activity activity=(Activity) context;
    
			//判断用户有无安装微信客户端
			if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {  
			       Toast.makeText(MyApp.getInstance(), "请安装微信客户端",Toast.LENGTH_SHORT).show();  
				   return;
			}  
			//图片及其缩略图
	        UMImage image = new UMImage(context, imagesPath);
	        // Unlike the other methods, there is no fallback icon here: both the shared image and
	        // its thumbnail come from imagesPath.
	        image.setThumb(new UMImage(context,imagesPath));
	       
	        // Sends the image itself rather than a web link, so no title or description goes with
	        // it.
	        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)  
	                .setCallback(umShareListener)          
	                .withMedia(image)  
	                .share();
    }

/** 
 * 分享到微信朋友圈--图片分享 
 * @param imagesPath 要分享的图片路径，为空时使用本地图标
 * @param umShareListener
 */ 
    public static void shareImage2WexinCircle(Context context, String imagesPath, UMShareListener umShareListener){
    	
    	     UMShareAPI mShareAPI =UMShareAPI.get(context); 
		     Activity activity=(Activity) context;
             
    		//判断用户有无安装微信客户端
        	if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {  
        		Toast.makeText(MyApp.getInstance(), "请安装微信客户端",Toast.LENGTH_SHORT).show();  
        		return;
        	}  
            //图标路径，为空时使用本地图标
        	UMImage image = TextUtils.isEmpty(imagesPath) ? new UMImage(context,R.drawable.icon_share) : new UMImage(context, imagesPath);
        	
            // The image is the bundled icon_share drawable when imagesPath is null or empty, and
            // it is sent without a separate thumbnail.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)  
                    .setCallback(umShareListener)          
                    .withMedia(image)  
                    .share();

    }

}
