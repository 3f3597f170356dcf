/*
 * Holds a device's latest X, Y and Z coordinates together with a user, a time and a state, and
 * copies them to and from the DeviceCurrentCoords model. translate fills in missing values, while
 * fill copies the model as it is. As a result, fill followed by translate turns a null time and an
 * empty state into defaults.
 */
package nari.mip.core.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import nari.mip.core.model.DeviceCurrentCoords;
import nari.mip.core.util.DbUtil;

import nariis.pi3000.framework.utility.StringUtil;

public class DeviceCurrentCoordVO implements Serializable {
    private static final long serialVersionUID = 6071747150836893686L;

    private String deviceID; // 设备编号

    private String userName; // 用户名

    private double coordX; // X坐标

    private double coordY;

    private double coordZ;

    private Timestamp latestTime;

    private String state; // 状态，为空时按 "O" 处理

    /** 空构造 */
    public DeviceCurrentCoordVO() {
    }

    /** 按设备编号和用户名构造 */
    public DeviceCurrentCoordVO(String deviceID, String userName) {
        // Coordinates stay 0.0 and time and state stay null, so translate supplies both defaults
        // for an object built this way.
        super();
        this.deviceID = deviceID;
        this.userName = userName;
    }

    public DeviceCurrentCoordVO(String deviceID, String userName, double coordX,
                                double coordY, double coordZ, String state,
                                Timestamp latestTime) {
        super();
        this.deviceID = deviceID;
        this.userName = userName;
        this.coordX = coordX;
        this.coordY = coordY;
        this.coordZ = coordZ;
        this.latestTime = latestTime;
        this.state = state;
    }


    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setCoordX(double coordX) {
        this.coordX = coordX;
    }

    public double getCoordX() {
        return coordX;
    }

    public void setCoordY(double coordY) {
        this.coordY = coordY;
    }

    public double getCoordY() {
        return coordY;
    }

    public void setCoordZ(double coordZ) {
        this.coordZ = coordZ;
    }

    public double getCoordZ() {
        return coordZ;
    }

    public void setLatestTime(Timestamp latestTime) {
        this.latestTime = latestTime;
    }

    public Timestamp getLatestTime() {
        return latestTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public DeviceCurrentCoords translate() {
        DeviceCurrentCoords dcc = new DeviceCurrentCoords();
        dcc.setDeviceID(deviceID);
        dcc.setUserName(userName);
        dcc.setCoordX(coordX);
        dcc.setCoordY(coordY);
        dcc.setCoordZ(coordZ);
        // A null time is replaced by DbUtil.getDbTime() at the moment translate runs, so two
        // translates of the same object can carry different times.
        if (latestTime == null) {
            dcc.setLatestTime(DbUtil.getDbTime());
        } else {
            dcc.setLatestTime(latestTime);
        }
        // Null and the empty string both count as missing here.
        if (StringUtil.isNullOrEmpty(state)) {
            dcc.setState("O");
        } else {
            dcc.setState(state);
        }
        return dcc;
    }

    /**
     * Copies raw values with no defaults, so state and time may be null here even though translate
     * never writes them that way.
     */
    public void fill(DeviceCurrentCoords dcc) {
        setDeviceID(dcc.getDeviceID());
        setUserName(dcc.getUserName());
        setCoordX(dcc.getCoordX());
        setCoordY(dcc.getCoordY());
        setCoordZ(dcc.getCoordZ());
        setLatestTime(dcc.getLatestTime());
        setState(dcc.getState());
    }

}
