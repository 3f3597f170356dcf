/*
 * Base event-argument type. Empty is a shared instance for events that carry no data.
 */
package nari.mip.core.event;

public class EventArgs {
	public final static EventArgs Empty = new EventArgs();
	
	protected EventArgs() { }
}
