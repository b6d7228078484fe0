/*
 * Static helpers that load images into Fresco SimpleDraweeViews and plain ImageViews, and supply
 * default avatar URLs. Most loaders follow one path: normalise the string, parse it to a Uri,
 * build an ImageRequest, then build a controller that is handed the view's current controller so
 * Fresco can reuse it, and set it on the view. The helpers share no state of their own and need no
 * call order. They only assume Fresco has been initialised before the first call, because every
 * method except isLongImg and getUserAvatar reaches the static Fresco pipeline.
 */
package io.rong.imkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.Random;

public class FrescoUtils {


    /**
     * Loads the given Uri as-is, with no empty check and no https rewrite, reusing the view's
     * existing controller.
     */
    public static void loadAvatar(Uri uri, SimpleDraweeView failView) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        //获取当前DraweeView的controller
        DraweeController oldController = failView.getController();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setImageRequest(imageRequest).setOldController(oldController).build();
        failView.setController(controller);
    }

    /**
     * Same path as loadImage(String, SimpleDraweeView), but the request asks the pipeline to
     * decode at about width by height pixels. This is a downsampling hint and does not change the
     * view's layout size.
     */
    public static void loadResizeImage(String url, final SimpleDraweeView mImageView, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            url = "http://";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url.contains("https://")) {
            url = url.replaceAll("https://", "http://");
        }
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        //获取当前DraweeView的controller
        DraweeController oldController = mImageView.getController();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setImageRequest(imageRequest).setOldController(oldController)
                .build();
        mImageView.setController(controller);
    }

    /**
     * Loads a remote URL at its original size, using the same empty-url and pre-Lollipop scheme
     * handling as loadResizeImage.
     */
    public static void loadImage(String url, SimpleDraweeView mImageView) {
        if (TextUtils.isEmpty(url)) {
            url = "http://";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url.contains("https://")) {
            url = url.replaceAll("https://", "http://");
        }
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        //获取当前DraweeView的controller
        DraweeController oldController = mImageView.getController();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setImageRequest(imageRequest).setOldController(oldController).build();
        mImageView.setController(controller);
    }



    /**
     * Reads the size embedded in a name ending "-<w>x<h>.<ext>" and reports whether one side is
     * more than twice the other, using integer division. For "a-120x400.jpg" the substring is
     * "120x400", so w=120 and h=400, and 400/120=3>2 gives true. For "a-100x250.png", 250/100=2 is
     * not above 2, so the result is false.
     */
    public static boolean isLongImg(String url) {
        // Empty urls and urls ending in "}" are rejected before any parsing.
        if (!TextUtils.isEmpty(url) && !url.endsWith("}")) {
            try {
                int index = url.lastIndexOf(".");
                int begin = url.lastIndexOf("-");
                // With no "-" in the url, begin is -1 and the substring starts at index 0. If the
                // last "." comes before the last "-", substring throws.
                String strArr = url.substring(begin + 1, index);
                String[] wht = strArr.split("x");
                int w = Integer.parseInt(wht[0]);
                int h = Integer.parseInt(wht[1]);
                Log.d("luobo", "w:" + w + "   h:" + h);
                // When h is 0 (or w is 0 and the first test fails), the division throws
                // ArithmeticException, which the catch below turns into false.
                return w / h > 2 || h / w > 2;
            } catch (RuntimeException e) {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Loads a url with rounded corners, radius backgroundRoundCorn in pixels. It replaces the
     * view's whole hierarchy, so placeholders or scale types set earlier on it are replaced by
     * builder defaults.
     */
    public static void loadRoundImage(Context context, String url, SimpleDraweeView mUserHeader, int backgroundRoundCorn) {
        if (TextUtils.isEmpty(url)) {
            url = "http://";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url.contains("https://")) {
            url = url.replaceAll("https://", "http://");
        }

        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(backgroundRoundCorn))
                .build();
        mUserHeader.setHierarchy(hierarchy);
        Uri uri = Uri.parse(url);
        // No old controller is passed here, so each call builds a fresh controller instead of
        // reusing the view's one.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .build();
        mUserHeader.setController(controller);
    }

    public static void loadLocalImage(int resId, SimpleDraweeView mImageView) {
        // Builds a res URI from a resource id using a fixed package authority. Only the id varies
        // between calls.
        Uri uri = Uri.parse("res://com.example.app/" + resId);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController oldController = mImageView.getController();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setImageRequest(imageRequest).setOldController(oldController).build();
        mImageView.setController(controller);
    }

    public static void loadGifImage(int loading, SimpleDraweeView mLoadingImage, ControllerListener controllerListener) {
        // The res URI here has an empty authority, unlike loadLocalImage. The given listener
        // receives the controller's load callbacks for this resource.
        Uri uri = Uri.parse("res:///"+loading);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        //获取当前DraweeView的controller
        DraweeController oldController = mLoadingImage.getController();
        PipelineDraweeControllerBuilder mFrescoController = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(controllerListener);
        DraweeController controller = mFrescoController.setImageRequest(imageRequest).setOldController(oldController)
                .build();
        mLoadingImage.setController(controller);
    }

    /**
     * Unlike the two-argument overload, this one skips the pre-Lollipop https rewrite, and the
     * width argument is not read.
     */
    public static void loadImage(String path, SimpleDraweeView mImageView,int width) {
        if (TextUtils.isEmpty(path)) {
            path = "http://";
        }
        Uri uri = Uri.parse(path);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        //获取当前DraweeView的controller
        DraweeController oldController = mImageView.getController();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setImageRequest(imageRequest).setOldController(oldController).build();
        mImageView.setController(controller);
    }

    public static void loadfile(File file, SimpleDraweeView mImageView) {
        // If the file is missing nothing happens, so the view keeps whatever it showed before.
        if (file.exists()) {
            // File.toString gives the path exactly as the File was created, which is then prefixed
            // with the file scheme.
            String uriAppendFile = "file://" + file;
            Uri uri = Uri.parse(uriAppendFile);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();

            //获取当前DraweeView的controller
            DraweeController oldController = mImageView.getController();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                    .setImageRequest(imageRequest).setOldController(oldController).build();
            mImageView.setController(controller);
        }
    }

    /**
     * 加载本地文件（带缩略图）
     */
    public static void loadFile(final SimpleDraweeView draweeView, final String path, final int reqWidth, final int reqHeight) {
        // Uri.Builder sets the path component directly, so the path is not parsed as a whole URI
        // string.
        Uri uri = new Uri.Builder().scheme("file").path(path).build();
        //这里导入的包一定要是 com.facebook.imagepipeline.request.ImageRequest
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true)//是否对本地文件做缩略处理
                .setResizeOptions(new ResizeOptions(reqWidth, reqHeight))
                .build();
        // Fires once the final image is in place. The early return on a null ImageInfo leaves the
        // layout untouched.
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                // 图片设置完成后将控件固定为请求的宽高
                ViewGroup.LayoutParams para = draweeView.getLayoutParams();
                // Assumes the view already has layout params. The requested size becomes the
                // view's fixed layout size, then requestLayout applies it.
                para.width = reqWidth;
                para.height = reqHeight;
                draweeView.requestLayout();
            }
        };
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                //控制器监听
                .setControllerListener(listener);
        DraweeController controller = controllerBuilder.build();
        draweeView.setController(controller);
    }

    /**
     * Returns a random default avatar URL from one of two five-entry lists: sex 1 picks the first
     * list, and any other value picks the second.
     */
    public static String getUserAvatar(int sex) {
        String[] avatars = null;
        if (sex == 1) {
            avatars = new String[]{"https://images.example/s/71804/g/9455-123928-106x106.png",
                    "https://images.example/s/71804/g/9366-123929-106x106.png",
                    "https://images.example/s/71804/g/10305-123930-106x106.png",
                    "https://images.example/s/71804/g/10272-123931-106x106.png",
                    "https://images.example/s/71804/g/10317-123932-106x106.png"};
        } else {
            avatars = new String[]{"https://images.example/s/71804/g/9540-123933-106x106.png",
                    "https://images.example/s/71804/g/12646-123934-106x106.png",
                    "https://images.example/s/71804/g/11092-123935-106x106.png",
                    "https://images.example/s/71804/g/9784-123936-106x106.png",
                    "https://images.example/s/71804/g/8741-123938-106x106.png"};
        }
        // nextInt(5) yields 0 to 4, matching the five entries in either array. A new Random is
        // created on each call.
        int index = new Random().nextInt(5);
        return avatars[index];

    }

    /**
     * 判断本张图片是否在缓存中
     */
    public static boolean isCache(String imageUrl) {
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        // Checks only Fresco's main disk cache, not its memory or small-image caches. It reports
        // true only when a stored key equals this exact string.
        return imagePipelineFactory.getMainFileCache().hasKey(new SimpleCacheKey(imageUrl));
    }

    /**
     * Desc: 显示图片数据
     *
     * @param imgView  显示的view
     * @param imagePath 图片的路径
     */
    public static void displayImageView(final ImageView imgView, final String imagePath) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The application context is passed as the request's caller context, so the request does
        // not hold onto the view's context.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, imgView.getContext().getApplicationContext());
        // Results are delivered on the UI thread through UiThreadImmediateExecutorService, so
        // setImageBitmap runs on the main thread.
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null) {
                            // getConfig can return null for some decoded formats, so ARGB_8888 is
                            // used as the copy's config in that case.
                            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                            // The bitmap is copied because the pipeline releases its reference
                            // once onNewResultImpl returns. The immutable copy stays valid for the
                            // ImageView.
                            imgView.setImageBitmap(bitmap.copy(config, false));
                        }
                    }

                    // Failures are ignored, so the view keeps its previous image.
                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                    }
                },
                UiThreadImmediateExecutorService.getInstance());
    }


}
