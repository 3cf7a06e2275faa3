/*
 * Runs in one of two modes chosen by argument count: two or three arguments start a single
 * ReadExcel.changeToTemplateFile conversion, anything else opens the Front window.
 */
package com.calbedor.exceltool;

import com.calbedor.exceltool.constant.BaseenvConstant;
import com.calbedor.exceltool.function.ReadExcel;
import com.calbedor.exceltool.views.Front;

import java.io.File;

public class ExcelToolApplication {


	public static void main(String[] args) {
		/**
		 * 判断命令行参数个数
		 */
		if(BaseenvConstant.DEVOPS_TOOL_NUM_TWO==args.length || BaseenvConstant.DEVOPS_TOOL_NUM_THREE==args.length){

			ReadExcel readExcel = new ReadExcel();
			try {
				// 判断路径是否以文件分隔符结尾，如果不以分隔符结尾则拼接上一个
				if(!args[1].endsWith(File.separator)){
					args[1] = args[1]+File.separator;
				}

				// With two arguments, an empty string stands in for the third parameter.
				if (BaseenvConstant.DEVOPS_TOOL_NUM_TWO==args.length){
					readExcel.changeToTemplateFile(args[0],args[1],"");
				}else {
					readExcel.changeToTemplateFile(args[0],args[1],args[2]);
				}
			} catch (Exception e) {
				// Failures are only printed, and main still returns normally.
				e.printStackTrace();
			}

		}else {
			// 如果输入非标准命令， 则走下面图形化界面的业务逻辑
			new Front();
		}


	}

}
