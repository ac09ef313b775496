/*
 * Models a chat history response as nested value classes. The top level holds real_name,
 * request_id and a ResultEntity, which holds a MessagesEntity and a next_key. The chain continues
 * down to a list of message items, each with a value String and a type String. Every class is a
 * Serializable static nested type with only getters and setters, so no level checks or fills in
 * data. Reaching one item's text takes
 * getResult().getMessages().getRoaming_message().get(i).getContent_list().getRoaming_message_item().get(j).getValue().
 * Any step returns null if its setter was never called.
 */
package com.dortera.cyjmpt.model;

import java.io.Serializable;
import java.util.List;

public class ChatdetailInfoEntity  implements Serializable {
    private String real_name;
    private String request_id;
    private ResultEntity result;

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRequest_id() {
        return request_id;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {
        private MessagesEntity messages;
        /**
         * next_key is only stored as a String; nothing in these classes acts on it.
         */
        private String next_key;

        public void setMessages(MessagesEntity messages) {
            this.messages = messages;
        }

        public void setNext_key(String next_key) {
            this.next_key = next_key;
        }

        public MessagesEntity getMessages() {
            return messages;
        }

        public String getNext_key() {
            return next_key;
        }

        public static class MessagesEntity implements Serializable {
            /**
             * A null list and an empty list here both mean no messages, and callers need to handle
             * both.
             */
            private List<RoamingMessageEntity> roaming_message;

            public void setRoaming_message(List<RoamingMessageEntity> roaming_message) {
                this.roaming_message = roaming_message;
            }

            public List<RoamingMessageEntity> getRoaming_message() {
                return roaming_message;
            }

            public static class RoamingMessageEntity implements Serializable {
                /**
                 * The content is wrapped in ContentListEntity rather than held as a bare list, so
                 * one more getter call sits between a message and its items.
                 */
                private ContentListEntity content_list;
                /**
                 * time is an int and uuid is a long, so time holds only 32-bit values while uuid
                 * can take the full 64-bit range.
                 */
                private int time;
                private long uuid;
                /**
                 * type and direction are ints passed through unchanged. The item-level type below
                 * is a String instead, so the two are not interchangeable.
                 */
                private int type;
                private int direction;

                public void setTime(int time) {
                    this.time = time;
                }

                public void setUuid(long uuid) {
                    this.uuid = uuid;
                }

                public void setContent_list(ContentListEntity content_list) {
                    this.content_list = content_list;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setDirection(int direction) {
                    this.direction = direction;
                }

                public int getTime() {
                    return time;
                }

                public long getUuid() {
                    return uuid;
                }

                public ContentListEntity getContent_list() {
                    return content_list;
                }

                public int getType() {
                    return type;
                }

                public int getDirection() {
                    return direction;
                }

                public static class ContentListEntity implements Serializable {
                    private List<RoamingMessageItemEntity> roaming_message_item;

                    public void setRoaming_message_item(List<RoamingMessageItemEntity> roaming_message_item) {
                        this.roaming_message_item = roaming_message_item;
                    }

                    public List<RoamingMessageItemEntity> getRoaming_message_item() {
                        return roaming_message_item;
                    }

                    public static class RoamingMessageItemEntity implements Serializable {
                        private String value;
                        private String type;

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public String getValue() {
                            return value;
                        }

                        public String getType() {
                            return type;
                        }
                    }
                }
            }
        }
    }
}
