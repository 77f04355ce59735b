/*
 * Displays local image files in ImageViews through a private Universal-Image-Loader instance,
 * wrapped in a lazily created singleton. The first getInstance call fixes the thread pool size and
 * queue order for the life of the process. loadImage turns an absolute path into a file URI and
 * hands it to the library with shared display options.
 */
package com.brameria.pic_utils;

import android.widget.ImageView;

import com.dallalix.aboutus.application.CitsApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 本地图片加载器：在后台线程按控件大小缩小采样读入图片，再回到主线程显示。
 * 交给 Universal-Image-Loader 的一个独立实例去做，线程数和队列顺序（先进先出/后进先出）由第一次取实例时决定。
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	/**
	 * An empty anonymous subclass is needed because the library's constructor is protected. It
	 * gives a loader separate from the library's shared getInstance, so this configuration does
	 * not clash with other users of that library.
	 */
	private final com.nostra13.universalimageloader.core.ImageLoader mLoader =
			new com.nostra13.universalimageloader.core.ImageLoader() {
			};
	/**
	 * Decoded bitmaps are kept in the memory cache, and EXIF orientation is applied when decoding.
	 */
	private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).build();

	private ImageLoader(int threadCount, Type type) {
		mLoader.init(new ImageLoaderConfiguration.Builder(CitsApplication.getInstance())
				.threadPoolSize(threadCount)
				.tasksProcessingOrder(type == Type.LIFO ? QueueProcessingType.LIFO : QueueProcessingType.FIFO)
				.build());
	}

	public static ImageLoader getInstance() {
		return getInstance(3, Type.LIFO);
	}

	/**
	 * Synchronized so two threads cannot both create an instance. Only the first call's arguments
	 * take effect; later calls return the same loader whatever they pass.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount, type);
		}
		return mInstance;
	}

	/** path 是本地文件的绝对路径 */
	public void loadImage(String path, ImageView imageView) {
		mLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, mOptions);
	}
}
