/*
 * Holds fixed integer error codes with no behaviour. Job package codes are small numbers from 2 to
 * 11, internal service codes sit in the hundreds, and token, file and web-service codes sit in the
 * thousands, except the REST error at 500 and the parameter error at -1. No value repeats, so each
 * code maps back to exactly one constant.
 */
package nari.mip.core.support;

public class ErrorCode {
	
	/**
	 * The only negative code here.
	 */
	public static final int WEB_SERVICES_PARAMS_ERROR = -1;

	public static final int INVALIDATE_TOKEN = 1000;

	//服务器端文件下载失败
	public static final int INVALIDATE_DOWNLOAD = 1130;
	//服务器端文件上传失败
	public static final int INVALIDATE_UPLOAD = 1140;
	//用户名、密码或部件不正确
	public static final int INVALIDATE_USER_PASSWD = 1500;

	public static final int INVALIDATE_USER_BUILDING_DEV = 1100;
	
	public static final int INVALIDATE_SOAP_HEADER_INFO = 1120;
	
	//文件路径错误
	public static final int INVALIDATE_FILE_PATH = 1210;
	
	//文件无法写入
	public static final int INVALIDATE_FILE_WRITEABLE = 1220;
	//Web服务处理中出错或无权限
	public static final int WEB_SERVICES_EXCEPTION = 1501;
	//Web REST处理中出错
	public static final int WEB_REST_EXCEPTION = 500;
	
	public final static int CAN_NOT_DELETE_BUILDING_JOB=2;

	//作业包还不能使用
	public final static int JOB_PACKAGE_UNREADY=3;
	
	//作业包不存在
	public final static int JOB_PACKAGE_NOT_EXIST=4;

	public final static int JOB_PACKAGE_UPDATE_FAIL=5;

	/**
	 * Publishing failure is 11, not the next free number after 8, so codes cannot be assumed
	 * contiguous.
	 */
	public final static int JOB_PACKAGE_PUBLISH_FAIL = 11;
	
	public final static int JOB_PACKAGE_CREATE_FAIL = 6;
	
	//工作模板错误
	public final static int JOB_TMPLATE_ERROR = 7;

	public final static int JOB_INST_CANCELING=8;

	
	/*******************内部服务自定义错误码**************************/

	public static final int WEB_SERVICES_LOGIN_FAIL=100;

	/**
	 * System and device binding errors are separate codes, 200 and 300, so callers can tell which
	 * link failed.
	 */
	public static final int USER_BIND_SYSTEM_ERROR=200;
	public static final int USER_BIND_DEV_ERROR=300;
	
	public static final int JOB_INST_CMD_ERROR=400;
	
	public static final int DEVICE_EDIT_ERROR=600;
}
