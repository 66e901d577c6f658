package com.velvovik.library.data;

/** A chat message to show as a notification while no screen of the app is visible. */
public class ChatNotificationData {
    private final String sender;
    private final String title;
    private final String content;
    private final String memberName;

    public ChatNotificationData(String sender, String title, String content, String memberName) {
        this.sender = sender;
        this.title = title;
        this.content = content;
        this.memberName = memberName;
    }

    public String getSender() { return sender; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getMemberName() { return memberName; }
}
