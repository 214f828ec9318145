package com.britevik.common;

import com.britevik.xianjinkuaihuan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options of the image loader (set up in MyApp). All cache in memory and on disk, and show a
 * grey placeholder while loading and when there is no picture.
 */
public class ImageLoadTool {

    /** Heads and list icons. */
    public static DisplayImageOptions options = builder().build();

    /** Full-width pictures (banners, captcha, QR code), decoded at the view's size. */
    public static DisplayImageOptions bannerOptions = builder().imageScaleType(ImageScaleType.EXACTLY).build();
    public static DisplayImageOptions bannerOptions1 = bannerOptions;
    public static DisplayImageOptions homeOptions = bannerOptions;

    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shared_image_placeholder)
                .showImageForEmptyUri(R.drawable.shared_image_placeholder)
                .showImageOnFail(R.drawable.shared_image_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}
