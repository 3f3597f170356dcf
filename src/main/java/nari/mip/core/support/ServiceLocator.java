/*
 * Finds Spring beans for server-side code. setServletContext stores the web container's context in
 * a static field, and getService later gets the root Spring context from it and fetches a bean by
 * name and type. setServletContext must run before any getService call.
 */
package nari.mip.core.support;

import javax.servlet.ServletContext;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 服务定位器，从WEB容器的Spring上下文中获取服务。
 */
public final class ServiceLocator {

	private static final ServiceLocator instance = new ServiceLocator();

	private static ServletContext servletContext = null;

	private ServiceLocator() {
	}

	public static ServiceLocator getInstance() {
		return instance;
	}

	/**
	 * 设置当前WEB容器的ServletContext（由 {@link FrameworkContextLoaderListener} 在启动时调用）。
	 */
	public static void setServletContext(ServletContext p_servletContext) {
		servletContext = p_servletContext;
	}

	/**
	 * 按名称获取服务。
	 * 
	 * @param p_name
	 *            服务（Bean）名称。
	 * @param p_type
	 *            服务类型。
	 * @return 服务实例。
	 */
	public <T> T getService(String p_name, Class<T> p_type) {
		// Spring throws IllegalStateException here when no root web application context is
		// registered.
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		// Throws when no bean has this name or the bean is not of the requested type.
		return context.getBean(p_name, p_type);
	}
}
