/*
 * Represents a card message that carries a prompt text, a list of selectable entries and optional
 * shop data. The entries and shop fields hold JSON strings. afterParse turns them into EntryItem
 * and ShopInfo objects and settles the clickable flag, so getEntryList and getShopInfo return null
 * until it has run or when the data is absent. getText and getContent build plain display text
 * from the message and the entry labels. disableClickable and markShown change local flags that
 * toJsonObject writes back only when isOutgoing is false.
 */
package com.qiyukf.unicorn.message.card;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.util.JsonUtils;
import com.qiyukf.nim.uikit.session.emoji.EmojiUtils;
import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.TextProvider;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.attach.annotation.AttachType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>实体入口（卡片样式）消息。</p>
 */
@AttachType(value = 90)
public class EntryCardAttachment extends BaseAttachment implements TextProvider {

    @AttachKey(value = "entries")
    private String entries;

    @AttachKey(value = "message")
    private String message;

    @AttachKey(value = "isShown")
    private boolean shown;

    @AttachKey(value = "iconurl")
    private String iconUrl;

    @AttachKey(value = "shop")
    private String shop;

    /**
     * Filled by afterParse from entries; stays null when that string does not parse as a JSON
     * array.
     */
    private List<com.qiyukf.unicorn.model.EntryItem> entryList;
    private com.qiyukf.unicorn.model.ShopInfo shopInfo;

    // 是否可点击
    private boolean clickable;

    public final String getMessage() {
        return message;
    }

    @Override
    public final String getText(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }
        // Each label goes on its own line after the message; for example, message "Pick" with
        // labels A and B gives "Pick\r\nA\r\nB".
        if (entryList != null) {
            for (com.qiyukf.unicorn.model.EntryItem entry : entryList) {
                sb.append("\r\n").append(entry.label);
            }
        }
        return EmojiUtils.makeSpannable(context, sb.toString(), null, 0).toString();
    }

    @Override
    protected void afterParse(JSONObject jsonObject) {
        JSONArray array = JsonUtils.parseArray(entries);
        if (array != null) {
            entryList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                com.qiyukf.unicorn.model.EntryItem entry = new com.qiyukf.unicorn.model.EntryItem();
                JSONObject entryJson = JsonUtils.getObject(array, i);
                entry.type = JsonUtils.getInt(entryJson, "type");
                entry.id = JsonUtils.getLong(entryJson, "id");
                // Only types 1 and 2 also copy the id into a type-specific slot; any other type
                // keeps just the generic id.
                if (entry.type == 1) {
                    entry.setTypeOneId(entry.id);
                } else if (entry.type == 2) {
                    entry.setTypeTwoId(entry.id);
                }
                entry.label = JsonUtils.getString(entryJson, "label");
                entry.name = entry.label;
                entry.entryId = JsonUtils.getLong(entryJson, "entryid");
                entryList.add(entry);
            }
        }
        if (!TextUtils.isEmpty(shop)) {
            shopInfo = new com.qiyukf.unicorn.model.ShopInfo();
            shopInfo.parse(shop);
        }
        // When the key is absent the card defaults to clickable; when it is present its value is
        // used as given.
        if (!jsonObject.has("clickable")) {
            clickable = true;
        } else {
            clickable = JsonUtils.getBoolean(jsonObject, "clickable");
        }
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final List<com.qiyukf.unicorn.model.EntryItem> getEntryList() {
        return entryList;
    }

    public final boolean isClickable() {
        return clickable;
    }

    /**
     * Clears the flag that afterParse set; toJsonObject stores the new value for non-outgoing
     * serialisation.
     */
    public final void disableClickable() {
        this.clickable = false;
    }

    public final com.qiyukf.unicorn.model.ShopInfo getShopInfo() {
        return shopInfo;
    }

    public final boolean isShown() {
        return shown;
    }

    @Override
    public String getContent(Context context) {
        // Wraps the text in brackets after replacing each "\n" with a space, so "Pick\r\nA"
        // becomes "[Pick\r A]".
        return "[" + getText(context).replace("\n", " ") + "]";
    }

    public final void markShown() {
        shown = true;
    }

    @Override
    protected JSONObject toJsonObject(boolean isOutgoing) {
        JSONObject jsonObject = super.toJsonObject(isOutgoing);
        // Both locally changed flags are added only when isOutgoing is false, on top of whatever
        // the base class produced.
        if (!isOutgoing) {
            JsonUtils.put(jsonObject, "clickable", clickable);
            JsonUtils.put(jsonObject, "isShown", shown);
        }
        return jsonObject;
    }

}
