/*
 * Manages the user-to-device link table through existence checks, lookups from either side via
 * column conditions, a full table read, and bulk removal of every link held by a set of user
 * names. Queries by user or by device return link entities, not resolved users or devices.
 */
package nari.mip.core.dalc;

import java.sql.Types;

import nari.mip.core.model.UserDevice;

import nariis.pi3000.framework.businessentity.BusinessEntityCollection;
import nariis.pi3000.framework.dalc.BusinessEntityDALC;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataParameter;
import nariis.pi3000.framework.data.DataRow;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.IDataAccessService;
import nariis.pi3000.framework.ormapping.Condition;

public class UserDeviceDALC extends BusinessEntityDALC<UserDevice> {

    public UserDeviceDALC() {
        super(UserDevice.class);
    }

    /**
     * The user name and device id pair goes to the inherited get, and its success flag is the
     * answer.
     */
    public boolean hasUserDevice(String p_userName, String p_deviceID) {
        UserDevice userDevice = new UserDevice(p_userName, p_deviceID);

        return this.get(userDevice);
    }

    public BusinessEntityCollection getUsersOfDevice(String p_deviceID) {
        return this.get(Condition.equal("DEVICE_ID", p_deviceID, Types.VARCHAR));
    }

    public BusinessEntityCollection getDevicesOfUser(String p_userName) {
        return this.get(Condition.equal("USER_NAME", p_userName, Types.VARCHAR));
    }
    
    public BusinessEntityCollection getAllUserDevs() {
        IDataAccessService ds = DataAccessServiceFactory.create();
        DataTable dt = ds.executeQuery("select * from mw_sys.mwt_ms_userdev");

        BusinessEntityCollection uds = new BusinessEntityCollection();

        for (DataRow row : dt.getRows()) {
            UserDevice ud = new UserDevice();
            ud.fromDataRow(row);
            uds.add(ud);
        }

        return uds;
    }

    /**
     * A null or empty array returns before any query is run. This also keeps the SQL from ending
     * in an empty in-list.
     */
    public void deleteUsers(String[] p_userArray) {
        if (p_userArray == null || p_userArray.length == 0) {
            return;
        }

        // one bound parameter per user name
        StringBuilder sql = new StringBuilder("select * from mw_sys.mwt_ms_userdev where user_name in (");
        DataParameter[] params = new DataParameter[p_userArray.length];
        // For three names the loop yields in (?,?,?) with three CHAR parameters, in the same order
        // as the array.
        for (int i = 0; i < p_userArray.length; i++) {
            if (i > 0) {
                sql.append(",");
            }
            sql.append("?");
            params[i] = new DataParameter(p_userArray[i], Types.CHAR);
        }
        sql.append(")");

        IDataAccessService ds = DataAccessServiceFactory.create();
        DataTable dt = ds.executeQuery(sql.toString(), params);

        // Matching rows are loaded first. Then each row is mapped to an entity and removed on its
        // own through the inherited delete.
        for (DataRow row : dt.getRows()) {
            UserDevice ud = new UserDevice();
            ud.fromDataRow(row);
            this.delete(ud);
        }
    }
}
