/*
 * Holds one row of the database sheet, keeping the info cell as separate lines so each can be
 * written out on its own line.
 */
package com.calbedor.exceltool.entity.dto;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 数据库信息页的一行：数据库名称及其信息，信息单元格的每一行对应dbinfo.yml中的一行
 */
@Data
public class DbInfoDTO {

	private String name;
	private List<String> info;


	/**
	 * 按行拆分信息单元格的文本后存储
	 * @param text 信息单元格的文本，为空时存为空列表
	 */
	public void setInfo(String text){
		// lines() splits on \n, \r or \r\n; a null cell gives an empty list, never null.
		this.info = null == text ? new ArrayList<>() : text.lines().collect(Collectors.toList());
	}
}
