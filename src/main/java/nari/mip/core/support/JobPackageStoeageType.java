/*
 * Storage kinds as bare constants with no fields or methods, declared in the order DB, DBDIR, FS.
 */
package nari.mip.core.support;

public enum JobPackageStoeageType {

  /**
   * 作业包存储类型：DB
   */
  DB, 
  /**
   * 作业包存储类型：基于文件系统的数据库
   */
  DBDIR,

  /**
   * 作业包存储类型：文件系统
   */
  FS;
}
