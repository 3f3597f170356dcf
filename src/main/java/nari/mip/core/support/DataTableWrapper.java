/*
 * Serializable holder that pairs a type string with a DataTable. Its fields are package-private,
 * so code in the same package can reach them without the accessors.
 */
package nari.mip.core.support;

import java.io.Serializable;

import nariis.pi3000.framework.data.DataTable;

public class DataTableWrapper implements Serializable {
	
	/**
	 * 序列化ID。
	 */
	private static final long serialVersionUID = 1661698222221768307L;
	
	String type;
	
	DataTable dt;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DataTable getDt() {
		return dt;
	}

	public void setDt(DataTable dt) {
		this.dt = dt;
	}
}
