/*
 * Binds each chat message view holder to a parsed attachment through ChatHostExample.bind,
 * wrapping the attachment with received, then clicks through the resulting view by its text.
 * Outcomes are read from three places: the attachment's own state flags, the counters and lists on
 * host (urls, sent, added, retries, queueCancels, refreshes, popups), and SDK-wide state such as
 * the session manager, toasts and started activities. Each test calls setUp itself; only the
 * entry-card test passes 1, the rest pass 0. Several tests change session state after binding to
 * check how a click behaves once the session has moved on.
 */
package com.qiyukf;

import static com.qiyukf.example.ChatHostExample.bind;
import static com.qiyukf.example.ChatHostExample.parse;
import static com.qiyukf.example.ChatHostExample.received;
import static com.qiyukf.example.ChatHostExample.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.qiyukf.example.ChatHostExample;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.message.attach.card.ImageRetryAttachment;
import com.qiyukf.unicorn.message.attach.card.RobotEvaluationAttachment;
import com.qiyukf.unicorn.message.attach.system.RobotQuestionMessage;
import com.qiyukf.unicorn.message.card.EntryCardAttachment;
import com.qiyukf.unicorn.message.card.QueueAttachment;
import com.qiyukf.unicorn.message.system.EvaluationAttachment;
import com.qiyukf.unicorn.model.msg.attachment.bot.LogisticAttachment;
import com.qiyukf.unicorn.model.msg.attachment.bot.MixAttachment;
import com.qiyukf.unicorn.model.msg.attachment.bot.OrderDetailAttachment;
import com.qiyukf.unicorn.model.msg.attachment.request.MixReplyRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.message.FormRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.reply.template.MixReplyAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.template.RobotCardAttachment;
import com.qiyukf.unicorn.storage.SessionPreferences;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each message holder created with its attachment and bound into a view, as the message list does. */
@RunWith(RobolectricTestRunner.class)
public class QiyukfHoldersTest extends QiyukfTestSupport {

    @Test
    public void entryCardSendsOneChoiceAndOpensTheCategoryDialogOnce() {
        setUp(1);
        EntryCardAttachment card = parse(EntryCardAttachment.class, ChatHostExample.ENTRY_CARD);
        // Binding alone is expected to render the prompt and both choices, open the category
        // dialog with the same rows plus a close label, and mark the card shown.
        View view = bind(new EntryCardViewHolder(), activity, host, received(card));
        assertEquals(asList("请选择咨询类型", "还款", "提现"), texts(view));
        assertEquals(asList("请选择咨询类型", "关闭", "还款", "提现"), texts(dialogView()));
        assertTrue(card.isShown());

        // Choosing in the card makes it unclickable, so the card takes only one answer.
        click(view, "提现");
        assertFalse(card.isClickable());
    }

    @Test
    public void queueCancelGoesToTheHostOnceAndDisablesTheRowAtOnce() {
        setUp(0);
        // A single click must reach the host exactly once, mark the queue cancelled and disable
        // the shared event button straight away.
        QueueAttachment queue = parse(QueueAttachment.class, ChatHostExample.QUEUE);
        View view = bind(new QueueViewHolder(), activity, host, received(queue));
        assertEquals(asList("您前面还有 3 人", "退出排队"), texts(view));
        click(view, "退出排队");
        assertEquals(1, host.queueCancels);
        assertTrue(queue.isCancelled());
        assertFalse(view.findViewById(R.id.ysf_btn_msg_event_base).isEnabled());
    }

    @Test
    public void imageRetryAsksTheHostToReconnect() {
        setUp(0);
        // Mirrors the queue case: one host retry, the attachment flagged as retrying, and the
        // shared event button disabled.
        ImageRetryAttachment retry = parse(ImageRetryAttachment.class, ChatHostExample.IMAGE_RETRY);
        View view = bind(new ImageRetryViewHolder(), activity, host, received(retry));
        click(view, "重新连接");
        assertEquals(1, host.retries);
        assertTrue(retry.isRetrying());
        assertFalse(view.findViewById(R.id.ysf_btn_msg_event_base).isEnabled());
    }

