/*
 * Callback contract that a scheduler invokes, with no arguments and no result.
 */
package nari.mip.core.scheduler;

public interface ITaskExecutor {
	/**
	 * 供调度器调用的接口方法。
	 */
	void execute();
}
