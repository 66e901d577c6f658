package com.selrelia.android.report;

import org.xutils.db.annotation.Table;

/**
 * A recorded event waiting to be sent (table POSTBE_WAITING).
 */
@Table(name = "POSTBE_WAITING")
public class PostbeDataWaitingBean extends PostbeDatabaseBean {

    public PostbeDataWaitingBean() {
    }

    PostbeDataWaitingBean(PostbeData data) {
        super(data);
    }

    @Override
    public String toString() {
        return "Waiting " + super.toString();
    }
}
