/*
 * Starts an in-memory LDAP server and passes its URL through the ldap.url system property.
 * FrameworkContextLoaderListener then builds the root web context from test-context.xml, and
 * ServiceLocator must find the ldapUserPwdChecker bean in that context. The finally block tears
 * down the context, the property and the server, so later tests see none of them.
 */
package nari.mip.core.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import javax.servlet.ServletContextEvent;

import nari.mip.core.security.IUserPwdChecher;
import nari.mip.core.security.LdapServer;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class FrameworkContextLoaderListenerTest {

	@Test
	public void listenerStartsTheRootContextAndServiceLocatorFindsServices() throws Exception {
		InMemoryDirectoryServer ldap = LdapServer.start();
		// Must be set before contextInitialized, which is where the context and its beans are
		// created.
		System.setProperty("ldap.url", LdapServer.url(ldap));
		MockServletContext servletContext = new MockServletContext();
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:nari/mip/core/support/test-context.xml");
		FrameworkContextLoaderListener listener = new FrameworkContextLoaderListener();
		try {
			listener.contextInitialized(new ServletContextEvent(servletContext));
			assertNotNull(servletContext.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE));

			IUserPwdChecher checker = ServiceLocator.getInstance().getService("ldapUserPwdChecker", IUserPwdChecher.class);
			// A right and a wrong password for the same user show that the checker does not accept
			// every login.
			assertTrue(checker.validateUser("plain", "secret", "sys"));
			assertFalse(checker.validateUser("plain", "wrong", "sys"));
		} finally {
			listener.contextDestroyed(new ServletContextEvent(servletContext));
			System.clearProperty("ldap.url");
			ldap.shutDown(true);
		}
	}
}
