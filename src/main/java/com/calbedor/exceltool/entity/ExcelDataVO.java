/*
 * Holds one server's fields, with Lombok @Data generating accessors, except that setServerType is
 * written by hand to store an English code for a Chinese type label.
 */
package com.calbedor.exceltool.entity;

import com.calbedor.exceltool.constant.BaseenvConstant;
import lombok.Data;

@Data
public class ExcelDataVO {

	private String deployment;
	private String insideIp;
	private String sshPort;
	private String rootPwd;
	private String serverType;
	private String loadIp;
	/**
	 * Primitive int, so an unset group reads as 0, not null.
	 */
	private int group;


	/**
	 * 服务器类型中文到英文的转换 存储
	 * @param type 中文服务器类型
	 */
	public void setServerType(String type){
		//内存型
		if (BaseenvConstant.DEVOPS_TOOL_MEMORY_CN.equals(type)){
			// equals is called on the constant, so a null or unknown label fails every test
			// without error and serverType keeps its old value.
			this.serverType=BaseenvConstant.DEVOPS_TOOL_MEMORY_EN;
		}
		//计算型
		else if (BaseenvConstant.DEVOPS_TOOL_COMPUTE_CN.equals(type)){
			this.serverType=BaseenvConstant.DEVOPS_TOOL_COMPUTE_EN;
		}
		//大数据型
		else if (BaseenvConstant.DEVOPS_TOOL_BIGDATA_CN.equals(type)){
			this.serverType=BaseenvConstant.DEVOPS_TOOL_BIGDATA_EN;
		}
		//网络型
		else if (BaseenvConstant.DEVOPS_TOOL_NETWORK_CN.equals(type)){
			this.serverType=BaseenvConstant.DEVOPS_TOOL_NETWORK_EN;
		}
		//DB型
		else if (BaseenvConstant.DEVOPS_TOOL_DATABASE_CN.equals(type)){
			this.serverType=BaseenvConstant.DEVOPS_TOOL_DATABASE_EN;
		}
		//应用型
		else if (BaseenvConstant.DEVOPS_TOOL_APP_CN.equals(type)){
			this.serverType=BaseenvConstant.DEVOPS_TOOL_APP_EN;
		}
	}
}
