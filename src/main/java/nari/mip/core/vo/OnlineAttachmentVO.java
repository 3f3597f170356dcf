/*
 * Describes which table, object, column and target an online attachment request concerns, plus a
 * filter string, and converts to and from the framework's JSONObject. fromJSON fills the fields
 * from a JSON string key by key, while toJSON wraps this object in a JSONObject.
 */
package nari.mip.core.vo;

import java.io.Serializable;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.StringCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OnlineAttachmentVO implements Serializable, IJSONSerializable {

    private static final long serialVersionUID = -2942832852933588877L;

    /**
     * Shared by every instance; in this class it only reports JSON errors caught in fromJSON.
     */
    private static Log logger = LogFactory.getLog(OnlineAttachmentVO.class);

    //外表名
    private String tableName;

    private String objectID;

    private String columnName;

    private String targetID;

    //过滤SQL
    private String filter;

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
     * @param columnName 要设置的 columnName。
     */

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * @return Returns the columnName.
     */

    public String getColumnName() {
        return columnName;
    }

    /**
     * @param objectID 要设置的 objectID。
     */

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    /**
     * @return Returns the objectID.
     */

    public String getObjectID() {
        return objectID;
    }

    public JSONObject toJSON(StringCollection fieldLists) {
        JSONObject json = new JSONObject(this);
        return json;
    }

    /**
     * A field changes only when its key is present, so absent keys leave earlier values in place.
     * For example, an object holding only tableName set to T sets tableName and keeps the other
     * four fields as they were.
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
            if (json.has("objectID")) {
                this.objectID = json.getString("objectID");
            }
            if (json.has("columnName")) {
                this.columnName = json.getString("columnName");
            }
            // The filter is read from the key sql, not from a key named filter.
            if (json.has("sql")) {
                this.filter = json.getString("sql");
            }
        } catch (JSONException e) {
            // A JSONException is logged and not rethrown, so the caller gets no signal. Any fields
            // assigned before the failure keep their new values.
            if (logger.isErrorEnabled()) {
                logger.error(e);
            }
        }
    }

}
