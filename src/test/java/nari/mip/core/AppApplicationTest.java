package nari.mip.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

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
		assertEquals(RuntimeEnvironment.getApplication(), app);
		assertEquals(app, Platform.getCurrent().getAppContext());
		String expected = PathUtil.combine(Platform.getCurrent().getEnvironment().getPlatformOuterStorePath(), "img/cache");
		assertEquals(expected, AppApplication.getImageCacheDir());
		assertTrue(new File(expected).isDirectory());
		assertTrue(ImageLoader.getInstance().isInited());
	}
}
