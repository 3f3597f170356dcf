/*
 * Robolectric tests that start AppApplication and check its setup, and check that LogManager
 * writes a crash file and passes the crash on. Each test ends with ClientTestSupport.reset.
 */
package nari.mip.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import nari.mip.core.util.PathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppApplicationTest {

	@After
	public void tearDown() throws Exception {
		ClientTestSupport.reset();
	}

	@Test
	public void startInitialisesPlatformImageCacheAndLoader() {
		AppApplication app = AppApplication.getInstance();
		// The Robolectric application, the static instance and the platform's app context must all
		// be the same object.
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertSame(app, Platform.getCurrent().getAppContext());
		// The image cache is img/cache under the platform's outer store path, and it must exist as
		// a directory after start.
		String expected = PathUtil.combine(Platform.getCurrent().getEnvironment().getPlatformOuterStorePath(), "img/cache");
		assertEquals(expected, AppApplication.getImageCacheDir());
		assertTrue(new File(expected).isDirectory());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(app.getActivities().isEmpty());
	}

	@Test
	public void crashIsWrittenToAppLogDirectoryAndHandedOn() throws Exception {
		// The process-wide handler is saved here and restored in finally so that other tests are
		// not affected.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
		try {
			// The stub is installed before init, so LogManager remembers it as the handler to pass
			// crashes on to.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					handedOn.set(e);
				}
			});
			LogManager.getInstance().init(AppApplication.getInstance());
			IllegalStateException crash = new IllegalStateException("boom");
			// Calls through the default handler, which init has replaced with LogManager, as a
			// real crash would.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			assertSame(crash, handedOn.get());
			File[] logs = new File(Platform.getCurrent().getEnvironment().getCurrentAppLogDirectory()).listFiles();
			// Exactly one file is expected, so the log directory must hold no earlier crash files
			// when the test starts.
			assertEquals(1, logs.length);
			String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
			// The stack trace text begins with the exception class and message.
			assertTrue(text.contains("java.lang.IllegalStateException: boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
