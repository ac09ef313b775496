/*
 * Holds the node paths of the message reply as dotted paths that go one level deeper each time,
 * together with the message type codes. Index i of the child-name array names the children read
 * under path i.
 */
package com.dortera.cyjmpt.weight.constant;

/**
 * 获取消息接口返回报文常量
 */
public class GetMessageConst
{

    public final static String[] mStrList_NodeList = new String[] {//
    "Response.GetMessageRsp",//
            "Response.GetMessageRsp.MessageList",//
            "Response.GetMessageRsp.MessageList.Message" };

    /**
     * The first group holds the counts and the list node, the second the message node, and the
     * third the fields of each message, including messageID.
     */
    public final static String[][] mStrList_ChildNodeList = new String[][] {//
    { "totalRecordCount", "unreadRecordCount", "MessageList" },//
            { "Message" },//
            { "messageID", "messageType", "isRead", "fromUser", "fromUserName", "time", "content" } };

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
