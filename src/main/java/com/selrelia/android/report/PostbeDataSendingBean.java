package com.selrelia.android.report;

import org.xutils.db.annotation.Table;

/**
 * An event taken into a batch that is being sent (table POSTBE_SENDING).
 */
@Table(name = "POSTBE_SENDING")
public class PostbeDataSendingBean extends PostbeDatabaseBean {

    public PostbeDataSendingBean() {
    }

    PostbeDataSendingBean(PostbeData data) {
        super(data);
    }

    @Override
    public String toString() {
        return "Sending " + super.toString();
    }
}
