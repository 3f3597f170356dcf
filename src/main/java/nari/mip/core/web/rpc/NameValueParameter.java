/*
 * Immutable name and value pair used as one parameter of a REST service call.
 */
package nari.mip.core.web.rpc;

/**
 * REST服务调用的名称/值参数。
 */
public class NameValueParameter {

	private final String name;

	private final String value;

	public NameValueParameter(String p_name, String p_value) {
		this.name = p_name;
		this.value = p_value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
