package nari.mip.core.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import nari.mip.core.model.PrefetchJobPackageInst;

/**
 * 数据预取任务
 */

public class PrefetchJobInstVO implements Serializable {

    private static final long serialVersionUID = -4411498344141971391L;

    //任务名
    private String name;

    //任务ID
    private String id;

    //系统ID
    private String sysID;

    //模板ID
    private String tmplID;

    //建立时间
    private Timestamp createTime;

    //状态
    private String state;

    //任务操作
    private String extOpt;

    /**
     * @param name 要设置的 name。
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the name.
     */

    public String getName() {
        return name;
    }

    /**
     * @param id 要设置的 id。
     */

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return Returns the id.
     */

    public String getId() {
        return id;
    }

    /**
     * @param sysID 要设置的 sysID。
     */

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    /**
     * @return Returns the sysID.
     */

    public String getSysID() {
        return sysID;
    }

    /**
     * @param tmplID 要设置的 tmplID。
     */

    public void setTmplID(String tmplID) {
        this.tmplID = tmplID;
    }

    /**
     * @return Returns the tmplID.
     */

    public String getTmplID() {
        return tmplID;
    }

    /**
     * @param createTime 要设置的 createTime。
     */

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    /**
     * @return Returns the createTime.
     */

    public Timestamp getCreateTime() {
        return createTime;
    }

    /**
     * @param state 要设置的 state。
     */

    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return Returns the state.
     */

    public String getState() {
        return state;
    }

    /**
     * @param extOpt 要设置的 extOpt。
     */

    public void setExtOpt(String extOpt) {
        this.extOpt = extOpt;
    }

    /**
     * @return Returns the extOpt.
     */

    public String getExtOpt() {
        return extOpt;
    }

    /**
     * Adding a field here needs a matching line in fill. The same Timestamp object is handed over,
     * not a new one.
     */
    public PrefetchJobPackageInst translate() {
        PrefetchJobPackageInst fixedInst = new PrefetchJobPackageInst();
        fixedInst.setId(this.id);
        fixedInst.setCreateTime(this.createTime);
        fixedInst.setName(this.name);
        fixedInst.setState(this.state);
        fixedInst.setTmplID(this.tmplID);
        fixedInst.setExtOpt(this.extOpt);
        fixedInst.setSysID(this.sysID);
        return fixedInst;
    }

    /**
     * Overwrites all seven fields, nulls included. A null fixedInst throws NullPointerException.
     */
    public void fill(PrefetchJobPackageInst fixedInst) {
        this.id = fixedInst.getId();
        this.createTime = fixedInst.getCreateTime();
        this.name = fixedInst.getName();
        this.extOpt = fixedInst.getExtOpt();
        this.state = fixedInst.getState();
        this.tmplID = fixedInst.getTmplID();
        this.sysID = fixedInst.getSysID();
    }
}
