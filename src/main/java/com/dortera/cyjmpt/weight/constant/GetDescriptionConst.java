/*
 * Holds the dotted node path to the parameters of the description reply and the child names read
 * there.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * 获取描述接口返回报文常量
 */
public class GetDescriptionConst
{
    public final static String[] mStrList_NodeList = new String[] { "Response.GetDescriptionsRsp.ParameterList.Parameter" };
    /**
     * This inner array lines up by index with the path above; it names the key and value children.
     */
    public final static String[][] mStrList_ChildNodeList = new String[][] { { "key", "value" } };
}
