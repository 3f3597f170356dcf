package nari.mip.core;

class PlatformEnvironmentHolder {
	
	/**
	 * Created once, when this class is first loaded.
	 */
	public static final PlatformEnvironment INSTANCE = new PlatformEnvironment();
	
	private PlatformEnvironmentHolder() {
		// Should not be called.
	}
	
}
