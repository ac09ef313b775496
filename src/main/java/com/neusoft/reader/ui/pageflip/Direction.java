/*
 * Enumerates three constants, RTANDLB, RCANDLC and RBANDLT, with no fields or methods.
 */
package com.neusoft.reader.ui.pageflip;

public enum Direction {
	RTANDLB,
	RCANDLC,
	RBANDLT
}
