/*
 * Looks up one device by id: a probe carrying only the id goes to the inherited get, and that
 * object is returned on success or null otherwise.
 */
package nari.mip.core.dalc;

import nari.mip.core.model.Device;

import nariis.pi3000.framework.dalc.BusinessEntityDALC;

public class DeviceDALC extends BusinessEntityDALC<Device> {

    public DeviceDALC() {
        super(Device.class);
    }

    public Device getDevice(String p_deviceID) {
        Device deviceInfo = new Device();
        deviceInfo.setId(p_deviceID);

        if (this.get(deviceInfo)) {
            return deviceInfo;
        }

        return null;
    }

}
