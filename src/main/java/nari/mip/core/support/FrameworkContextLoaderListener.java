/*
 * Extends Spring's context loader listener so the web application's ServletContext is handed to
 * ServiceLocator once the root context is initialized.
 */
package nari.mip.core.support;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

/**
 * 自定义的Spring容器初始化帮助类（主要用于获得WEB容器中web上下文，方便以后获取当前ServletContext对象）
 */
public class FrameworkContextLoaderListener extends ContextLoaderListener{

	@Override
	public void contextInitialized(ServletContextEvent event) {
		// The parent runs first, so the Spring context exists before ServiceLocator receives the
		// ServletContext.
		super.contextInitialized(event);
		ServletContext servletContext = event.getServletContext(); 
		ServiceLocator.setServletContext(servletContext);
	}
}
