/*
 * Carries a business system's settings between the BusinessSystem persistence model, JSON input
 * and callers. translate builds a new BusinessSystem from this object, storing the connection as
 * its string form and the web-service password encrypted. fill does the reverse: it parses the
 * connection string and decrypts the password. fromJSON overwrites only the keys present in the
 * input, so absent fields keep their current values. All three paths rebuild or serialize the
 * nested DbConnectionVO that holds the connection details.
 */
package nari.mip.core.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

import nari.mip.core.dalc.BusinessSystemDALC;
import nari.mip.core.model.BusinessSystem;
import nari.mip.core.util.JsonUtil;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.StringCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BusinessSystemVO implements Serializable, IJSONSerializable {
    private static final long serialVersionUID = 8770202599818625024L;
    private static Log logger = LogFactory.getLog(BusinessSystemVO.class);
    public BusinessSystemVO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWsdlUrl() {
        return wsdlUrl;
    }

    public void setWsdlUrl(String wsdlUrl) {
        this.wsdlUrl = wsdlUrl;
    }

    public String getWsUserName() {
        return wsUserName;
    }

    public void setWsUserName(String wsUserName) {
        this.wsUserName = wsUserName;
    }

    public String getWsPwd() {
        return wsPwd;
    }

    public void setWsPwd(String wsPwd) {
        this.wsPwd = wsPwd;
    }

    public String getFileStoragePath() {
        return fileStoragePath;
    }

    public void setFileStoragePath(String fileStoragePath) {
        this.fileStoragePath = fileStoragePath;
    }

    public java.sql.Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.sql.Timestamp createTime) {
        this.createTime = createTime;
    }

    public java.sql.Timestamp getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(java.sql.Timestamp modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Map<String, Object> getExtOptMap() {
        return extOptMap;
    }

    public void setExtOptMap(Map<String, Object> extOptMap) {
        this.extOptMap = extOptMap;
    }

    public DbConnectionVO getDbConn() {
        return dbConn;
    }

    /**
     * Returns null when fill received an empty connection string, because parseUrl then returns
     * null. Otherwise it returns the unencrypted toString form, which in direct mode includes a
     * non-empty password as plain text.
     */
    public String getDbConnectionString() {
        return dbConn != null ? dbConn.toString() : null;
    }

    protected void setDbConn(DbConnectionVO dbConn) {
        this.dbConn = dbConn;
    }

    public BusinessSystem translate() {
        BusinessSystem sys = new BusinessSystem();
        sys.setId(this.id);
        sys.setName(this.name);
        // A null connection leaves the model's dbConn unset instead of storing a string.
        if (dbConn != null) {
            sys.setDbConn(this.dbConn.toString());
        }
        sys.setCreateTime(this.createTime);
        sys.setModifyTime(this.modifyTime);
        sys.setFileStoragePath(this.fileStoragePath);
        sys.setWsdlUrl(this.wsdlUrl);
        sys.setWsPwd(EncrpytionUtil.encryptString(this.wsPwd));// 保存加密后的口令，与 fill 的解密对应
        sys.setWsUserName(this.wsUserName);
        sys.setExtOptWithMap(extOptMap);
        return sys;
    }

    public void fill(BusinessSystem sys) {
        setId(sys.getId());
        setName(sys.getName());
        // parseUrl returns null for a null or empty stored string, so dbConn can become null here
        // even though the field starts as an empty DbConnectionVO.
        setDbConn(DbConnectionVO.parseUrl(sys.getDbConn()));
        setCreateTime(sys.getCreateTime());
        setModifyTime(sys.getModifyTime());
        setFileStoragePath(sys.getFileStoragePath());
        setWsdlUrl(sys.getWsdlUrl());
        try {
            setWsPwd(EncrpytionUtil.decryptString(sys.getWsPwd()));
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(e);
            }
            // Decryption threw, so the stored value is treated as plain text and used as-is. It is
            // then encrypted into the caller's BusinessSystem and written back through
            // BusinessSystemDALC.update. The row ends up in the form translate produces, and a
            // database update happens during what is otherwise a read.
            String pwd = sys.getWsPwd();
            setWsPwd(pwd);
            sys.setWsPwd(EncrpytionUtil.encryptString(pwd));
            new BusinessSystemDALC().update(sys);
        }
        setWsUserName(sys.getWsUserName());
        setExtOptMap(sys.getExtOptForMap());
    }

    public JSONObject toJSON(StringCollection fieldLists) {
        JSONObject json = new JSONObject(this);
        return json;
    }

    /**
     * Unlike fill, wsPwd is taken exactly as given, with no decryption. A JSONException is logged
     * rather than thrown, and fields set before the failing key keep their new values.
     */
    public void fromJSON(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("id"))
                setId(json.getString("id"));
            if (json.has("name"))
                setName(json.getString("name"));
            if (json.has("wsdlUrl"))
                setWsdlUrl(json.getString("wsdlUrl"));
            if (json.has("wsUserName"))
                setWsUserName(json.getString("wsUserName"));
            if (json.has("wsPwd"))
                setWsPwd(json.getString("wsPwd"));
            // A present dbConn key replaces the whole connection with a fresh DbConnectionVO, so
            // nested fields it omits fall back to that class's defaults (oracle, dataSource mode,
            // pool size 45).
            if (json.has("dbConn")) {
                DbConnectionVO dbConn = new DbConnectionVO();
                dbConn.fromJSON(json.getJSONObject("dbConn").toString());
                setDbConn(dbConn);
            }
            if (json.has("fileStoragePath"))
                setFileStoragePath(json.getString("fileStoragePath"));
            // The value is read with getString and handed to JsonUtil.parseMap to produce the map.
            if (json.has("extOptMap")) {
                setExtOptMap(JsonUtil.parseMap(json.getString("extOptMap")));
            }
        } catch (JSONException je) {
            if (logger.isErrorEnabled()) {
                logger.error(je);
            }
        }
    }

    private String id;
    private String name;
    /**
     * Starts as a default DbConnectionVO, so getDbConn is non-null on a new object until fill
     * replaces it.
     */
    private DbConnectionVO dbConn = new DbConnectionVO();
    private String wsdlUrl;
    private String wsUserName;
    private String wsPwd;
    private String fileStoragePath;
    private Timestamp createTime;
    private Timestamp modifyTime;
    private Map<String, Object> extOptMap;
}
