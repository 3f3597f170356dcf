/*
 * Holds one user's fields as string-keyed entries on SimpleObject, built empty or from JSON text,
 * with each getter and setter reading or writing one key.
 */
package nari.mip.core.security;

import nari.mip.core.SimpleObject;

import org.json.JSONException;

public class MembershipUser extends SimpleObject
{
	private static final long serialVersionUID = -5357579150726781274L;
	
	public MembershipUser(){}
	
	/**
	 * Malformed JSON throws JSONException here, which MembershipClient.getCurrentUser turns into a
	 * null user.
	 */
	public MembershipUser(String value) throws JSONException
	{
		super(value);
	}

	public void setUserName(String userName)
	{
		this.set("userName", userName);
	}
	
	public String getUserName(){
		return this.optString("userName", null);
	}
	
	public void setPassword(String password){
		this.set("password", password);
	}
	
	public String getPassword()
	{
		return this.optString("password", null);
	}
	
	public String getDeparment(){ return this.optString("department", null); }
	
	public void setDepartment(String department) { this.set("department", department);}
	
	public String getUserAlias(){
		// The alias key is the all-lowercase useralias, unlike userName, so incoming JSON must use
		// that exact spelling.
		return this.optString("useralias", null);
	}
	
	public void setUserAlias(String userAlias){
		this.set("useralias", userAlias);
	}

}
