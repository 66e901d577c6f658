// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): receiver of the events a host observes.
package com.qiyukf.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
