/*
 * Pairs HTTP-style status codes with messages; errInfo maps a numeric code to a message.
 */
package com.renrenor.api;

public enum ResCode {
	
	OK(200, "OK"),
	BAD_REQUEST(400, "错误请求"),
	NOT_FOUND(404, "未找到指定对象"),
	ERROR(500, "服务有错误发生");

	private ResCode(int statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	private final int statusCode;

	private final String message;

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getMessage() {
		return message;
	}

	/**
	 * Only 400, 404 and 500 have cases, so 200 and any other value, such as 401, fall to the
	 * generic service-exception text.
	 */
	public static String errInfo(int err) {
		String result;
		switch (err) {
		case 400:
			result = BAD_REQUEST.message;
			break;
		case 404:
			result = NOT_FOUND.message;
			break;
		case 500:
			result = ERROR.message;
			break;
		default:
			result = "服务异常！";
			break;
		}

		return result;
	}
}