    @Test
    public void evaluationChosenInTheSdksEvaluationIsSentAndShown() {
        setUp(0);
        // With no host listener set, the SDK's own dialog opens; choosing an option must record
        // JSON with session id 55 against the sample session, flag the attachment evaluated and
        // leave only the prompt in the view.
        EvaluationAttachment evaluation = parse(EvaluationAttachment.class, ChatHostExample.EVALUATION);
        View view = bind(new EvaluationViewHolder(), activity, host, received(evaluation));
        assertEquals(asList("请评价本次服务", "立即评价"), texts(view));
        click(view, "立即评价");
        click(dialogView(), "满意");
        assertEquals(asList("{\"sessionid\":55,\"evaluation\":\"满意\"}"),
                Unicorn.getSessionManager().getAccepted(ChatHostExample.SESSION));
        assertTrue(evaluation.isEvaluated());
        assertEquals(asList("请评价本次服务"), texts(view));
    }

    @Test
    public void evaluationGoesToTheHostListenerWhenOneIsSet() {
        setUp(0);
        final EvaluationOpenEntry[] opened = new EvaluationOpenEntry[1];
        // Once a listener is registered the click goes to it, with an entry carrying the title,
        // session id 55 and the sample session as exchange.
        EvaluationApi.getInstance().setOnEvaluationEventListener((entry, context) -> opened[0] = entry);
        View view = bind(new EvaluationViewHolder(), activity, host,
                received(parse(EvaluationAttachment.class, ChatHostExample.EVALUATION)));
        click(view, "立即评价");
        assertEquals("服务评价", opened[0].getTitle());
        assertEquals(55, opened[0].getSessionId());
        assertEquals(ChatHostExample.SESSION, opened[0].getExchange());
    }

