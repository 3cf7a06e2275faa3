/*
 * Holds one row of the server type table as plain strings, with Lombok generating the accessors.
 */
package com.calbedor.exceltool.entity.dto;

import lombok.Data;

/**
 * readme页中服务器类型指标一览表的一行：类型名称及其CPU、内存、磁盘、IO标准
 */
@Data
public class ServerStandardValueDTO {

	private String name;
	private String cpuCore;
	private String memory;
	private String disk;
	private String IORate;
}
