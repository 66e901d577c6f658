/*
 * Renders a mixed bot message as a vertical stack of views, one per item of a MixAttachment, in
 * list order. An item becomes an image that opens a preview, a button-styled text for quick
 * evaluations, categories and buttons, a plain text, or a rich text with touch handling. Button
 * colors come from the UICustomization options or the custom theme, falling back to built-in
 * resources. Buttons are disabled when isMessageValid is false at bind time. Every item after the
 * first gets a 10dp top margin.
 */
package com.qiyukf.unicorn.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.util.ui.ScreenUtil;
import com.qiyukf.basesdk.util.ui.ToastUtil;
import com.qiyukf.nim.uikit.UIKitImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.model.msg.attachment.bot.MixAttachment;
import com.qiyukf.unicorn.theme.ThemeDrawableUtil;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.util.RichTextUtil;

import java.util.ArrayList;

public class MixMessageViewHolder extends BaseMessageHolder {

    private LinearLayout mixContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix;
    }

    @Override
    protected void inflateContentView() {
        mixContainer = (LinearLayout) findViewById(R.id.ysf_message_mix_container);
    }

    @Override
    protected final void bindContentView() {
        // 清理mixContainer内所有view
        mixContainer.removeAllViews();
        final MixAttachment attachment = (MixAttachment) message.getAttachment();
        // The index is kept because the spacing step below leaves the first item without a top
        // margin.
        for (int i = 0; i < attachment.getItems().size(); i++) {
            final MixAttachment.Item item = attachment.getItems().get(i);
            View itemView;
            if (item.isImage()) {        // 图片
                final ImageView imageView = (ImageView) LayoutInflater.from(context)
                        .inflate(R.layout.ysf_message_item_bot_image, mixContainer, false);
                UIKitImageLoader.displayImage(item.getImageUrl(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The preview gets a one-element list holding this image's URL and starts
                        // at index 0.
                        final ArrayList<String> photos = new ArrayList<>(1);
                        photos.add(item.getImageUrl());
                        UrlImagePreviewActivity.start(context, photos, 0);
                    }
                });

                itemView = imageView;
            } else if (item.isQuickEvaluation() || item.isCategory() || item.isButton()) {  // 快速评价、分类（等价于按钮）、按钮
                final TextView textView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.ysf_message_item_bot_button, mixContainer, false);

                final UICustomization uiCustomization = UnicornManager.getOptions().uiCustomization;

                // A missing customization or a robotBtnTextColor of 0 counts as unset and falls
                // back to white text.
                if (uiCustomization == null || uiCustomization.robotBtnTextColor == 0) {
                    textView.setTextColor(context.getResources().getColor(R.color.ysf_white));
                } else {
                    textView.setTextColor(uiCustomization.robotBtnTextColor);
                }

                // The theme background is applied only when custom themes are enabled and the
                // inflated button has a background; in that case a drawable built from the theme's
                // primary color replaces it and the customization background is not used, while
                // the text color chosen above still applies.
                if (com.qiyukf.unicorn.theme.ThemeManager.getInstance().isCustomThemeEnabled() && textView.getBackground() != null) {
                    textView.setBackgroundDrawable(ThemeDrawableUtil.createBackground(com.qiyukf.unicorn.theme.ThemeManager.getInstance().getThemeConfig().getPrimaryColor()));
                } else {
                    // As with the text color, a robotBtnBack of 0 counts as unset and selects the
                    // default button drawable.
                    if (uiCustomization == null || uiCustomization.robotBtnBack == 0) {
                        textView.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
                    } else {
                        textView.setBackgroundResource(uiCustomization.robotBtnBack);
                    }
                }

                textView.setText(item.getText());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Non-evaluation items pass their target to handleAction; quick
                        // evaluations check validity again at click time, since the enabled state
                        // below is set only when binding, then send target, params and text
                        // through sendEvaluation or show a toast.
                        if (!item.isQuickEvaluation()) {
                            handleAction(item.getTarget());
                          } else {
                            if (isMessageValid()) {
                                sendEvaluation(item.getTarget(), item.getParams(), item.getText());
                            } else {
                                ToastUtil.showToast(R.string.ysf_robot_msg_invalid);
                            }
                        }
                    }
                });

                // Enabled state mirrors validity at bind time; a later rebind with a valid message
                // enables the button again.
                if (!isMessageValid()) {
                    textView.setEnabled(false);
                } else {
                    textView.setEnabled(true);
                }

                itemView = textView;
            } else {
                if (!item.isRichText()) {  // 文本
                    final TextView textView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.ysf_message_item_bot_text, mixContainer, false);
                    textView.setText(item.getText());

                    itemView = textView;
                } else {   // 富文本
                    final TextView textView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.ysf_message_item_bot_text, mixContainer, false);
                    // Embedded images are capped at this dimension's width, and the session and
                    // attachment message ids are passed along with the text.
                    int maxRichImageWidth = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
                    RichTextUtil.setRichText(textView, item.getText(), maxRichImageWidth, message.getSessionId(), attachment.getMessageId());
                    // The instance from getInstance is given this attachment's message id before
                    // being attached as the touch listener.
                    com.qiyukf.nim.uikit.session.helper.RichTextTouchHelper helper = com.qiyukf.nim.uikit.session.helper.RichTextTouchHelper.getInstance();
                    helper.setMessageId(attachment.getMessageId());
                    textView.setOnTouchListener(helper);
                    
                    itemView = textView;
                }
            }

            // 加上item间间距
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (i > 0) {
                layoutParams.setMargins(0, ScreenUtil.dip2px(10.0F), 0, 0);
            }
            mixContainer.addView(itemView);
        }
    }
}
