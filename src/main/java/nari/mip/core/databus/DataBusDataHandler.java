/*
 * Routes data-bus calls for device job data, current and track coordinates, device-user checks and
 * result parsing to one delegate handler. Every delegating method except refreshClientProxyCache
 * first asks checkDataBus, which reads the platform configuration on each call. When the bus is
 * off, those methods return null, or false for checkDeviceUser. When it is on, getDBHandler picks
 * the delegate from the dataBusHandler setting and loads it once by class name into
 * defaultHandler. Exceptions from the lookup or the delegate are logged and turned into a return
 * value instead of propagating.
 */
package nari.mip.core.databus;

import nari.mip.core.support.ObjectLoader;
import nari.mip.core.vo.DeviceCurrentCoordVO;

import nariis.pi3000.framework.configuration.IConfiguration;
import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.platform.Platform;
import nariis.pi3000.framework.service.BusinessInvokeResult;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据总线数据处理器
 *
 */
public class DataBusDataHandler implements IDataBusDataHandler
{
	private static Log logger = LogFactory.getLog(DataBusDataHandler.class);

	/**
	 * 默认数据处理器完整类名
	 */
	private static final String DEFAULT_CLS_NAME = "nari.mip.integrate.databus.handler.GDADataHandler";

	/**
	 * 默认数据处理器
	 */
	private IDataBusDataHandler defaultHandler = null;

	/* (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#updateJobData(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String updateJobData(String p_deviceID, String p_userName, String p_instID, String p_groups)
	{
		// A disabled bus yields null, so callers see null both here and when a caught exception
		// has no message.
		if (!checkDataBus()) return null;
		try
		{
			return getDBHandler().updateJobData(p_deviceID, p_userName, p_instID, p_groups);
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled()) logger.error(e);
			// Failures come back as the exception message in place of the delegate's status
			// string, including the exception getDBHandler throws for an unrecognised
			// dataBusHandler setting; the other String methods below follow the same pattern.
			return e.getMessage();
		}
	}

	/* (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#updateCurrentCoords(nari.mip.core.vo.DeviceCurrentCoordVO)
	 */
	@Override
	public String updateCurrentCoords(final DeviceCurrentCoordVO p_coordVO)
	{
		if (!checkDataBus()) return null;
		try
		{
			return getDBHandler().updateCurrentCoords(p_coordVO);
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled()) logger.error(e);
			return e.getMessage();
		}
	}

	/* (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#insertCurrentCoords(java.lang.String, java.lang.String)
	 */
	@Override
	public String insertCurrentCoords(String p_deviceID, String p_userName)
	{
		if (!checkDataBus()) return null;
		try
		{
			return getDBHandler().insertCurrentCoords(p_deviceID, p_userName);
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled()) logger.error(e);
			return e.getMessage();
		}
	}

	/* (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#insertTrackCoords(nari.mip.core.vo.DeviceCurrentCoordVO[])
	 */
	@Override
	public String insertTrackCoords(final DeviceCurrentCoordVO[] p_coordVos)
	{
		if (!checkDataBus()) return null;
		try
		{
			return getDBHandler().insertTrackCoords(p_coordVos);
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled()) logger.error(e);
			return e.getMessage();
		}
	}

	/* (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#deleteCurrentCoords(java.lang.String, java.lang.String)
	 */
	@Override
	public String deleteCurrentCoords(String p_deviceID, String p_userName)
	{
		if (!checkDataBus()) return null;
		try
		{
			return getDBHandler().deleteCurrentCoords(p_deviceID, p_userName);
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled()) logger.error(e);
			return e.getMessage();
		}
	}

	/**
	 * 检查是否激活数据总线
	 *
	 * @return
	 */
	public boolean checkDataBus()
	{
		/*
		 * 开启enableDataBus开关且未配置dataBusConfig时返回true
		 */
		IConfiguration config = Platform.getPlatform().getConfig();
		// True only when enableDataBus is set (absent counts as false) and dataBusConfig is null
		// or empty. For example, enableDataBus=true with a non-empty dataBusConfig gives false, so
		// every gated method returns early.
		if (config.getBooleanValue("enableDataBus", false) &&
				StringUtil.isNullOrEmpty(config.getValue("dataBusConfig")))
			return true;
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#checkDeviceUser(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean checkDeviceUser(String p_deviceID, String p_userName)
	{
		// A disabled bus and a delegate failure both report false, the same as a mismatch.
		if (!checkDataBus()) return false;
		try
		{
			return getDBHandler().checkDeviceUser(p_deviceID, p_userName);
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled()) logger.error(e);
			return false;
		}
	}

	/**
	 * 获取数据总线处理器
	 *
	 * @return
	 */
	public IDataBusDataHandler getDBHandler()
	{
		String handlerName = Platform.getPlatform().getConfig().getValue("dataBusHandler");
		// The setting is re-read on every call and compared case-sensitively. BeiJing and SG both
		// resolve to the same delegate class; any other value, including a missing one, throws.
		if ("BeiJing".equals(handlerName) || "SG".equals(handlerName))
		{
			if (defaultHandler == null)
			{
				// Loaded once per instance and then reused, so switching dataBusHandler between
				// the two accepted names does not reload it.
				defaultHandler = (IDataBusDataHandler) ObjectLoader.getInstance().getObject(DEFAULT_CLS_NAME);
			}

			return defaultHandler;
		}
		else
			throw new MWRuntimeException("未定义的数据总线处理器。");
	}

	/* (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#refreshClientProxyCache()
	 */
	@Override
	public void refreshClientProxyCache()
	{
		try
		{
			// Runs without consulting checkDataBus, so the refresh reaches the delegate whenever
			// dataBusHandler names an accepted value; errors are only logged.
			IDataBusDataHandler handler = getDBHandler();
			handler.refreshClientProxyCache();
			handler = null;
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled()) logger.error(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see nari.mip.core.databus.IDataBusDataHandler#parseInvokeResult(java.lang.String)
	 */
	@Override
	public BusinessInvokeResult parseInvokeResult(String p_result)
	{
		return this.parseInvokeResult(p_result, false);
	}

	/**
	 * 解析执行结果，p_force为true时不检查数据总线是否启用
	 *
	 * @param p_result
	 * @param p_force
	 * @return
	 */
	public BusinessInvokeResult parseInvokeResult(String p_result, boolean p_force)
	{
		// With p_force true the switch is skipped, but getDBHandler must still succeed.
		if (!p_force && !checkDataBus()) return null;

		try
		{
			return getDBHandler().parseInvokeResult(p_result);
		}
		catch (Exception e)
		{
			// A failure produces an unsuccessful result whose hint is the exception message, so
			// once past the switch check callers always get an object.
			BusinessInvokeResult result = new BusinessInvokeResult();
			result.setSuccessful(false);
			result.setResultHint(e.getMessage());
			return result;
		}
	}
}
// end class DataBusDataHandler
