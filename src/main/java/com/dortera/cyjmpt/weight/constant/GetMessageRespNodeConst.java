/*
 * Holds the same three message reply paths and type codes as GetMessageConst, but its field list
 * has no message ID.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * 获取消息接口返回报文常量
 */
public class GetMessageRespNodeConst
{

    public final static String[] mStrList_NodeList = new String[] {//
    "Response.GetMessageRsp",//
            "Response.GetMessageRsp.MessageList",//
            "Response.GetMessageRsp.MessageList.Message" };

    /**
     * The third group differs from GetMessageConst because it leaves out messageID.
     */
    public final static String[][] mStrList_ChildNodeList = new String[][] {//
    { "totalRecordCount", "unreadRecordCount", "MessageList" },//
            { "Message" },//
            { "messageType", "isRead", "fromUser", "fromUserName", "time", "content" } };

    /**
     * 系统消息
     */
    static final int TYPE_SYSYTEM_MESSAGE = 1;

    /**
     * 内容更新
     */
    static final int TYPE_CONTENT_UPDATE = 2;

    /**
     * 朋友推荐
     */
    static final int TYPE_FRIEND_RECOMMEND = 3;

    /**
     * 朋友赠送
     */
    static final int TYPE_FRIEND_PRESENT = 4;

    /**
     * 用户留言
     */
    static final int TYPE_USER_LEAVEWORD = 5;

    /**
     * 其他消息
     */
    static final int TYPE_OTHER_MESSAGE = 9;
}
