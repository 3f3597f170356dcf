/*
 * Covers the value objects and models. These include JSON round trips of job templates, with times
 * given as milliseconds or as text, and conversion between VOs and models through translate and
 * fill. They also include queue equality, online VOs that read the "sql" key as their filter,
 * coordinate parsing, the configuration string with its encrypted password, database connection
 * strings and licence parts. Several cases fix what happens on bad input: some classes throw,
 * while others keep the values they already had.
 */
package nari.mip.core.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.Collections;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.license.AuthorityLimits;
import nari.mip.core.license.ProjectInfo;
import nari.mip.core.model.JobPackageQueue;
import nari.mip.core.model.JobTemplate;
import nari.mip.core.model.NotifyCommand;
import nari.mip.core.model.NotifyFails;
import nari.mip.core.model.PrefetchJobPackageInst;
import nari.mip.core.platform.Platform;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.json.JSONObject;

import org.junit.Test;

public class ValueObjectTest {

	@Test
	public void jobTemplateJsonAcceptsMillisAndTextTimesAndTranslates() {
		Timestamp created = Timestamp.valueOf("2014-08-04 10:00:00");
		JobTemplateVO vo = new JobTemplateVO();
		vo.setId("t1");
		vo.setName("巡视");
		vo.setDefault(true);
		vo.setCreateTime(created);
		// Timestamps are written as epoch milliseconds, and an unset one is written as JSON null.
		JSONObject json = vo.toJSON(null);
		assertEquals(created.getTime(), json.getLong("createTime"));
		assertTrue(json.isNull("modifyTime"));

		JobTemplateVO read = new JobTemplateVO();
		// Reading the millisecond form back gives an equal Timestamp.
		read.fromJSON(json.toString());
		assertEquals(created, read.getCreateTime());
		assertTrue(read.isDefault());
		// Text in the Timestamp.valueOf format is accepted as well.
		read.fromJSON("{\"modifyTime\":\"2014-08-05 11:30:00\",\"handlerDesktop\":\"h\"}");
		assertEquals(Timestamp.valueOf("2014-08-05 11:30:00"), read.getModifyTime());
		try {
			// A bad time string escapes as the IllegalArgumentException from Timestamp.valueOf,
			// whereas text that is not JSON is wrapped in MobileRuntimeException with a cause.
			read.fromJSON("{\"createTime\":\"not a time\"}");
			fail("无效的时间应被拒绝");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("Timestamp"));
		}
		try {
			read.fromJSON("not json");
			fail("无效的 JSON 应被拒绝");
		} catch (MobileRuntimeException e) {
			assertTrue(e.getCause() != null);
		}

