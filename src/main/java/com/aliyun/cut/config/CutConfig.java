/*
 * Holds the settings of one crop job: input and output paths, output size, time range, crop
 * rectangle, quality, frame rate, key frame interval, scale mode, colour, rotation and codec.
 * Values are stored as set, with no validation and no cross-checking between fields. The only
 * logic is that getQuality and getScaleMode return HD and LB when their field is null.
 */
package com.aliyun.cut.config;

import android.graphics.Color;
import android.graphics.Rect;

import com.aliyun.common.project.MediaType;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.VideoCodecs;

public class CutConfig {

    /**
     * 视频质量, 取值参考@VideoQuality
     */
    private VideoQuality quality = VideoQuality.HD;

    /**
     * 视频帧率（默认25帧）
     */
    private int frameRate = 25;

    /**
     * 关键帧间隔（默认5）
     */
    private int keyFrameInterval = 5;

    /**
     * 缩放模式, 取值参考ScaleMode
     */
    private ScaleMode scaleMode = ScaleMode.LB;

    /**
     * 输入文件路径
     */
    private String inputPath;

    /**
     * 输出文件路径
     */
    private String outputPath;

    /**
     * 输出文件宽度
     */
    private int outputWidth;

    /**
     * 输出文件高度
     */
    private int outputHeight;

    /**
     * 裁剪的开始时间,默认为0
     */
    private long startTime;

    /**
     * 裁剪的结束时间
     */
    private long endTime;

    /**
     * 是否输出音频
     */
    private boolean audioEnabled = true;

    /**
     * 背景色
     */
    private int backgroundColor = Color.BLACK;

    /**
     * 用户指定的裁剪区域
     */
    private Rect cropRect;

    /**
     * 输入视频的类型
     */
    private MediaType mediaType = MediaType.ANY_VIDEO_TYPE;

    /**
     * 输入视频的旋转角度
     */
    private int rotation;

    /**
     * 是否保留源文件
     */
    private boolean keepSource = false;

    /**
     * 视频编码格式
     */
    private VideoCodecs codec = VideoCodecs.H264_HARDWARE;

    public VideoQuality getQuality() {
        // The null check lets setQuality(null) fall back to the default instead of handing null to
        // callers; the field itself stays null.
        if(quality == null) {
            return VideoQuality.HD;
        }
        return quality;
    }

    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    public void setRotation(int rotation) {
        // Any int is kept, including values that are not multiples of 90; the default is 0.
        this.rotation = rotation;
    }

    /**
     * 获取裁剪视频的旋转角度
     */
    public int getRotation() {
        return rotation;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /**
     * 设置裁剪视频的帧率
     */
    public void setFrameRate(int frameRate) {
        // Zero or negative values are stored unchanged; the default is 25.
        this.frameRate = frameRate;
    }

    /**
     * 获取关键帧间隔
     */
    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    /**
     * 设置视频关键帧间隔
     */
    public void setKeyFrameInterval(int keyFrameInterval) {
        // Stored unchanged with no lower bound; the default is 5.
        this.keyFrameInterval = keyFrameInterval;
    }

    public ScaleMode getScaleMode() {
        // Same null fallback as getQuality, here to LB.
        if(scaleMode == null) {
            return ScaleMode.LB;
        }
        return scaleMode;
    }

    /**
     * 设置缩放模式
     *
     * @param scaleMode ScaleMode
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * 获取源文件路径
     *
     * @return string
     */
    public String getInputPath() {
        return inputPath;
    }

    /**
     * 设置源文件路径
     *
     * @param inputPath String
     */
    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * 设置输入文件的地址
     */
    public void setSourcePath(String sourcePath) {
        // Writes the same field as setInputPath, so whichever of the two is called last decides
        // the input path.
        this.inputPath = sourcePath;
    }

    /**
     * 获取输出文件路径
     *
     * @return string
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * 设置输出文件路径
     *
     * @param outputPath string
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * 获取输出文件宽度
     *
     * @return int
     */
    public int getOutputWidth() {
        return outputWidth;
    }

    /**
     * 设置输出文件宽度
     *
     * @param outputWidth int
     */
    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    /**
     * 获取输出文件高度
     *
     * @return int
     */
    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * 设置输出文件高度
     *
     * @param outputHeight int
     */
    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    /**
     * 裁剪开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 设置裁剪开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 裁剪结束时间
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 设置裁剪结束时间
     */
    public void setEndTime(long endTime) {
        // Not compared with the start time, so nothing here ensures the range is non-empty.
        this.endTime = endTime;
    }

    /**
     * 获取裁剪区域
     */
    public Rect getCropRect() {
        // Returns the stored Rect itself, and setCropRect keeps the caller's instance, so changes
        // to that object on either side show up here.
        return cropRect;
    }

    /**
     * 设置裁剪区域
     */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    /**
     * 输出视频是否包含音频
     */
    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * 获取输入视频的MediaType类型
     */
    public MediaType getMediaType() {
        // Unlike getQuality, there is no fallback: after setMediaType(null) this returns null.
        return mediaType;
    }

    /**
     * 设置输入类型
     */
    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * 获取背景色
     */
    public int getBackgroundColor() {
        // A colour int in the form of the android.graphics.Color constants; defaults to
        // Color.BLACK.
        return backgroundColor;
    }

    public boolean isKeepSource() {
        return keepSource;
    }

    public void setKeepSource(boolean keepSource) {
        this.keepSource = keepSource;
    }

    public void setBackgroundColor(int backgroundColor) {
        // Stores any int as the colour, alpha included.
        this.backgroundColor = backgroundColor;
    }

    public VideoCodecs getCodec() {
        return this.codec;
    }
}
