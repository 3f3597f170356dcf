package nari.mip.core.support;

/**
 * Constant order fixes ordinal() and values(), so append new kinds rather than inserting them.
 */
public enum JobPackageType {

  /**
   * 标准型作业包
   */
  STANDARD,
  /**
   * 可重复使用的通用型作业包
   */
  REUSABLE,

  /**
   * 临时使用型作业包
   */
  TEMPORARY,

  /**
   * 实时采集型作业包
   */
  REALTIME,

  /**
   * 预先缓存型作业包
   */
  PREFETCHED;
}
