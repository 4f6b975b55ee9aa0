/*
 * Single-method contract that every response handler here implements, receiving the frame as an
 * Object.
 */
package com.seldetia.gprsapp.e.response;

/**
 * 响应处理类接口
 *
 */
public interface ResponseHandler {

	public abstract void handle(Object object);

}
