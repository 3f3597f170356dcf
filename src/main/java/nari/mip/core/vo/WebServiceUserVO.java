/*
 * Holds a web service user's ID, name, password and description, and moves them between JSON and
 * the WebServiceUser model. translate writes the password into the model through
 * EncrpytionUtil.encryptString, and fill reads it back through decryptString. So this object
 * carries the password in its form before encryption, while the model carries the encrypted form.
 * fromJSON stores the pwd value as given, without either call.
 */
package nari.mip.core.vo;

import java.io.Serializable;

import nari.mip.core.model.WebServiceUser;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.StringCollection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WebService用户.
 */

public class WebServiceUserVO implements Serializable, IJSONSerializable {

    private static final long serialVersionUID = 4132414733232203021L;

    private static Log logger = LogFactory.getLog(WebServiceUserVO.class);

    //用户ID
    private String userID;

    //用户名
    private String userName;

    //密码
    private String pwd;

    //说明
    private String desc;

    /**
     * @param userID 要设置的 userID。
     */

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * @return Returns the userID.
     */

    public String getUserID() {
        return userID;
    }

    /**
     * @param userName 要设置的 userName。
     */

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return Returns the userName.
     */

    public String getUserName() {
        return userName;
    }

    /**
     * @param desc 要设置的 desc。
     */

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return Returns the desc.
     */

    public String getDesc() {
        return desc;
    }

    /**
     * @param pwd 要设置的 pwd。
     */

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * @return Returns the pwd.
     */

    public String getPwd() {
        return pwd;
    }

    /**
     * Returns a new model on each call. Only pwd is transformed; the other three fields copy
     * straight across.
     */
    public WebServiceUser translate() {
        WebServiceUser wsUser = new WebServiceUser();
        wsUser.setUserID(this.userID);
        wsUser.setUserName(this.userName);
        wsUser.setPwd(EncrpytionUtil.encryptString(this.pwd));
        wsUser.setDesc(this.desc);
        return wsUser;
    }

    /**
     * Reverse of translate: pwd is decrypted on the way in, and the other fields are copied
     * through the setters. A null wsUser throws NullPointerException at the first getter.
     */
    public void fill(WebServiceUser wsUser) {
        this.setUserID(wsUser.getUserID());
        this.setPwd(EncrpytionUtil.decryptString(wsUser.getPwd()));
        this.setUserName(wsUser.getUserName());
        this.setDesc(wsUser.getDesc());
    }

    /**
     * Absent keys leave their field unchanged. A JSONException is logged at error level and not
     * rethrown, and any fields already set stay set.
     */
    public void fromJSON(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("userID")) {
                this.setUserID(json.getString("userID"));
            }
            if (json.has("userName")) {
                this.setUserName(json.getString("userName"));
            }
            if (json.has("pwd")) {
                this.setPwd(json.getString("pwd"));
            }
            if (json.has("desc")) {
                this.setDesc(json.getString("desc"));
            }
        } catch (JSONException e) {
            if (logger.isErrorEnabled()) {
                logger.error(e);
            }
        }
    }

    public JSONObject toJSON(StringCollection fieldLists) {
        JSONObject json = new JSONObject(this);
        return json;
    }
}
