/*
 * Records crashes. init installs the single instance as the process-wide default
 * uncaught-exception handler and remembers the handler it replaced. On a crash, uncaughtException
 * writes the thread name and stack trace to a new file in the current app's log directory. It then
 * passes the same thread and exception on to the remembered handler.
 */
package nari.mip.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nari.mip.core.util.ExceptionUtil;
import nari.mip.core.util.FileUtil;

/**
 * 日志管理：未捕获的异常写入当前应用的日志目录，再交给原有的处理器
 */
public final class LogManager implements Thread.UncaughtExceptionHandler {
	private static final String TAG = LogManager.class.getSimpleName();
	private static final LogManager instance = new LogManager();
	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private LogManager() {
	}

	public static LogManager getInstance() {
		return instance;
	}

	/**
	 * 初始化，接管未捕获的异常
	 * @param context
	 */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Repeated init calls are harmless: if this instance is already installed, the remembered
		// handler is kept rather than replaced by this instance, which would make it hand crashes
		// to itself endlessly.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		FileOutputStream fos = null;
		try {
			// Millisecond precision gives each crash its own file name: crash- followed by 17
			// digits, plus .log.
			String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
			File file = new File(Platform.getCurrent().getEnvironment().getCurrentAppLogDirectory(), "crash-" + time + ".log");
			fos = new FileOutputStream(file);
			fos.write(("thread: " + thread.getName() + "\n" + ExceptionUtil.getStackTraceString(ex)).getBytes("UTF-8"));
		} catch (Exception e) {
			// A failed write is only logged, so the crash still reaches the previous handler
			// below.
			Log.e(TAG, "写入崩溃日志失败", e);
		} finally {
			FileUtil.closeOutputStream(fos);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
