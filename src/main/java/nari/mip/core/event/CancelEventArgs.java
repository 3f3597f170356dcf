/*
 * Event arguments carrying a cancel flag, false by default, that handlers can read and set.
 */
package nari.mip.core.event;

public class CancelEventArgs extends EventArgs {
	private boolean _cancel = false;
	
	public CancelEventArgs() { }
	
	public CancelEventArgs(boolean cancel) { 
		this._cancel = cancel;
	}
	
	public boolean isCancel() {
		return this._cancel;
	}
	
	public void setCancel(boolean cancel) {
		this._cancel = cancel;
	}
}
