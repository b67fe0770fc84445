/*
 * Holds one process-wide mutable index, which the detail screen resets to zero on back.
 */
package com.obrino.gujarat_mahiti;

public class NavigationState {

	public static int index = 0;
}
