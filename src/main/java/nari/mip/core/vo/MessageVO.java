/*
 * Carries one message between JSON text and the Message model. fromJSONString and toJSONString
 * convert through JsonUtil, translate copies the fields out to a new Message, and fill copies them
 * back in from one. Identity rests on messageID alone, so equals and hashCode agree, and two
 * instances with the same ID match however their other fields differ.
 */
package nari.mip.core.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import nari.mip.core.model.Message;
import nari.mip.core.util.JsonUtil;

/**
 * 消息信息
 */

public class MessageVO implements Serializable {
    private static final long serialVersionUID = -8868615329362596308L;

    /**
     * Sole key for equals and hashCode; two instances whose IDs are both null count as equal.
     */
    private String messageID = null;
    //消息标题
    private String title = null;

    //消息内容
    private String content = null;

    //消息发送者
    private String sender = null;

    //消息接受者
    private String receiver = null;

    //消息发送时间
    private Timestamp date = null;

    //消息等级
    private int level = 1;

    //消息状态
    private int state = 0;

    //消息类别
    private int type = 2;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String p_messageID) {
        this.messageID = p_messageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String p_title) {
        this.title = p_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String p_content) {
        this.content = p_content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String p_sender) {
        this.sender = p_sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String p_receiver) {
        this.receiver = p_receiver;
    }

    public Timestamp getDate() {
        return date;
    }

    public void setDate(Timestamp p_date) {
        this.date = p_date;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int p_level) {
        this.level = p_level;
    }

    /**
     * Access method for the state property.
     *
     * @return the current value of the state property
     */
    public int getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param p_state the new value of the state property
     */
    public void setState(int p_state) {
        this.state = p_state;
    }

    /**
     * Access method for the type property.
     *
     * @return the current value of the type property
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param p_type the new value of the type property
     */
    public void setType(int p_type) {
        this.type = p_type;
    }

    @Override
    public boolean equals(Object p_Object) {
        if (p_Object == null)
            return false;
        if (p_Object instanceof MessageVO) {
            MessageVO info = (MessageVO) p_Object;
            // A null ID on this side matches only another null ID, which also keeps the equals
            // call below from running on null.
            if (this.getMessageID() == null)
                return info.getMessageID() == null;
            return this.getMessageID().equals(info.getMessageID());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Null IDs hash to 0, which matches the null-equals-null rule in equals.
        return this.getMessageID() == null ? 0 : this.getMessageID().hashCode();
    }

    /**
     * Parsing is left to JsonUtil, so the result's fields are whatever that utility maps onto
     * MessageVO.
     */
    public static MessageVO fromJSONString(String jsonString) {
        return JsonUtil.parseObject(jsonString, MessageVO.class);
    }

    public String toJSONString() {
        return JsonUtil.toJSONString(this);
    }

    /**
     * Builds a new Message on each call. receiver and sender go to the recipient and sender ID
     * setters, send mode is fixed to PUSH, and state is not passed on.
     */
    public Message translate() {
        Message msg = new Message();
        msg.setMessageID(messageID);
        msg.setContent(content);
        msg.setLevel(level);
        msg.setRecieverID(receiver);
        msg.setSendDate(date);
        msg.setTitle(title);
        msg.setType(type);
        msg.setSenderID(sender);
        msg.setSendMode("PUSH");
        return msg;
    }

    /**
     * Overwrites this object's fields from p_message. state is not read, so it keeps its current
     * value, which is 0 unless set. A null p_message throws NullPointerException at the first
     * getter.
     */
    public void fill(Message p_message) {
        this.messageID = p_message.getMessageID();
        this.title = p_message.getTitle();
        this.content = p_message.getContent();
        this.sender = p_message.getSenderID();
        this.receiver = p_message.getRecieverID();
        this.date = p_message.getSendDate();
        this.level = p_message.getLevel();
        this.type = p_message.getType();
    }
}
