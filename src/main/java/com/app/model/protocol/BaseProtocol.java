/*
 * Common part of every server answer, filled by Gson from the JSON keys error and error_reason.
 */
package com.app.model.protocol;

/**
 * 服务器应答的公共部分
 */
public class BaseProtocol {
	private int error;
	private String error_reason;

	/**
	 * Only ErrorNone (0) is defined, and any other error value is treated as a failure. A missing
	 * key also reads as 0.
	 */
	public enum Error {
		ErrorNone(0);

		private final int value;

		Error(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public int getError() {
		return error;
	}

	public String getError_reason() {
		return error_reason;
	}
}
