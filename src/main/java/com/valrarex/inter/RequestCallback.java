/*
 * Single callback reporting a request's integer result with an accompanying object.
 */
package com.valrarex.inter;

public interface RequestCallback {

	void done(int result, Object obj);
	
}
