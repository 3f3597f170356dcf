package nari.mip.core.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISecurityNetworkService extends IInterface
{
	public boolean get(byte[] key, byte[] data) throws RemoteException;
}
