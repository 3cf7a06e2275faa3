/*
 * A checked exception whose constructors only pass a message and/or cause up to Exception.
 */
package com.calbedor.exceltool.common;

public class DevopsToolException extends Exception{

	public DevopsToolException() {
	}

	// 构造方法中的参数用于设置 Exception 的错误消息
	public DevopsToolException(String message) {
		super(message);
	}

	public DevopsToolException(String message, Throwable cause) {
		super(message, cause);
	}

	public DevopsToolException(Throwable cause) {
		super(cause);
	}
}
