/*
 * API callback: succeed gets the typed reply, fail gets a message.
 */
package com.renrenor.api;

/**
 * API响应回调类
 */
public interface ResResult<T> {

	void succeed(T resp);

	void fail(String message);
}
