/*
 * Sets up the process-wide application object. On start it hands itself to the platform singleton,
 * configures the image loader with a disk cache directory, and stores itself in a static field.
 * The cache directory is taken from the platform's outer storage path when that path exists or can
 * be created, and from the library's own cache directory otherwise. The chosen path is kept for
 * getImageCacheDir. Activities registered through addActivity are the ones the platform's close
 * finishes.
 */
package nari.mip.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nari.mip.core.util.PathUtil;

/**
 * 应用程序基类
 */
public class AppApplication extends Application {
	private static AppApplication instance;
	/**
	 * Filled only by addActivity; this class has no way to remove an entry.
	 */
	private List<Activity> activities;
	/**
	 * Path chosen by initImageLoader; null until that has run.
	 */
	private static String cacheDir;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before initImageLoader, which queries the platform environment for the outer
		// storage path.
		Platform.getCurrent().setPlatformContext(this);//初始化合作平台通信
		AppApplication.initImageLoader(getApplicationContext());
		// Set after the image loader is built, so getInstance still returns null while
		// initImageLoader runs.
		instance = this;
		// Created here, so addActivity only works once onCreate has reached this line.
		activities = new ArrayList<Activity>();

		if (MipConstant.ShowLog) {
			LogManager.getInstance().init(getApplicationContext()); // 日志处理
		}
	}

	public static AppApplication getInstance() {
		return instance;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 获取图片缓存路径
	 */
	public static String getImageCacheDir() {
		return cacheDir;
	}

	public static void initImageLoader(Context context) {
		File cacheDir = new File(PathUtil.combine(Platform.getCurrent().getEnvironment().getPlatformOuterStorePath(), "img/cache"));

		boolean createSuccess = false;
		// createSuccess is true when the directory already exists or mkdirs created it.
		if (!cacheDir.exists()) {
			createSuccess = cacheDir.mkdirs();
		} else {
			createSuccess = true;
		}

		if (!createSuccess) {
			// Used only when the platform path could not be created.
			cacheDir = StorageUtils.getOwnCacheDirectory(context, "mip/img/cache");

		}
		// 保存图片缓存路径
		AppApplication.cacheDir = cacheDir.getPath();
		Log.d("cacheDir", cacheDir.getPath());

		// Three loader threads at priority MIN_PRIORITY + 2 = 3, a 2 * 1024 * 1024 = 2,097,152
		// byte memory cache, and LIFO ordering so the most recently requested image loads first;
		// disk files are named by MD5.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(Thread.MIN_PRIORITY + 2).denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.writeDebugLogs()
				.build();
		// The library singleton must be initialised before any image is displayed.
		ImageLoader.getInstance().init(configuration);
	}

}
