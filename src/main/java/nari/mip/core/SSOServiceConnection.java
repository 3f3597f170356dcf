/*
 * Handles the binding of the partner platform's sso service: the binder is wrapped as ISSOService
 * and stored in the PlatformClient, and then an optional caller connection is told of the same
 * event.
 */
package nari.mip.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import nari.mip.core.service.ISSOService;

/**
 * 合作平台 sso 服务的连接：连接后先把服务交给平台，再回调调用方的连接
 */
class SSOServiceConnection implements ServiceConnection {
	private final PlatformClient client;
	private final ServiceConnection callback;

	SSOServiceConnection(PlatformClient client) {
		this(client, null);
	}

	SSOServiceConnection(PlatformClient client, ServiceConnection callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The client is updated before the callback runs, so a callback can already use the
		// service through the client; on disconnect the client is cleared first in the same way.
		client.setSSOService(ISSOService.Stub.asInterface(service));
		if (callback != null)
			callback.onServiceConnected(name, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		client.setSSOService(null);
		if (callback != null)
			callback.onServiceDisconnected(name);
	}
}
