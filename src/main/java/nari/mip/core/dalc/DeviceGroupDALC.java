/*
 * Looks up one device group by id: a probe carrying only the id goes to the inherited get, and
 * that object is returned on success or null otherwise.
 */
package nari.mip.core.dalc;

import nari.mip.core.model.DeviceGroup;

import nariis.pi3000.framework.dalc.BusinessEntityDALC;

public class DeviceGroupDALC extends BusinessEntityDALC<DeviceGroup> {

    public DeviceGroupDALC() {
        super(DeviceGroup.class);
    }

    public DeviceGroup getDeviceGroup(String p_groupID) {
        DeviceGroup deviceGroup = new DeviceGroup();
        deviceGroup.setId(p_groupID);

        if (this.get(deviceGroup)) {
            return deviceGroup;
        }

        return null;
    }

}
