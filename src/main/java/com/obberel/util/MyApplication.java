/*
 * Sets up app-wide services once at startup and hands out the image display options the screens
 * share. onCreate first initialises SharedTools, then copies the server address from resources
 * into ResquestClient.BASE_URL, then initialises the global ImageLoader, and last builds the
 * option sets. Each getter only returns a field, so it returns null until onCreate has run.
 */
package com.obberel.util;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obberel.R;

/**
 * The application: sets up the stored settings, the server address and the image loader, and
 * holds the image display options the screens share.
 */
public class MyApplication extends Application {

    private DisplayImageOptions options90;
    private DisplayImageOptions options186;
    private DisplayImageOptions options280;
    private DisplayImageOptions options680;
    private DisplayImageOptions options720;
    private DisplayImageOptions optionsPicNo;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedTools.init(this);
        // Application.onCreate runs before any activity, so every request that builds on BASE_URL
        // sees this value.
        ResquestClient.BASE_URL = getString(R.string.base_url);
        // ImageLoader must be initialised before its first display call; these default options
        // apply to calls that pass none.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(build(R.drawable.default_image, true))
                .build());
        options90 = build(R.drawable.my_icon_default_avatar, true);
        // options186 to options720 share identical settings. Only the avatar set's placeholder and
        // the picker set's disk caching differ.
        options186 = build(R.drawable.default_image, true);
        options280 = build(R.drawable.default_image, true);
        options680 = build(R.drawable.default_image, true);
        options720 = build(R.drawable.default_image, true);
        // local photos of the picker: no disk cache of their own
        optionsPicNo = build(R.drawable.default_image, false);
    }

    /**
     * Each set shows the same placeholder while loading, for an empty URI and on failure, and
     * always caches in memory.
     */
    private static DisplayImageOptions build(int placeholder, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }

    /** Avatars. */
    public DisplayImageOptions getOptions90() {
        return options90;
    }

    public DisplayImageOptions getOptions186() {
        return options186;
    }

    public DisplayImageOptions getOptions280() {
        return options280;
    }

    public DisplayImageOptions getOptions680() {
        return options680;
    }

    public DisplayImageOptions getOptions720() {
        return options720;
    }

    /** Photos on the device (the picture picker). */
    public DisplayImageOptions getOptionsPicNo() {
        return optionsPicNo;
    }
}
