/*
 * Loads URLs into ImageViews through Glide 3 with custom bitmap transformations: a centred circle
 * for avatars, and a centre-crop to a fixed square followed by rounded corners for thumbnails.
 * Both transformations draw the source through a BitmapShader onto a bitmap taken from Glide's
 * pool when one fits, and create a new one otherwise.
 */
package com.bj.baselibrary.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Network images through Glide 3: round avatars and rounded-corner thumbnails.
 */
object GlideUtils {

    /**
     * url cropped to a circle; placeholder shows while loading and when it fails.
     */
    fun showCircleImage(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
        // The same resource serves as both placeholder and error image, so a failed load looks
        // like one still in progress.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(CircleTransform(context)).into(imageView)
    }

    /**
     * url centre-cropped to a size x size pixel square with corners of radiusDp.
     */
    fun showRoundImage(context: Context, url: String?, imageView: ImageView, radiusDp: Int, size: Int) {
        // Converts dp to pixels: 8 dp at density 2.0 gives a 16f px radius.
        val radius = radiusDp * context.resources.displayMetrics.density
        // CenterCrop runs before RoundTransform, so the corners are rounded on the final square
        // rather than on the uncropped image.
        Glide.with(context).load(url).override(size, size)
                .transform(CenterCrop(context), RoundTransform(context, radius)).into(imageView)
    }

    /**
     * Draws the bitmap's centred square as a circle.
     */
    private class CircleTransform(context: Context) : BitmapTransformation(context) {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val size = Math.min(toTransform.width, toTransform.height)
            val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
                    ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val matrix = Matrix()
            // Shifts the shader by half the excess on the longer side: for 300x200 the square is
            // 200 and the shift is (-50, 0), so the middle 200x200 is drawn.
            matrix.setTranslate(-(toTransform.width - size) / 2f, -(toTransform.height - size) / 2f)
            shader.setLocalMatrix(matrix)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = shader
            // The circle's centre and radius are both half the square, so it touches all four
            // edges.
            val r = size / 2f
            Canvas(result).drawCircle(r, r, r, paint)
            return result
        }

        /**
         * Glide 3 uses this id as part of the cache key for the transformed result.
         */
        override fun getId(): String = "GlideUtils.circle"
    }

    /**
     * Draws the bitmap with rounded corners.
     */
    private class RoundTransform(context: Context, private val radius: Float) : BitmapTransformation(context) {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val w = toTransform.width
            val h = toTransform.height
            val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
                    ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            Canvas(result).drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, paint)
            return result
        }

        /**
         * The radius is part of the id, so thumbnails with different corner radii are cached
         * apart.
         */
        override fun getId(): String = "GlideUtils.round$radius"
    }
}
