/*
 * Font providers a CustomizeFont can be tagged with; AndroidFont starts with COMMON.
 */
package com.neusoft.fontprovider;

public enum FontProvider {
	COMMON,
	HIFENG,
	HANYI
}
