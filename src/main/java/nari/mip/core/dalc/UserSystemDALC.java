/*
 * Manages links between user names and business systems. Lookups by user or by system return link
 * entities, except getSysOfUser, which resolves each link into its BusinessSystem through
 * BusinessSystemDALC. The class also reads the whole link table and deletes all links for a set of
 * user names by selecting them first.
 */
package nari.mip.core.dalc;

import java.sql.Types;

import nari.mip.core.model.BusinessSystem;
import nari.mip.core.model.UserSystem;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.businessentity.BusinessEntityCollection;
import nariis.pi3000.framework.dalc.BusinessEntityDALC;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataParameter;
import nariis.pi3000.framework.data.DataRow;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.IDataAccessService;
import nariis.pi3000.framework.ormapping.Condition;

public class UserSystemDALC extends BusinessEntityDALC<UserSystem> {

    public UserSystemDALC() {
        super(UserSystem.class);
    }

    /**
     * Fetches the user's links, then looks up each linked system by id. Links whose system lookup
     * returns null are dropped, so the result can be shorter than the number of links.
     */
    public BusinessEntityCollection getSysOfUser(String p_userName) {
        BusinessEntityCollection ts = this
                .get(Condition.equal("USER_NAME", p_userName, Types.VARCHAR));

        BusinessSystemDALC dalc = new BusinessSystemDALC();
        BusinessEntityCollection syss = new BusinessEntityCollection();

        for (BusinessEntity entry : ts) {
            UserSystem us = (UserSystem) entry;

            BusinessSystem sys = dalc.getSystem(us.getSysID());

            if (sys != null) {
                syss.add(sys);
            }
        }

        return syss;
    }
    
    /**
     * Takes the first link the condition query returns, with no ordering applied. A user linked to
     * several systems gets whichever link comes first, and a user with no links gets null.
     */
    public String getSysIDOfUser(String p_userName) {
        BusinessEntityCollection ts = this
                .get(Condition.equal("USER_NAME", p_userName, Types.VARCHAR));
        if (ts.size() > 0)
        	return ((UserSystem) ts.get(0)).getSysID();
        return null;
    }

    /**
     * Both conditions must hold, so true means at least one link exists for exactly this user and
     * system pair.
     */
    public boolean hasUserSystem(String userName, String systemID) {
        BusinessEntityCollection ts = this.get(Condition
                .and(new Condition[] { Condition.equal("USER_NAME", userName, Types.CHAR),
                        Condition.equal("SYS_ID", systemID, Types.VARCHAR) }));

        return ts.size() > 0;
    }
    
    /**
     * 用户-系统集合（列表）
     */
    public BusinessEntityCollection getSystemsOfUser(String p_userName) {
        // Unlike getSysOfUser, this returns the raw UserSystem links, not resolved systems.
        BusinessEntityCollection ts = this
                .get(Condition.equal("USER_NAME", p_userName, Types.VARCHAR));
        return ts;
    }

    public BusinessEntityCollection getUsersOfSys(String p_systemID) {
        BusinessEntityCollection ts = this.get(Condition.equal("SYS_ID", p_systemID, Types.VARCHAR));
        return ts;
    }
    
    public BusinessEntityCollection getAllUsersOfSys() {
        IDataAccessService ds = DataAccessServiceFactory.create();
        DataTable dt = ds.executeQuery("select * from mw_sys.mwt_ms_usersys");

        BusinessEntityCollection uss = new BusinessEntityCollection();

        for (DataRow row : dt.getRows()) {
            UserSystem us = new UserSystem();
            us.fromDataRow(row);
            uss.add(us);
        }

        return uss;
    }

    /**
     * Returns early on a null or empty array, so no query with an empty in-list is built.
     */
    public void deleteUsers(String[] p_userArray) {
        if (p_userArray == null || p_userArray.length == 0) {
            return;
        }

        // one bound parameter per user name
        StringBuilder sql = new StringBuilder("select * from mw_sys.mwt_ms_usersys where user_name in (");
        DataParameter[] params = new DataParameter[p_userArray.length];
        // Each name adds one placeholder and one CHAR parameter at the same index. For example,
        // two names give in (?,?).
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

        // Each selected link row is rebuilt as an entity and deleted on its own.
        for (DataRow row : dt.getRows()) {
            UserSystem us = new UserSystem();
            us.fromDataRow(row);
            this.delete(us);
        }
    }
}
