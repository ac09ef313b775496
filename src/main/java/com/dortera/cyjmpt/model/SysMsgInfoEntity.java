/*
 * Holds one system message, with its id, content, read status and creation time, plus a boolean
 * click flag, all behind plain accessors.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;

/**
 * 系统消息列表
 */

public class SysMsgInfoEntity implements Serializable {
    /**
     * click defaults to false until setClick runs, while is_read is a String, so read status is
     * compared as text rather than as a boolean.
     */
    private boolean click;
    private String msg_id;
    private String is_read;
    private String content;
    private String created_at;

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public boolean getClick() {
        return click;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
