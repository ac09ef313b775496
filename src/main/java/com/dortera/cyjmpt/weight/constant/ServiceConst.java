/*
 * Holds switches for test and debug modes, and the names of the local and remote services. The
 * services are found by exact name text.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * httpservice aidl相关常量
 *
 */
public class ServiceConst
{
	/**
	 * 是否为测试环境
     */
	public static final Boolean mBOOl_FOR_TEST = false;

    /**
     * The flags are boxed Booleans, so using them in a condition unboxes them.
     */
    public final static Boolean mBOOl_DEBUG = true;

	public static final String SERVICE_INTENT_NAME = "com.cmread.bplusc.httpservice.aidl.NativeService";
	
	/**
	 * Remote counterpart of SERVICE_INTENT_NAME.
	 */
	public static final String REMOTE_SERVICE_INTENT_NAME = "com.cmread.bplusc.httpservice.aidl.RemoteService";
}
