/*
 * Groups a DataTable with primary-key details: a collection of key columns and a single key name.
 * The accessors store and return the values with no checks, and unlike DataTableWrapper this class
 * is not Serializable.
 */
package nari.mip.core.support;

import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.utility.StringCollection;

public class DataWrapper {
	private StringCollection pkCols;
	private String pkName;
	private DataTable table;

	public StringCollection getPkCols() {
		return pkCols;
	}

	public void setPkCols(StringCollection pkCols) {
		this.pkCols = pkCols;
	}

	public DataTable getTable() {
		return table;
	}

	public void setTable(DataTable table) {
		this.table = table;
	}

	public void setPkName(String pkName) {
		this.pkName = pkName;
	}

	public String getPkName() {
		return pkName;
	}
}
