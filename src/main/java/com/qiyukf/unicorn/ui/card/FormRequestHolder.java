/*
 * Shows a submitted form inside a chat message as a vertical list of labelled entries. bindMessage
 * rebuilds the container from the attachment's items on every bind. Text items show a label and,
 * when present, a value; image items show a label and, when file JSON is present, a file name, a
 * formatted size and a tap target that opens the image URL in UrlImagePreviewActivity. A divider
 * view separates consecutive entries.
 */
package com.qiyukf.unicorn.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.util.JsonUtils;
import com.qiyukf.basesdk.util.file.FileUtils;
import com.qiyukf.basesdk.util.sys.ToastUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.message.FormRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.template.FormRequestTemplate.FormRequestItem;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 会话收取表单消息
 */
public class FormRequestHolder extends BaseMessageHolder {

    private LinearLayout container;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_request;
    }

    @Override
    protected void inflateContentView() {
        container = (LinearLayout) findViewById(R.id.ysf_message_form_request_container);
    }

    @Override
    protected final void bindMessage() {
        // Clearing first keeps a rebind from stacking a previous message's rows above the new
        // ones; a null item list therefore leaves the container empty.
        container.removeAllViews();
        FormRequestAttachment attachment = (FormRequestAttachment) message.getAttachment();
        List<FormRequestItem> items = attachment.getItems();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            FormRequestItem item = items.get(i);
            if (!item.isImage()) {
                View textView = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_text, container, false);
                TextView labelText = (TextView) textView.findViewById(R.id.ysf_message_form_item_label);
                TextView valueText = (TextView) textView.findViewById(R.id.ysf_message_form_item_text_value);
                labelText.setText(item.getLabel());
                String str = item.getValue();
                // A null or empty value hides the value view instead of showing a blank line,
                // leaving only the label.
                if (!TextUtils.isEmpty(str)) {
                    valueText.setVisibility(View.VISIBLE);
                    valueText.setText(str);
                } else {
                    valueText.setVisibility(View.GONE);
                }
                container.addView(textView);
            } else {
                View imageView = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_form_request_item_image, container, false);
                TextView labelText = (TextView) imageView.findViewById(R.id.ysf_message_form_item_label);
                View imageLayout = imageView.findViewById(R.id.ysf_message_form_item_image_layout);
                FileNameTextView imageName = (FileNameTextView) imageView.findViewById(R.id.ysf_message_form_item_image_name);
                TextView imageSize = (TextView) imageView.findViewById(R.id.ysf_message_form_item_image_size);
                labelText.setText(item.getLabel());
                JSONObject file = item.getFileJson();
                // Without file JSON only the label is shown; the image block is hidden and gets no
                // click listener.
                if (file != null) {
                    imageLayout.setVisibility(View.VISIBLE);
                    imageName.setFileName(JsonUtils.getString(file, "name"));
                    // The size is read as a long from the size key and turned into a readable
                    // string by FileUtils.formatFileSize.
                    imageSize.setText(FileUtils.formatFileSize(JsonUtils.getLong(file, "size")));
                    // Declared final so the click listener can still read it after bindMessage
                    // returns.
                    final String url = JsonUtils.getString(file, "url");
                    imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview opens only while isRobotValid holds; it gets a
                            // one-element list and starts at index 0, that single image.
                            if (isRobotValid()) {
                                ArrayList<String> images = new ArrayList<String>(1);
                                images.add(url);
                                UrlImagePreviewActivity.start(context, images, 0);
                            } else {
                                ToastUtil.showToast(R.string.ysf_robot_msg_invalid);
                            }
                        }
                    });
                } else {
                    imageLayout.setVisibility(View.GONE);
                }
                container.addView(imageView);
            }

            // A divider follows every entry except the last, so three items give two dividers.
            if (i < items.size() - 1) {
                View divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, container, false);
                container.addView(divider);
            }
        }
    }

}
