// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): an example of the host's part. It
// initialises the SDK, opens a robot session, parses each attachment from its JSON, creates each
// message holder with its attachment and binds it into a view, rebinds a row when the SDK updates its
// message, opens each dialog and builds the title-bar menu. run() does all of it and returns what each
// piece shows.
package com.qiyukf.example;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgAdapter;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.message.attach.AttachParser;
import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.card.ImageRetryAttachment;
import com.qiyukf.unicorn.message.attach.card.RobotEvaluationAttachment;
import com.qiyukf.unicorn.message.card.AuditedTextAttachment;
import com.qiyukf.unicorn.message.card.EntryCardAttachment;
import com.qiyukf.unicorn.message.card.MsgIdAuditAttachment;
import com.qiyukf.unicorn.message.card.QueueAttachment;
import com.qiyukf.unicorn.message.system.DeviceInfo;
import com.qiyukf.unicorn.message.system.EvaluationAttachment;
import com.qiyukf.unicorn.message.system.QuitSessionAttachment;
import com.qiyukf.unicorn.message.system.WorksheetTemplateAttachment;
import com.qiyukf.unicorn.model.bot.product.ProductAndOrderList;
import com.qiyukf.unicorn.model.bot.product.ProductGroup;
import com.qiyukf.unicorn.model.msg.attachment.bot.LogisticAttachment;
import com.qiyukf.unicorn.model.msg.attachment.bot.MixAttachment;
import com.qiyukf.unicorn.model.msg.attachment.bot.OrderDetailAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.message.FormRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.reply.template.MixReplyAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.template.RobotCardAttachment;
import com.qiyukf.unicorn.ui.actionmenu.ActionMenuItem;
import com.qiyukf.unicorn.ui.actionmenu.ServiceActionMenu;
import com.qiyukf.unicorn.ui.card.BotCardDetailHolder;
import com.qiyukf.unicorn.ui.card.FormRequestHolder;
import com.qiyukf.unicorn.ui.card.LogisticMessageViewHolder;
import com.qiyukf.unicorn.ui.card.MixMessageViewHolder;
import com.qiyukf.unicorn.ui.card.MixReplyMessageViewHolder;
import com.qiyukf.unicorn.ui.card.OrderDetailMessageViewHolder;
import com.qiyukf.unicorn.ui.event.EntryCardViewHolder;
import com.qiyukf.unicorn.ui.event.EvaluationViewHolder;
import com.qiyukf.unicorn.ui.event.ImageRetryViewHolder;
import com.qiyukf.unicorn.ui.event.QueueViewHolder;
import com.qiyukf.unicorn.ui.event.RobotEvaluationViewHolder;
import com.qiyukf.unicorn.ui.product.ProductDetailDialog;
import com.qiyukf.unicorn.ui.product.ProductListDialog;
import com.qiyukf.unicorn.widget.dialog.CategoryDialog;
import com.qiyukf.unicorn.widget.dialog.DialogUtils;
import com.qiyukf.unicorn.widget.dialog.InputEvaluationDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Drives the chat SDK end to end the way a host screen would, and reports what each piece shows as
 * text lines. Host stands in for the message list: bind records each holder under its message
 * uuid, and onEvent rebinds that row when the SDK reports a status change for the same uuid. init
 * must run first, since it initialises Unicorn and moves the status observer from any earlier
 * Host, held in a static field, to the new one. Taps go through click and find, which search only
 * visible views by exact text, and image checks poll up to 250 times at 20 ms while letting the
 * main thread run.
 */
public final class ChatHostExample {
    public static final String SESSION = "ysf_example";
    public static final long ROBOT_ID = 7;

