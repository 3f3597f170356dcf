package nari.mip.core.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

import nari.mip.core.service.sso.SSOInfo;

public interface ISSOService extends IInterface {
	public String get(int key) throws RemoteException;
	public void set(int key, String value) throws RemoteException;
	public SSOInfo getSSOInfo() throws RemoteException;
	public void setSSOInfo(SSOInfo ssoInfo) throws RemoteException;
	public String execute(int action, Map values) throws RemoteException;
}
