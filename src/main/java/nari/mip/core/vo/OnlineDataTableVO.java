/*
 * Describes a request for rows from a table: table name, target ID, a template flag, a filter
 * string and a row cap. fromJSON reads these from a JSON string key by key, toJSON wraps the
 * object in the framework's JSONObject, and the setters set the same fields directly.
 */
package nari.mip.core.vo;

import java.io.Serializable;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.StringCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OnlineDataTableVO implements Serializable, IJSONSerializable {

    private static final long serialVersionUID = -2942832852933588877L;

    private static Log logger = LogFactory.getLog(OnlineDataTableVO.class);

    //外表名
    private String tableName;

    private String targetID;

    /**
     * Stays false unless it is set, or read from the isTemplate key.
     */
    private boolean isTemplate = false;

    //过滤SQL
    private String filter;

    /**
     * Row cap, 200 unless it is set or given under maxRows in the JSON.
     */
    private int maxRows = 200;

    /**
     * @param tableName 要设置的 tableName。
     */

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * @return Returns the tableName.
     */

    public String getTableName() {
        return tableName;
    }

    /**
     * @param templateID 要设置的 targetID。
     */

    public void setTargetID(String templateID) {
        this.targetID = templateID;
    }

    /**
     * @return Returns the targetID.
     */

    public String getTargetID() {
        return targetID;
    }

    /**
     * @param filter 要设置的 filter。
     */

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * @return Returns the filter.
     */

    public String getFilter() {
        return filter;
    }

    /**
     * @param isTemplate 要设置的 isTemplate。
     */

    public void setTemplate(boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    /**
     * @return Returns the isTemplate.
     */

    public boolean isTemplate() {
        return isTemplate;
    }

    public JSONObject toJSON(StringCollection fieldLists) {
        JSONObject json = new JSONObject(this);
        return json;
    }

    /**
     * Only keys present in the JSON replace fields. With just maxRows set to 50, maxRows becomes
     * 50 and isTemplate stays false if it was never set.
     */
    public void fromJSON(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("tableName")) {
                this.tableName = json.getString("tableName");
            }
            if (json.has("targetID")) {
                this.targetID = json.getString("targetID");
            }
            if (json.has("isTemplate")) {
                this.isTemplate = json.getBoolean("isTemplate");
            }
            // The filter comes from the key sql.
            if (json.has("sql")) {
                this.filter = json.getString("sql");
            }
            if (json.has("maxRows")) {
                this.maxRows = json.getInt("maxRows");
            }
        } catch (JSONException e) {
            // Parse or read errors are logged and swallowed, so the object can be left partly
            // updated while the caller gets no exception.
            if (logger.isErrorEnabled()) {
                logger.error(e);
            }
        }
    }

    /**
     * @param maxRows 要设置的 maxRows。
     */

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * @return Returns the maxRows.
     */

    public int getMaxRows() {
        return maxRows;
    }

}