    public static final String ENTRY_CARD = "{\"message\":\"请选择咨询类型\",\"entries\":\"[{\\\"type\\\":1,\\\"id\\\":11,\\\"label\\\":\\\"还款\\\",\\\"entryid\\\":101},{\\\"type\\\":2,\\\"id\\\":12,\\\"label\\\":\\\"提现\\\",\\\"entryid\\\":102}]\"}";
    public static final String AUDITED_TEXT = "{\"type\":1,\"content\":\"{\\\"content\\\":\\\"第一行\\\\n第二行 &amp; 完\\\"}\",\"auditResult\":2,\"trashWords\":[\"x\"]}";
    public static final String MSG_ID_AUDIT = "{\"sessionId\":55,\"msgIdClient\":\"abc#123\",\"auditResult\":1}";
    public static final String QUIT_SESSION = "{\"sessionid\":55}";
    public static final String DEVICE_INFO = "{\"appKey\":\"k1\",\"brand\":\"acme\",\"os\":\"Android 15\",\"source\":1}";
    public static final String WORKSHEET = "{\"forms\":[{\"key\":\"phone\",\"label\":\"手机\",\"value\":\"13800000000\"}]}";
    public static final String QUEUE = "{\"message\":\"您前面还有 3 人\"}";
    public static final String IMAGE_RETRY = "{\"url\":\"https://img.example/a.png\"}";
    public static final String EVALUATION = "{\"sessionid\":55,\"message\":\"请评价本次服务\",\"evaluationConfig\":{\"timeout\":30,\"title\":\"服务评价\",\"type\":2,\"list\":[\"满意\",\"不满意\"]}}";
    public static final String ROBOT_EVALUATION = "{\"robotId\":7,\"evaluation\":1,\"inputAllowed\":true,\"summary\":\"还款说明\",\"text\":\"每月 8 日自动还款\",\"entries\":[{\"id\":1,\"question\":\"如何提前还款\"},{\"id\":2,\"question\":\"逾期怎么办\"}]}";
    public static final String ROBOT_CARD = "{\"card\":{\"list\":[{\"type\":\"text\",\"value\":\"订单 A100\"},{\"type\":\"text\",\"value\":\"已发货\"}],\"action\":{\"label\":\"查看详情\",\"type\":\"popup\"}},\"detail\":{\"title\":\"订单详情\",\"list\":[[{\"list\":[{\"value\":\"金额\"},{\"value\":\"¥20\"}]}]]}}";
    public static final String FORM_REQUEST = "{\"form\":[{\"type\":\"text\",\"label\":\"姓名\",\"value\":\"张三\"},{\"type\":\"image\",\"label\":\"凭证\",\"file\":{\"name\":\"receipt.png\",\"size\":2048,\"url\":\"https://img.example/r.png\"}}]}";
    public static final String LOGISTIC = "{\"label\":\"物流\",\"title\":{\"label\":\"顺丰 SF1\"},\"list\":[{\"message\":\"已签收\",\"time\":\"10:00\"},{\"message\":\"派送中\",\"time\":\"08:00\"},{\"message\":\"到达网点\",\"time\":\"06:00\"},{\"message\":\"已发货\",\"time\":\"昨天\"}],\"action\":{\"label\":\"查看物流\",\"target\":\"https://track.example/SF1\"}}";
    public static final String MIX = "{\"msgId\":9,\"list\":[{\"type\":\"text\",\"label\":\"以下是热门问题\"},{\"type\":\"button\",\"label\":\"转人工\",\"target\":\"转人工\"},{\"type\":\"richtext\",\"label\":\"<b>提示</b>\"}]}";
    public static final String MIX_REPLY = "{\"label\":\"您是不是想问\",\"question_list\":[{\"id\":31,\"text\":\"怎么绑卡\"},{\"id\":32,\"text\":\"怎么解绑\"}]}";
    public static final String ORDER_DETAIL = "{\"label\":\"订单\",\"status\":\"已支付\",\"userName\":\"张三\",\"address\":\"北京\",\"orderTitle\":\"商品清单\",\"url\":\"https://shop.example/o/1\",\"orderItems\":[\"刷卡器 x1\",\"贴纸 x2\"]}";
    public static final String PRODUCT_GROUPS = "{\"groups\":[{\"label\":\"商品\",\"list\":[{\"type\":\"0\",\"action\":\"block\",\"title\":\"刷卡器\",\"price\":\"¥99\"}]},{\"label\":\"订单\",\"list\":[{\"type\":\"0\",\"action\":\"url\",\"url\":\"https://shop.example/o/1\",\"title\":\"订单 A100\",\"price\":\"¥20\"}]}]}";

    private static Host current;

    /** The chat screen's side: records what the holders hand back to it, and rebinds a row whose message the SDK updates. */
    public static class Host implements MsgAdapter, MsgAdapter.EventListener, MsgAdapter.QueueListener,
            MsgAdapter.MessageService, MsgAdapter.MessageProxy, OnMessageItemClickListener, Observer<IMMessage> {
        private final Map<String, MsgViewHolderBase> rows = new HashMap<>();
        public final List<IMMessage> added = new ArrayList<>();
        public final List<IMMessage> sent = new ArrayList<>();
        public final List<String> urls = new ArrayList<>();
        public int retries, popups, queueCancels, refreshes;

        public EventListener getEventListener() { return this; }
        public QueueListener getQueueListener() { return this; }
        public MessageService getMessageService() { return this; }
        public MessageProxy getMessageProxy() { return this; }
        public void onRetry() { retries++; }
        public void onPopupShow() { popups++; }
        public void cancelQueue() { queueCancels++; }
        public void refresh() { refreshes++; }
        public void addMessage(IMMessage message) { added.add(message); }
        public void sendMessage(IMMessage message) { sent.add(message); }
        public void onURLClicked(Context context, String url) { urls.add(url); }

        public void onEvent(IMMessage message) {
            MsgViewHolderBase row = rows.get(message.getUuid());
            if (row != null) {
                row.refresh(message);
            }
        }
    }

