/*
 * One staged change to a key: value, lock flag and kind, zero until assigned.
 */
package nari.mip.core.configuration;

class SettingsOperation {
	
	public String value;
	public boolean locked;
	public int operationType;
	
	final WritableXmlSettings owner;
	
	SettingsOperation(WritableXmlSettings owner) {
		this.owner = owner;
		
		value = "";
		locked = false;
		operationType = 0;
	}
}
