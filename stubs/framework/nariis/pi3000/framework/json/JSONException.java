/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。非受检异常。
 */
package nariis.pi3000.framework.json;

public class JSONException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JSONException(String p_message) {
		super(p_message);
	}

	public JSONException(Throwable p_cause) {
		super(p_cause.getMessage(), p_cause);
	}
}
