package com.sysalor.drawshow.manager;

/**
 * Failure kinds: a network-level error versus a response with no data.
 */
public enum NetworkError {
	NETWORK_ERROR, // the network relative error
	NO_DATA // no data
}
