// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): collection helper.
package com.qiyukf.unicorn.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
