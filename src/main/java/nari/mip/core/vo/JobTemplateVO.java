/*
 * Carries a job template between the JobTemplate model and JSON: id, owning system id, name,
 * description, content, handler and desktop handler names, two timestamps and a default flag.
 * translate and fill map every field one to one except the default flag, which the model keeps as
 * a T or F string. toJSON writes timestamps as epoch milliseconds, and fromJSON accepts either
 * milliseconds or a timestamp string, applying only the keys present. JSON failures are rethrown
 * as MobileRuntimeException rather than logged.
 */
package nari.mip.core.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.model.JobTemplate;

import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.StringCollection;

/**
 * 作业模板数据对象
 */
public class JobTemplateVO implements Serializable, IJSONSerializable {
    private static final long serialVersionUID = -2679985429875251526L;

    private String id;
    private String sysID;
    private Timestamp createTime;
    private Timestamp modifyTime;
    private String name;
    private String desc;
    private String content;
    private String handler;
    /* 桌面端作业处理对象 */
    private String handlerDesktop;
    /**
     * Defaults to false, so a template built without setDefault is written to the model as F.
     */
    private boolean isDefault = false;

    public JobTemplateVO() {
        // nothing here
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysID() {
        return sysID;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Timestamp modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    /**
     * @param handlerDesktop the handlerDesktop to set
     */
    public void setHandlerDesktop(String handlerDesktop) {
        this.handlerDesktop = handlerDesktop;
    }

    /**
     * @return the handlerDesktop
     */
    public String getHandlerDesktop() {
        return handlerDesktop;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public JobTemplate translate() {
        JobTemplate tmpl = new JobTemplate();
        tmpl.setId(id);
        tmpl.setContent(content);
        tmpl.setCreateTime(createTime);
        tmpl.setDesc(desc);
        tmpl.setHandler(handler);
        tmpl.setModifyTime(modifyTime);
        tmpl.setName(name);
        tmpl.setSysID(sysID);
        tmpl.setHandlerDesktop(handlerDesktop);
        tmpl.setIsDfault(isDefault ? "T" : "F");
        return tmpl;
    }


    public void fill(JobTemplate tmpl) {
        this.id = tmpl.getId();
        this.content = tmpl.getContent();
        this.createTime = tmpl.getCreateTime();
        this.modifyTime = tmpl.getModifyTime();
        this.desc = tmpl.getDesc();
        this.handler = tmpl.getHandler();
        this.name = tmpl.getName();
        this.sysID = tmpl.getSysID();
        this.handlerDesktop = tmpl.getHandlerDesktop();
        // Only T, in either case, reads as true; F, null or any other text gives false.
        this.isDefault = "T".equalsIgnoreCase(tmpl.getIsDfault());
    }

    public JSONObject toJSON(StringCollection fieldLists) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("content", this.content);
            json.put("handler", this.handler);
            json.put("handlerDesktop", this.handlerDesktop);
            json.put("name", this.name);
            json.put("sysID", this.sysID);
            json.put("desc", this.desc);
            json.put("isDefault", isDefault);
            // A non-null time is written as its getTime() milliseconds, so a Timestamp whose
            // getTime() is 1000 is written as 1000; a null time is passed to put as null.
            if (this.createTime != null) {
                json.put("createTime", this.createTime.getTime());
            } else {
                json.put("createTime", this.createTime);
            }
            if (this.modifyTime != null) {
                json.put("modifyTime", this.modifyTime.getTime());
            } else {
                json.put("modifyTime", this.modifyTime);
            }
            return json;
        } catch (JSONException e) {
            throw new MobileRuntimeException(e);
        }
    }

    public void fromJSON(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("id"))
                this.setId(json.getString("id"));
            if (json.has("name"))
                this.setName(json.getString("name"));
            if (json.has("desc"))
                this.setDesc(json.getString("desc"));
            if (json.has("sysID"))
                this.setSysID(json.getString("sysID"));
            if (json.has("content"))
                this.setContent(json.getString("content"));
            if (json.has("handler"))
                this.setHandler(json.getString("handler"));
            if (json.has("handlerDesktop"))
                this.setHandlerDesktop(json.getString("handlerDesktop"));
            if (json.has("isDefault"))
                this.setDefault(json.getBoolean("isDefault"));
            // Absent or JSON-null times leave the current value. A number is read as milliseconds;
            // if getLong throws JSONException, the text is parsed by Timestamp.valueOf. That parse
            // needs the yyyy-mm-dd hh:mm:ss[.fffffffff] layout and otherwise throws
            // IllegalArgumentException, which this method does not catch.
            if (json.has("createTime") && !json.isNull("createTime")) {
                try {
                    this.setCreateTime(new Timestamp(json.getLong("createTime")));
                } catch (JSONException jsonE) {
                    this.setCreateTime(Timestamp.valueOf(json
                            .getString("createTime")));
                }
            }
            // Same number-then-string fallback as createTime.
            if (json.has("modifyTime") && !json.isNull("modifyTime")) {
                try {
                    this.setModifyTime(new Timestamp(json
                            .getLong("modifyTime")));
                } catch (JSONException jsonE) {
                    this.setModifyTime(Timestamp.valueOf(json
                            .getString("modifyTime")));
                }
            }
        } catch (JSONException e) {
            // Unlike the other value objects, a bad document surfaces to the caller here. Setters
            // already applied for earlier keys keep their new values.
            throw new MobileRuntimeException(e);
        }
    }

}
