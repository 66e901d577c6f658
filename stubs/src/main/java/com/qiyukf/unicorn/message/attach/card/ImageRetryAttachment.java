// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): "connection failed" notice with an image, retried on request.
package com.qiyukf.unicorn.message.attach.card;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class ImageRetryAttachment extends BaseAttachment {
    @AttachKey("url")
    private String url;
    @AttachKey("retrying")
    private boolean retrying;

    public String getUrl() { return url; }
    public boolean isRetrying() { return retrying; }
    public void markRetrying() { retrying = true; }
}
