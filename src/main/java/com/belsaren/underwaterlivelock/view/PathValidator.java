/*
 * Callback that decides whether a finished pattern path is accepted.
 */
package com.belsaren.underwaterlivelock.view;

import java.util.Queue;

public interface PathValidator {
	boolean validatePath(Queue path);
}
