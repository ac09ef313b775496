/*
 * Shared settings for issuing requests: a flag value of 0 for not re-authenticating, the HTTP
 * method, whether the whole reply or only part of it is wanted, and what to do next after a reply.
 * The next step can be reading the cache, authenticating again, resending, or carrying on. It also
 * holds the task priority levels and the retry count of 3.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * The priorities are plain ints: normal is 3, the cover thumbnail is derived as normal + 1 = 4,
 * pictures are 5 and background work is 6.
 */
public class BaseRequestConst 
{
	/**
	 * 不要做重新鉴权操作
	 */
	public static final int		NEED_REAUTHENTICATE				= 0;
	
	/**
     * 请求类型
     */
    public enum RequestType 
    {
    	/**
    	 * get请求
    	 */
    	GET, 
    	
    	/**
    	 * post请求
    	 */
    	POST
    };
    
    /**
     * 返回内容类型
     */
    public enum ContentType 
    {
    	/**
    	 * 获取所有内容
    	 */
    	GET_CONTENT, 
    	
    	/**
    	 * 获取部分内容
    	 */
    	GET_PART_CONTENT
    };
    
    /**
     * 下一步操作定义
     */
    public enum NextOperation 
    {
    	/**
    	 * 从缓存取值
    	 */
    	NEED_CACHE, 
    	
    	/**
    	 * 重新鉴权
    	 */
    	NEED_AUTHENTICATE, 
    	
    	/**
    	 * 重发请求
    	 */
    	NEED_RESEND, 
    	
    	/**
    	 * 不做重新鉴权，继续运行后续流程
    	 */
    	NEED_GO_AHEAD;
    };

    /**
     * 可供子类使用的默认正常优先级，高于background，低于常规
     */
    public static final int		DEFAULT_PRIORITY_NORMAL			= 3;
    
    /**
     * 封面缩略图的优先级、
     */
    public static final int		DEFAULT_PRIORITY_ABSTRACT_PICTURE	= DEFAULT_PRIORITY_NORMAL + 1;
    
    /**
     * 图片
     */
    public static final int		DEFAULT_PRIORITY_PICTURE		= 5;
    
    /**
     * 可供子类使用的默认的背后运行任务优先级
     */
    public static final int		DEFAULT_PRIORITY_BACKGROUND_REQUEST	= 6;
	
    
    /**
	 * 重试次数
	 */
	public static final int		TRY_NUM = 3;
}
