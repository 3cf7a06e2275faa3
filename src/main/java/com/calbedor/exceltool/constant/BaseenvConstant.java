/*
 * Shared constants: Chinese server-type labels paired with English codes, Excel-related names, and
 * small integers used for argument-count checks.
 */
package com.calbedor.exceltool.constant;

public class BaseenvConstant {

	/**
	 * ExcelDataVO.setServerType maps each _CN label to its _EN partner, so both sides must be
	 * changed together.
	 */
	public  static String DEVOPS_TOOL_MEMORY_EN="memory";
	public  static String DEVOPS_TOOL_MEMORY_CN="内存型";

	public  static String DEVOPS_TOOL_COMPUTE_EN="compute";
	public  static String DEVOPS_TOOL_COMPUTE_CN="计算型";

	public  static String DEVOPS_TOOL_NETWORK_EN="network";
	public  static String DEVOPS_TOOL_NETWORK_CN="网络型";

	public  static String DEVOPS_TOOL_DATABASE_EN="database";
	public  static String DEVOPS_TOOL_DATABASE_CN="DB型";

	public  static String DEVOPS_TOOL_BIGDATA_EN="bigdata";
	public  static String DEVOPS_TOOL_BIGDATA_CN="大数据型";

	public  static String DEVOPS_TOOL_APP_EN="app";
	public  static String DEVOPS_TOOL_APP_CN="应用型";

	public  static String DEVOPS_TOOL_EXCEL_README="readme";
	public  static String DEVOPS_TOOL_EXCEL_DEPLOY="部署信息";
	public  static String DEVOPS_TOOL_EXCEL_DATABASE="数据库信息";

	/**
	 * These are boxed Integers, so comparing them with an int such as args.length unboxes them and
	 * compares the values.
	 */
	public  static Integer DEVOPS_TOOL_NUM_ZERO=0;
	public  static Integer DEVOPS_TOOL_NUM_ONE=1;
	public  static Integer DEVOPS_TOOL_NUM_TWO=2;
	public  static Integer DEVOPS_TOOL_NUM_THREE=3;
}