		JobTemplate template = read.translate();
		// The boolean default flag becomes "T" in the model, and fill maps "F" back to false.
		assertEquals("T", template.getIsDfault());
		assertEquals("h", template.getHandlerDesktop());
		// Two translations of the same VO are equal and hash alike, so a set holding one contains
		// the other.
		assertTrue(Collections.singleton(template).contains(read.translate()));
		assertTrue(template.isSame(read.translate()));
		template.setIsDfault("F");
		JobTemplateVO filled = new JobTemplateVO();
		filled.fill(template);
		assertFalse(filled.isDefault());
		assertEquals("巡视", filled.getName());
	}

	@Test
	public void prefetchAndNotifyModelsCopyTheirFields() {
		PrefetchJobInstVO vo = new PrefetchJobInstVO();
		vo.setId("i1");
		vo.setName("预取");
		vo.setState("READY");
		vo.setCreateTime(Timestamp.valueOf("2014-08-04 10:00:00"));
		PrefetchJobPackageInst inst = vo.translate();
		assertEquals("READY", inst.getState());
		PrefetchJobInstVO back = new PrefetchJobInstVO();
		back.fill(inst);
		assertEquals("预取", back.getName());
		assertEquals(vo.getCreateTime(), back.getCreateTime());

		NotifyCommand command = new NotifyCommand();
		command.setId(5);
		command.setTarget("sys");
		command.setFailCount(2);
		// NotifyFails copies id, target and fail count from the command it is given.
		NotifyFails fails = new NotifyFails(command);
		assertEquals(5, fails.getId());
		assertEquals("sys", fails.getTarget());
		assertEquals(2, fails.getFailCount());

		JobPackageQueue queue = new JobPackageQueue("q1");
		// Equality follows the queue id: the same id is equal, while another id or null is not;
		// isSame also holds between an id-only queue and a fully built one with the same id.
		assertTrue(queue.equals(new JobPackageQueue("q1")));
		assertFalse(queue.equals(new JobPackageQueue("q2")));
		assertFalse(queue.equals(null));
		assertTrue(queue.isSame(new JobPackageQueue("q1", "p", "s", "t", JobPackageQueue.SYNC, true, "REUSABLE")));
		// The boolean debug flag passed to the constructor is stored as "T".
		assertEquals("T", new JobPackageQueue("q", "p", "s", "t", JobPackageQueue.SYNC, true, "REUSABLE").getDebugMode());
	}

	@Test
	public void onlineVosReadSqlAsFilterAndIgnoreBadJson() {
		OnlineDataTableVO table = new OnlineDataTableVO();
		// The JSON key "sql" fills the filter property.
		table.fromJSON("{\"tableName\":\"T\",\"isTemplate\":true,\"sql\":\"a=1\",\"maxRows\":10}");
		assertEquals("a=1", table.getFilter());
		assertTrue(table.isTemplate());
		assertEquals(10, table.getMaxRows());
		assertEquals("T", table.toJSON(null).getString("tableName"));
		// Text that is not JSON is ignored and earlier values stay, unlike JobTemplateVO, which
		// throws.
		table.fromJSON("broken");
		assertEquals(10, table.getMaxRows());

		OnlineAttachmentVO attachment = new OnlineAttachmentVO();
		attachment.fromJSON("{\"objectID\":\"o\",\"columnName\":\"c\",\"sql\":\"b=2\"}");
		assertEquals("b=2", attachment.getFilter());
		assertEquals("o", attachment.toJSON(null).getString("objectID"));
	}

	@Test
	public void locationFillsTwoOrThreeCoordinates() {
		Location location = new Location();
		// Two numbers fill X and Y and leave Z at 0; three numbers fill Z too.
		location.fill("118.5 32.1");
		assertEquals(118.5, location.getCoordinateX(), 0);
		assertEquals(0, location.getCoordinateZ(), 0);
		location.fill("1 2 3");
		assertEquals(3, location.getCoordinateZ(), 0);
		// toString prints five bracketed slots with the coordinates in the middle three; unset
		// slots print null.
		assertEquals("[null,1.0,2.0,3.0,null]", location.toString());
		try {
			// Non-numeric text throws MWRuntimeException with the NumberFormatException as its
			// cause.
			location.fill("x y");
			fail("非数字坐标应被拒绝");
		} catch (MWRuntimeException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		assertEquals("[u,t]", new PSRUriType("u", "t").toString());
	}

	@Test
	public void configurationStringEncryptsThePasswordAndReadsItBack() {
		Configuration config = new Configuration("admin", "p@ss", "http://ws.example.com/svc?wsdl");
		// The URL, User and Password parts are joined with semicolons, and the password is written
		// encrypted rather than as given.
		String text = config.toString();
		assertTrue(text.startsWith("http://ws.example.com/svc?wsdl;User=admin;Password="));
		assertFalse(text.contains("p@ss"));
		// Parsing decrypts the password, and the parsed object equals the original.
		Configuration read = new Configuration(text);
		assertEquals("p@ss", read.getPassWord());
		assertEquals("admin", read.getUserName());
		assertEquals(config, read);
		// A plain password in the string comes back unchanged.
		assertEquals("plain", new Configuration("http://x;User=u;Password=plain").getPassWord());
		// The two-argument constructor leaves the URL null, which prints as "null", and a null
		// password prints as empty.
		assertEquals("null;User=u;Password=", new Configuration("u", null).toString());
	}

	@Test
	public void dbConnectionStringsForDirectAndDataSourceConnections() {
		DbConnectionVO direct = new DbConnectionVO();
		direct.setConnectionType("direct");
		direct.setHostName("db.example.com");
		direct.setDataBaseName("orcl");
		direct.setUserName("u");
		direct.setPassword("p");
		// A direct connection uses the default port 1521 and an initPoolSize of 45 when none was
		// set.
		assertEquals("jdbc:mwdbc:oracle://Server=db.example.com:1521;Database=orcl;User=u;Password=p;initPoolSize=45", direct.toString());
		// The password does not appear in plain text in the encrypted form.
		assertFalse(direct.toEncryptionString().contains("Password=p;"));
		// clone carries over the type, the default port and the password.
		DbConnectionVO copy = direct.clone();
		assertEquals("direct", copy.getConnectionType());
		assertEquals(1521, copy.getPort());
		assertEquals("p", copy.getPassword());

		// The DBMS name is lowercased; a DataSource URL sets the type to "dataSource" and reads
		// initPoolSize, and empty text gives null.
		DbConnectionVO dataSource = DbConnectionVO.parseUrl("jdbc:mwdbc:ORACLE://DataSource=jdbc/mip;initPoolSize=10");
		assertEquals("oracle", dataSource.getDbmsType());
		assertEquals("dataSource", dataSource.getConnectionType());
		assertEquals("jdbc/mip", dataSource.getDataSource());
		assertEquals(10, dataSource.getInitPoolSize());
		assertNull(DbConnectionVO.parseUrl(""));

		DbConnectionVO json = new DbConnectionVO();
		// A JSON round trip yields the same connection string.
		json.fromJSON(direct.toJSON(null).toString());
		assertEquals(direct.toString(), json.toString());
		json.fromJSON("{\"connectionType\":\"dataSource\",\"dataSource\":\"ds\",\"hostName\":\"ignored\"}");
		assertEquals("ds", json.getDataSource());
	}

	@Test
	public void licenceParts() {
		AuthorityLimits limits = new AuthorityLimits();
		// A value of the wrong type leaves the earlier limit in place.
		limits.fromJSON("{\"maxSessionCount\":100,\"maxThreadPoolSize\":8}");
		assertEquals(100, limits.getMaxSessionCount());
		assertEquals(8, limits.toJSON(null).getInt("maxThreadPoolSize"));
		limits.fromJSON("{\"maxSessionCount\":\"many\"}");
		assertEquals(100, limits.getMaxSessionCount());

		ProjectInfo project = new ProjectInfo();
		// A new ProjectInfo takes the platform version as its version code until JSON sets one.
		assertEquals(Platform.getEnvironment().getPlatformVersion(), project.getVersionCode());
		project.fromJSON("{\"name\":\"示范工程\",\"versionCode\":\"9\"}");
		assertEquals("示范工程", project.toJSON(null).getString("name"));
		assertEquals("9", project.getVersionCode());
	}
}
