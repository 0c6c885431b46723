/*
 * Common checked exception for the app; extending IOException lets it travel through I/O throws
 * and catch clauses.
 */
package com.galrania.huhacity.exceptions;

import java.io.IOException;

/**
 * @Description: 应用程序的捕获异常的基类
 * 
 */
public class BaseException extends IOException {

	private static final long serialVersionUID = 1L;

	public BaseException() {
	}

	public BaseException(String excepMessage) {
		super(excepMessage);
	}
}
