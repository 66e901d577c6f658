// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): a question listed under a robot answer.
package com.qiyukf.unicorn.model;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class RobotEntry {
    @AttachKey("id")
    public long id;
    @AttachKey("question")
    public String text;
    @AttachKey("name")
    public String name;
}
