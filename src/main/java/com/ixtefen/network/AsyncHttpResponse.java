/*
 * Exposes the body of a completed HTTP response as text.
 */
package com.ixtefen.network;

public interface AsyncHttpResponse {
	public String getResponse();
    
}