    /** Unicorn.init with the host's options, and a session served by robot ROBOT_ID. */
    public static Host init(Context context, int categoryDialogStyle) {
        Host host = new Host();
        YSFOptions options = new YSFOptions();
        options.categoryDialogStyle = categoryDialogStyle;
        options.onMessageItemClickListener = host;
        Unicorn.init(context, "example-app-key", options);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        if (current != null) {
            observe.observeMsgStatus(current, false);
        }
        observe.observeMsgStatus(host, true);
        current = host;
        com.qiyukf.unicorn.Unicorn.getSessionManager().startSession(SESSION, ROBOT_ID, 0, 1);
        return host;
    }

    public static <T extends BaseAttachment> T parse(Class<T> type, String json) {
        return AttachParser.parse(type, json);
    }

    /** A message received in the example session. */
    public static IMMessage received(BaseAttachment attachment) {
        IMMessage message = MessageBuilder.createCustomMessage(SESSION, SessionTypeEnum.Ysf, attachment);
        message.setDirect(MsgDirectionEnum.In);
        return message;
    }

    /** Creates the holder's view and binds the message into it, as the message list does. */
    public static View bind(MsgViewHolderBase holder, Context context, Host host, IMMessage message) {
        View view = holder.getView(context, host);
        holder.refresh(message);
        host.rows.values().remove(holder);
        host.rows.put(message.getUuid(), holder);
        return view;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A 40x30 PNG in the app's cache folder. */
    private static File localImage(Context context) {
        File file = new File(context.getCacheDir(), "ysf_example.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    public static List<ProductGroup> productGroups() {
        return AttachParser.parse(ProductAndOrderList.class, PRODUCT_GROUPS).getGroups();
    }

    /**
     * Runs every piece on the example's input and returns one line per piece. latestDialog gives
     * the newest dialog shown (the host's window manager knows it; under Robolectric it is
     * ShadowDialog::getLatestDialog).
     */
    public static List<String> run(Activity activity, Supplier<Dialog> latestDialog) {
        Host host = init(activity, 1);
        List<String> out = new ArrayList<>();
        out.add("AuditedText: " + parse(AuditedTextAttachment.class, AUDITED_TEXT).getContent(activity));
        MsgIdAuditAttachment audit = parse(MsgIdAuditAttachment.class, MSG_ID_AUDIT);
        out.add("MsgIdAudit: msgId=" + audit.getMsgId() + " valid=" + audit.isValid());
        out.add("QuitSession: " + parse(QuitSessionAttachment.class, QUIT_SESSION).getContent(activity));
        out.add("EntryCard: " + parse(EntryCardAttachment.class, ENTRY_CARD).getContent(activity));
        out.add("DeviceInfo: " + parse(DeviceInfo.class, DEVICE_INFO).toJson(true));
        out.add("DeviceInfo(context): " + new DeviceInfo(activity).toJson(true));
        out.add("Worksheet: " + parse(WorksheetTemplateAttachment.class, WORKSHEET).toFormJson());

        Object[][] holders = {
                {new EntryCardViewHolder(), parse(EntryCardAttachment.class, ENTRY_CARD)},
                {new QueueViewHolder(), parse(QueueAttachment.class, QUEUE)},
                {new ImageRetryViewHolder(), parse(ImageRetryAttachment.class, IMAGE_RETRY)},
                {new EvaluationViewHolder(), parse(EvaluationAttachment.class, EVALUATION)},
                {new RobotEvaluationViewHolder(), parse(RobotEvaluationAttachment.class, ROBOT_EVALUATION)},
                {new BotCardDetailHolder(), parse(RobotCardAttachment.class, ROBOT_CARD)},
                {new FormRequestHolder(), parse(FormRequestAttachment.class, FORM_REQUEST)},
                {new LogisticMessageViewHolder(), parse(LogisticAttachment.class, LOGISTIC)},
                {new MixMessageViewHolder(), parse(MixAttachment.class, MIX)},
                {new MixReplyMessageViewHolder(), parse(MixReplyAttachment.class, MIX_REPLY)},
                {new OrderDetailMessageViewHolder(), parse(OrderDetailAttachment.class, ORDER_DETAIL)},
        };
        for (Object[] h : holders) {
            View view = bind((MsgViewHolderBase) h[0], activity, host, received((BaseAttachment) h[1]));
            out.add(h[0].getClass().getSimpleName() + ": " + texts(view));
        }
        out.add("CategoryDialog (opened by EntryCardViewHolder): " + texts(view(activity, latestDialog)));

        CategoryDialog category = new CategoryDialog(activity, Gravity.BOTTOM);
        category.setTitle("分类");
        category.setItems(new String[]{"A", "B"});
        category.show();
        out.add("CategoryDialog: " + texts(category.getWindow().getDecorView()));
        category.dismiss();
        DialogUtils.showListDialog(activity, "选择", new CharSequence[]{"拍照", "取消"}, null);
        out.add("ListDialog: " + texts(view(activity, latestDialog)));
        DialogUtils.showConfirmDialog(activity, "确定放弃编辑吗？", true, null);
        out.add("ConfirmDialog: " + texts(view(activity, latestDialog)));
        InputEvaluationDialog input = new InputEvaluationDialog(activity);
        input.setTextAndHint("原反馈", "请输入").show();
        out.add("InputEvaluationDialog: " + texts(input.getWindow().getDecorView()));
        input.dismiss();
        ProductDetailDialog detail = new ProductDetailDialog(activity);
        detail.setProduct(productGroups().get(0).getProducts().get(0));
        detail.show();
        out.add("ProductDetailDialog: " + texts(detail.getWindow().getDecorView()));
        detail.dismiss();
        ProductListDialog list = new ProductListDialog(activity, productGroups(), "商品与订单", "暂无");
        list.show();
        out.add("ProductListDialog: " + texts(list.getWindow().getDecorView()));
        list.dismiss();

        FrameLayout bar = new FrameLayout(activity);
        ServiceActionMenu menu = new ServiceActionMenu(bar);
        menu.setItems(null, Arrays.asList(new ActionMenuItem(ActionMenuItem.ItemType.HUMAN_SERVICE, null, true, "人工"),
                new ActionMenuItem(ActionMenuItem.ItemType.QUIT, null, true, "退出")));
        out.add("ServiceActionMenu: " + ((ViewGroup) bar.getChildAt(0)).getChildCount() + " view(s) in the bar");

        // Under Robolectric the process's Instrumentation stands for the system: it starts what the
        // chat screen starts and runs what is posted to the main thread.
        final Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
        View queue = bind(new QueueViewHolder(), activity, host, received(parse(QueueAttachment.class, QUEUE)));
        View cancel = queue.findViewById(R.id.ysf_btn_msg_event_base);
        cancel.performClick();
        out.add("QueueViewHolder after a tap on 退出排队: cancelQueue calls=" + host.queueCancels
                + ", button enabled=" + cancel.isEnabled());
        EvaluationAttachment evaluation = parse(EvaluationAttachment.class, EVALUATION);
        View row = bind(new EvaluationViewHolder(), activity, host, received(evaluation));
        click(row, "立即评价");
        click(view(activity, latestDialog), "满意");
        instrumentation.waitForIdleSync();
        out.add("EvaluationViewHolder after choosing 满意: sent " + com.qiyukf.unicorn.Unicorn.getSessionManager().getAccepted(SESSION)
                + ", evaluated=" + evaluation.isEvaluated() + ", row " + texts(row) + " (its button "
                + (row.findViewById(R.id.ysf_btn_msg_event_base).getVisibility() == View.VISIBLE ? "shown)" : "hidden)"));
        final List<Activity> started = new ArrayList<>();
        Context screen = new ContextWrapper(activity) {
            @Override
            public void startActivity(Intent intent) {
                started.add(instrumentation.startActivitySync(intent));
            }
        };
        String image = Uri.fromFile(localImage(activity)).toString();
        View mix = bind(new MixMessageViewHolder(), screen, host,
                received(parse(MixAttachment.class, "{\"list\":[{\"type\":\"image\",\"image\":\"" + image + "\"}]}")));
        ImageView imageRow = (ImageView) ((ViewGroup) mix.findViewById(R.id.ysf_message_mix_container)).getChildAt(0);
        out.add("MixMessageViewHolder image row " + image + ": " + describe(awaitImage(imageRow, instrumentation)));
        imageRow.performClick();
        Activity preview = started.get(0);
        ImageView previewImage = (ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        out.add(preview.getClass().getSimpleName() + " (opened by the image row): "
                + describe(awaitImage(previewImage, instrumentation)));
        preview.finish();
        return out;
    }

    /** The view's image once the app's image loader has shown it (it loads off the main thread), or null after 5 s. */
    private static Drawable awaitImage(ImageView view, Instrumentation instrumentation) {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            instrumentation.waitForIdleSync();
        }
        return view.getDrawable();
    }

    private static String describe(Drawable image) {
        return image == null ? "no image" : "shows a " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + " image";
    }

    /** Taps the view showing text, or its nearest ancestor that listens for clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null) {
            view.performClick();
        }
    }

    /** The first visible view whose text is text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View view(Activity activity, Supplier<Dialog> latestDialog) {
        Dialog dialog = latestDialog.get();
        return dialog == null ? new View(activity) : dialog.getWindow().getDecorView();
    }
}
