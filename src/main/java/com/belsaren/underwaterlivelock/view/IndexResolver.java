package com.belsaren.underwaterlivelock.view;

/**
 * Turns a tag string into an integer index for the caller.
 */
public interface IndexResolver {
	int resolveIndex(String tag);
}
