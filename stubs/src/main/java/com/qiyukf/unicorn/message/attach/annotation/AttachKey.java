// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): attachment annotation read by AttachParser.
package com.qiyukf.unicorn.message.attach.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AttachKey {
    String value();
}