    @Test
    public void evaluationAfterTheTimeoutOnlyWarns() {
        setUp(0);
        // Saves session 56's time as 31 × 60 × 1000 ms, which is 31 minutes in the past, and
        // rebinds the sample with sessionid 55 replaced by 56, so the click must only toast that
        // the evaluation timed out.
        SessionPreferences.saveSessionTime("56", System.currentTimeMillis() - 31 * 60 * 1000);
        View view = bind(new EvaluationViewHolder(), activity, host, received(parse(EvaluationAttachment.class,
                ChatHostExample.EVALUATION.replace("\"sessionid\":55", "\"sessionid\":56"))));
        click(view, "立即评价");
        assertEquals("评价已超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evaluationLabelsFollowTheState() {
        setUp(0);
        // Minimal JSON drives the button: evaluated and modifiable gives the modify label, while
        // evaluated and locked hides the button.
        String json = "{\"evaluated\":true,\"modifiable\":true,\"evaluationConfig\":{}}";
        View view = bind(new EvaluationViewHolder(), activity, host, received(parse(EvaluationAttachment.class, json)));
        assertEquals("修改评价", ((android.widget.Button) view.findViewById(R.id.ysf_btn_msg_event_base)).getText().toString());
        json = "{\"evaluated\":true,\"locked\":true,\"evaluationConfig\":{}}";
        view = bind(new EvaluationViewHolder(), activity, host, received(parse(EvaluationAttachment.class, json)));
        assertEquals(View.GONE, view.findViewById(R.id.ysf_btn_msg_event_base).getVisibility());
    }

    @Test
    public void robotAnswerIsRatedAndAsksForFeedback() {
        setUp(0);
        // The answer starts with evaluation 1 (see the next test); useful sets 2 and useless sets
        // 3, and the useless click also refreshes the host once and opens a feedback dialog with a
        // submit button.
        RobotEvaluationAttachment answer = parse(RobotEvaluationAttachment.class, ChatHostExample.ROBOT_EVALUATION);
        View view = bind(new RobotEvaluationViewHolder(), activity, host, received(answer));
        assertEquals(asList("还款说明", "每月 8 日自动还款", "有用", "没用", "如何提前还款", "逾期怎么办"), texts(view));

        click(view, "有用");
        assertEquals(2, answer.getEvaluation());
        click(view, "没用");
        assertEquals(3, answer.getEvaluation());
        assertEquals(1, host.refreshes);
        assertNotNull(find(dialogView(), "提交"));

        // A suggested question is sent by adding a RobotQuestionMessage to host.added, whose JSON
        // holds the question text.
        click(view, "逾期怎么办");
        RobotQuestionMessage question = (RobotQuestionMessage) host.added.get(0).getAttachment();
        assertTrue(question.toJson(true).contains("逾期怎么办"));
    }

    @Test
    public void robotAnswerOfAnotherRobotCannotBeRated() {
        setUp(0);
        RobotEvaluationAttachment answer = parse(RobotEvaluationAttachment.class, ChatHostExample.ROBOT_EVALUATION);
        View view = bind(new RobotEvaluationViewHolder(), activity, host, received(answer));
        // The sample session is restarted after binding with different arguments, and the rating
        // click must then only toast and leave the evaluation at 1.
        Unicorn.getSessionManager().startSession(ChatHostExample.SESSION, 8, 0, 1);
        click(view, "有用");
        assertEquals("当前不能评价该回答", ShadowToast.getTextOfLatestToast());
        assertEquals(1, answer.getEvaluation());
    }

    @Test
    public void botCardShowsItsBodyAndOpensTheDetail() {
        setUp(0);
        // The detail click is expected to open one host popup and dim the activity window to alpha
        // 0.3.
        View view = bind(new BotCardDetailHolder(), activity, host,
                received(parse(RobotCardAttachment.class, ChatHostExample.ROBOT_CARD)));
        assertEquals(asList("订单 A100", "已发货", "查看详情"), texts(view));
        click(view, "查看详情");
        assertEquals(1, host.popups);
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void formRequestShowsFieldsAndPreviewsTheImage() {
        setUp(0);
        // Field label and value plus the image's name and size are rendered; clicking the file
        // name starts UrlImagePreviewActivity from the activity.
        View view = bind(new FormRequestHolder(), activity, host,
                received(parse(FormRequestAttachment.class, ChatHostExample.FORM_REQUEST)));
        assertEquals(asList("姓名", "张三", "凭证", "receipt.png", "2.0 KB"), texts(view));
        click(view, "receipt.png");
        assertEquals(UrlImagePreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logisticShowsThreeStepsUntilExpanded() {
        setUp(0);
        // Only three steps are listed before expanding; 查看更多 adds the rest, including 已发货, and
        // sets expanded, and 查看物流 hands the tracking link to the host.
        LogisticAttachment logistic = parse(LogisticAttachment.class, ChatHostExample.LOGISTIC);
        View view = bind(new LogisticMessageViewHolder(), activity, host, received(logistic));
        assertEquals(asList("物流", "顺丰 SF1", "已签收", "10:00", "派送中", "08:00", "到达网点", "06:00", "查看更多", "查看物流"), texts(view));
        click(view, "查看更多");
        assertTrue(texts(view).contains("已发货"));
        assertTrue(logistic.isExpanded());
        click(view, "查看物流");
        assertEquals(asList("https://track.example/SF1"), host.urls);
    }

    @Test
    public void mixShowsItemsAndSendsTheButtonTarget() {
        setUp(0);
        // The button's target text is sent as the content of the first message in host.sent.
        View view = bind(new MixMessageViewHolder(), activity, host, received(parse(MixAttachment.class, ChatHostExample.MIX)));
        assertEquals(asList("以下是热门问题", "转人工", "提示"), texts(view));
        click(view, "转人工");
        assertEquals("转人工", host.sent.get(0).getContent());
    }

    @Test
    public void mixReplySendsThePickedQuestion() {
        setUp(0);
        // Picking a question sends a MixReplyRequestAttachment whose JSON carries the picked
        // question's id 32.
        View view = bind(new MixReplyMessageViewHolder(), activity, host,
                received(parse(MixReplyAttachment.class, ChatHostExample.MIX_REPLY)));
        assertEquals(asList("您是不是想问", "怎么绑卡", "怎么解绑"), texts(view));
        click(view, "怎么解绑");
        IMMessage sent = host.sent.get(0);
        assertTrue(sent.getAttachment() instanceof MixReplyRequestAttachment);
        assertTrue(sent.getAttachment().toJson(true).contains("\"id\":32"));
    }

    @Test
    public void mixReplyOfAClosedSessionOnlyWarns() {
        setUp(0);
        View view = bind(new MixReplyMessageViewHolder(), activity, host,
                received(parse(MixReplyAttachment.class, ChatHostExample.MIX_REPLY)));
        // Restarting the session with zeros after binding makes the click send nothing and only
        // toast that the message is no longer valid.
        Unicorn.getSessionManager().startSession(ChatHostExample.SESSION, 0, 0, 0);
        click(view, "怎么绑卡");
        assertTrue(host.sent.isEmpty());
        assertEquals("该消息已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDetailHandsTheLinkToTheHost() {
        setUp(0);
        // The header, status and item lines are rendered, and clicking the status row is expected
        // to hand the order link to host.urls.
        View view = bind(new OrderDetailMessageViewHolder(), activity, host,
                received(parse(OrderDetailAttachment.class, ChatHostExample.ORDER_DETAIL)));
        assertEquals(asList("订单", "已支付", "张三", "北京", "商品清单", "刷卡器 x1", "贴纸 x2"), texts(view));
        click(view, "已支付");
        assertEquals(asList("https://shop.example/o/1"), host.urls);
    }
}
