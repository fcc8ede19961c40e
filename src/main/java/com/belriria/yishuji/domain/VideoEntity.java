package com.belriria.yishuji.domain;

/**
 * 视频
 * Fields are public and have no accessors, so callers read and write them directly.
 */
public class VideoEntity {
    public int ID;//视频的ID
    public String title;//视频标题
    public int duration;//时长
    public String filePath;//文件的路径
    public int size;//文件大小
}
