/*
 * Starts Picasso requests that load an image URL or local file into an ImageView, always using the
 * application instance as context. Most helpers make no request when the URL is null or empty,
 * leaving the view as it was; the load and newLoad overloads taking error_res_id show that
 * resource directly instead. The variants differ only in placeholder (the logo drawable or a
 * caller's resource) and in sizing: none, fit, a fixed resize, or resize plus centerCrop.
 * Overloads that take sizes also skip the request unless every size is above zero.
 */
package com.brameria.pic_utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.squareup.picasso.Picasso;

import java.io.File;

//图片显示
public class PicassoUtils {

    
    /*    
     * 加载默认图片
     * 
     */
    public static void load(String url, ImageView imageView) {
        
        // An empty or null URL starts nothing, so the view keeps whatever image it showed before.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
                    .load(url)
                    .placeholder(R.drawable.logo)
                    .into(imageView);
        }
    }
    /**
     * Builds exactly the same request as load(url, imageView): logo placeholder, no resizing,
     * nothing for an empty URL.
     */
    public static void loadShow(String url, ImageView imageView) {
        
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
                    .load(url)
                    .placeholder(R.drawable.logo)
                    .into(imageView);
        }
    }
    /**
     * Builds the same request as load(url, imageView) as well.
     */
    public static void loadShowInformation(String url, ImageView imageView) {
        
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
                    .load(url)
                    .placeholder(R.drawable.logo)
                    .into(imageView);
        }
    }
    
    

    /**
     * error_res_id is used as the placeholder while loading and as the image itself when the URL
     * is empty; no separate error drawable is set.
     */
    public static void load(String url, ImageView imageView , int error_res_id) {

        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
                    .load(url)
                    .placeholder(error_res_id)
                    .into(imageView);
        } else
                imageView.setImageResource(error_res_id);
    }
    //图片的比例压缩
    public static void newLoad(String url, ImageView imageView , int error_res_id) {

        // fit() makes Picasso wait until the view has been measured and then scale the image to
        // the view's size, which saves memory for large pictures.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
            .load(url).fit()
            .placeholder(error_res_id)
            .into(imageView);
        } else
            imageView.setImageResource(error_res_id);
    }
    /**
     * Unlike load with error_res_id, an empty URL leaves the view untouched instead of showing the
     * resource.
     */
    public static void loadShow(String url, ImageView imageView , int error_res_id) {
        
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
            .load(url)
            .placeholder(error_res_id)
            .into(imageView);
        }
    }
    public static void loadShow86(String url, ImageView imageView , int error_res_id) {
        
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
                    .load(url)
                    .placeholder(error_res_id)
                    .into(imageView);
        } 
    }
    
    /*    
     * 指定恒定的宽高加载图片
     * 
     */
    public static void load(String url,int reSize, ImageView imageView) {
        
        // reSize is used for both edges, so 200 gives a 200x200 bitmap; without a crop mode the
        // picture is scaled to that box even if its aspect ratio differs.
        if (!TextUtils.isEmpty(url)&&reSize>0) {
            Picasso.with(CitsApplication.getInstance())
            .load(url)
            .placeholder(R.drawable.logo)
            .resize(reSize,reSize)
            .into(imageView);
        }
    }
    /*    
     * 指定恒定的宽高加载图片
     * 
     */
    public static void load(String url,int width,int height, ImageView imageView) {
        
        // Both sizes must be positive: width 300 with height 0 starts no request.
        if (!TextUtils.isEmpty(url)&&width>0&&height>0) {
            Picasso.with(CitsApplication.getInstance())
            .load(url)
            .placeholder(R.drawable.logo)
            .resize(width,height)
            .into(imageView);
        }
    }
    
    /*    
     * 指定中心裁剪的加载图片
     * 
     */
    public static void loadCenterCrop(String url, ImageView imageView) {
        
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(CitsApplication.getInstance())
            .load(url)
            .placeholder(R.drawable.logo)
            .centerCrop()
            .into(imageView);
        }
    }
    
    /*    
     * 指定中心裁剪的加载图片
     * 
     */
    public static void loadCenterCrop(String url,int reSize, ImageView imageView) {
        
        // centerCrop after resize scales the picture to cover the box and trims the overflow: a
        // 400x300 image into 200x200 is scaled to about 267x200 and cut to 200x200.
        if (!TextUtils.isEmpty(url)&&reSize>0) {
            Picasso.with(CitsApplication.getInstance())
            .load(url)
            .placeholder(R.drawable.logo)
            .resize(reSize,reSize)
            .centerCrop()
            .into(imageView);
        }
    }
    
    /*    
     * 指定中心裁剪的加载图片
     * 
     */
    public static void loadCenterCrop(String url,int width,int height, ImageView imageView) {
        
        if (!TextUtils.isEmpty(url)&&width>0&&height>0) {
            Picasso.with(CitsApplication.getInstance())
            .load(url)
            .placeholder(R.drawable.logo)
            .resize(width,height)
            .centerCrop()
            .into(imageView);
        }
    }
    
    
    public static void loadLocal(String url, ImageView imageView ) {

            // The string is wrapped in a File, so it must be a filesystem path rather than a URL.
            Picasso.with(CitsApplication.getInstance()).load(new File(url)).placeholder(R.drawable.logo).into(imageView);
    }

}
