/*
 * Parses each chat attachment type from JSON through ChatHostExample.parse or AttachParser.parse
 * and checks the fields and display text the result reports. setUp(0) from QiyukfTestSupport runs
 * before every test and supplies the activity used to resolve text. Cases pair the sample JSON in
 * ChatHostExample with short hand-written JSON that leaves fields out, so the fallbacks are pinned
 * as well.
 */
package com.qiyukf;

import static com.qiyukf.example.ChatHostExample.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.example.ChatHostExample;
import com.qiyukf.unicorn.message.attach.AttachParser;
import com.qiyukf.unicorn.message.card.AuditedTextAttachment;
import com.qiyukf.unicorn.message.card.EntryCardAttachment;
import com.qiyukf.unicorn.message.card.MsgIdAuditAttachment;
import com.qiyukf.unicorn.message.system.DeviceInfo;
import com.qiyukf.unicorn.message.system.QuitSessionAttachment;
import com.qiyukf.unicorn.message.system.WorksheetTemplateAttachment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each attachment parsed from its JSON, as the SDK does when a message arrives. */
@RunWith(RobolectricTestRunner.class)
public class QiyukfAttachmentsTest extends QiyukfTestSupport {

    @Before
    public void before() {
        setUp(0);
    }

    @Test
    public void auditedTextShowsTheInnerContentAsPlainText() {
        // The sample's content is expected to flatten to one plain line, while a bare content
        // field passes through unchanged.
        assertEquals("第一行 第二行 & 完", parse(AuditedTextAttachment.class, ChatHostExample.AUDITED_TEXT).getContent(activity));
        assertEquals("原文", parse(AuditedTextAttachment.class, "{\"type\":0,\"content\":\"原文\"}").getContent(activity));
    }

    @Test
    public void msgIdAuditTakesTheIdAfterTheHash() {
        // The sample yields id "123" with audit result 1 and is valid; JSON holding only
        // msgIdClient must be invalid, and JSON without msgIdClient gives a null id.
        MsgIdAuditAttachment audit = parse(MsgIdAuditAttachment.class, ChatHostExample.MSG_ID_AUDIT);
        assertEquals("123", audit.getMsgId());
        assertEquals(1, audit.getAuditResult());
        assertTrue(audit.isValid());
        assertFalse(parse(MsgIdAuditAttachment.class, "{\"msgIdClient\":\"abc#123\"}").isValid());
        assertNull(parse(MsgIdAuditAttachment.class, "{\"sessionId\":5}").getMsgId());
    }

    @Test
    public void quitSessionFallsBackToTheTip() {
        // The sample yields a fixed bracketed text, while JSON with only a message field returns
        // that message.
        assertEquals("[会话已结束]", parse(QuitSessionAttachment.class, ChatHostExample.QUIT_SESSION).getContent(activity));
        assertEquals("客服已离开", parse(QuitSessionAttachment.class, "{\"message\":\"客服已离开\"}").getContent(activity));
    }

    @Test
    public void entryCardParsesEntriesAndKeepsItsLocalState() throws Exception {
        EntryCardAttachment card = parse(EntryCardAttachment.class, ChatHostExample.ENTRY_CARD);
        assertEquals(2, card.getEntryList().size());
        assertEquals(102, card.getEntryList().get(1).entryId);
        assertEquals("请选择咨询类型\r\n还款\r\n提现", card.getText(activity));
        assertTrue(card.isClickable());

        // Disabling and marking shown, then serializing with toJson(false) and parsing again, must
        // keep both flags; toJson(true) must omit clickable, so that flag survives only the false
        // form.
        card.disableClickable();
        card.markShown();
        EntryCardAttachment stored = AttachParser.parse(EntryCardAttachment.class, card.toJson(false));
        assertFalse(stored.isClickable());
        assertTrue(stored.isShown());
        assertFalse(new JSONObject(card.toJson(true)).has("clickable"));
    }

    @Test
    public void deviceInfoCollectsTheDeviceAndTheAppKey() throws Exception {
        // DeviceInfo is built from the activity rather than parsed, and its JSON is read back to
        // check each field.
        JSONObject json = new JSONObject(new DeviceInfo(activity).toJson(true));
        assertEquals("example-app-key", json.getString("appKey"));
        assertEquals("Android " + android.os.Build.VERSION.RELEASE, json.getString("os"));
        assertEquals(1, json.getInt("source"));
        assertEquals(208, json.getInt("cmd"));
    }

    @Test
    public void worksheetBuildsTheFormJson() throws Exception {
        // toFormJson on the parsed sample must carry the fixed template id and the first form
        // field's value.
        JSONObject form = parse(WorksheetTemplateAttachment.class, ChatHostExample.WORKSHEET).toFormJson();
        assertEquals("ysf_template_auto_worksheet", form.getString("id"));
        assertEquals("13800000000", form.getJSONArray("forms").getJSONObject(0).getString("value"));
    }
}
