/*
 * Accesses web-service user records in four ways: by user name through a column condition, by user
 * id through the inherited entity lookup, deletion by id, and a read of the whole table.
 */
package nari.mip.core.dalc;

import java.sql.Types;

import nari.mip.core.model.WebServiceUser;

import nariis.pi3000.framework.businessentity.BusinessEntityCollection;
import nariis.pi3000.framework.dalc.BusinessEntityDALC;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataRow;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.IDataAccessService;
import nariis.pi3000.framework.ormapping.Condition;

public class WebServiceUserDALC extends BusinessEntityDALC<WebServiceUser> {
	public WebServiceUserDALC() {
		super(WebServiceUser.class);
	}

	/**
	 * Wraps a single equality in an and-condition, so the result holds every record with this user
	 * name.
	 */
	public BusinessEntityCollection getWebServieUsersByUserName(String p_userName) {
		BusinessEntityCollection ts = this.get(Condition.and(
				new Condition[] { Condition.equal(
						"USER_NAME", p_userName,
						Types.VARCHAR) }));
		return ts;
	}
	
	public WebServiceUser getWebServiceUserByUserName(String p_userName) {
		BusinessEntityCollection ts = this.get(Condition.and(
				new Condition[] { Condition.equal(
						"USER_NAME", p_userName,
						Types.VARCHAR) }));
		// Only the first match is returned, and with no ordering it is whichever row the query
		// yields first. A null or empty result gives null.
		if(ts != null && ts.size() > 0)
			return (WebServiceUser)ts.get(0);
		else
			return null;
	}
	
	public WebServiceUser getWebServiceUser(String p_userID) {
		WebServiceUser wsuser = new WebServiceUser();
		wsuser.setUserID(p_userID);

		if (this.get(wsuser)) {
			return wsuser;
		}

		return null;
	}
	
	/**
	 * Deletes through a probe carrying only the user id, with no lookup first.
	 */
	public void deleteWebServiceUser(String p_userID) {
		WebServiceUser wsuser = new WebServiceUser();
		wsuser.setUserID(p_userID);
		this.delete(wsuser);
	}
	
	/**
	 * Each row of the table becomes one entity, and an empty table gives an empty collection.
	 */
	public BusinessEntityCollection getAllWebServiceUsers() {
        IDataAccessService ds = DataAccessServiceFactory.create();
        DataTable dt = ds.executeQuery("SELECT * FROM MW_SYS.MWT_MS_WEBUSER");

        BusinessEntityCollection wsUsers = new BusinessEntityCollection();

        for (DataRow row : dt.getRows()) {
            WebServiceUser u = new WebServiceUser();
            u.fromDataRow(row);
            wsUsers.add(u);
        }

        return wsUsers;
    }
}
