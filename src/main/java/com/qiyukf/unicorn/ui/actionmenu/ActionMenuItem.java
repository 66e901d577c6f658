/*
 * Describes one title-bar action: an int type from ItemType, an optional remote icon URL, a title,
 * a description, a free-form value and a visibility flag. resolveIcons fills the dark and light
 * drawable ids from the type. It prefers a non-zero override from the global title bar config, so
 * it must run before a view reads those ids. Equality and hashing use only type and visibility,
 * which is how a menu decides whether a new list differs from the one it shows.
 */
package com.qiyukf.unicorn.ui.actionmenu;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

public final class ActionMenuItem {
    private int type;
    private String iconUrl;
    private int darkIconRes;
    private int lightIconRes;
    private String title;
    private String description;
    private String value;
    private boolean visible;

    /**
     * Shorthand for a visible item with no icon URL, description or title.
     */
    public ActionMenuItem(int type) {
        this(type, null, true, null);
    }

    public ActionMenuItem(int type, String iconUrl, boolean visible, String title) {
        this(type, iconUrl, visible, null, title);
    }

    /**
     * Icon resource ids stay at zero here; only resolveIcons sets them.
     */
    public ActionMenuItem(int type, String iconUrl, boolean visible, String description, String title) {
        this.type = type;
        this.iconUrl = iconUrl;
        this.visible = visible;
        this.description = description;
        this.title = title;
    }

    public ActionMenuItem(int type, boolean visible) {
        this(type, null, visible, null);
    }

    /**
     * Reads the global options on every call, so a config change takes effect the next time this
     * runs. For HUMAN_SERVICE, EVALUATE and QUIT, a non-zero config id is used for both dark and
     * light; for example, a set titleBarRightQuitBtnBack gives one drawable in both styles, while
     * zero falls back to the bundled pair.
     */
    public final void resolveIcons() {
        TitleBarConfig config = UnicornCore.getOptions().titleBarConfig;
        switch (type) {
            // These types, and unknown ones, keep whatever ids they already hold, which is zero
            // for a new item.
            case ItemType.MORE:
                return;
            case ItemType.OPTION_F:
            case ItemType.OPTION_G:
                return;
            case ItemType.SHOP:
                darkIconRes = R.drawable.ysf_default_shop_logo_dark1;
                lightIconRes = R.drawable.ysf_default_shop_logo_light;
                break;
            case ItemType.HUMAN_SERVICE:
                if (config == null || config.titleBarRightHumanBtnBack == 0) {
                    darkIconRes = R.drawable.ysf_human_service_dark1;
                    lightIconRes = R.drawable.ysf_human_service_light;
                } else {
                    darkIconRes = config.titleBarRightHumanBtnBack;
                    lightIconRes = config.titleBarRightHumanBtnBack;
                }
                break;
            case ItemType.EVALUATE:
                if (config == null || config.titleBarRightEvaluatorBtnBack == 0) {
                    darkIconRes = R.drawable.ysf_evaluation_star_level_list_dark;
                    lightIconRes = R.drawable.ysf_evaluation_star_level_list_light;
                } else {
                    darkIconRes = config.titleBarRightEvaluatorBtnBack;
                    lightIconRes = config.titleBarRightEvaluatorBtnBack;
                }
                break;
            case ItemType.QUIT:
                if (config == null || config.titleBarRightQuitBtnBack == 0) {
                    darkIconRes = R.drawable.ysf_ic_menu_close_dark_selector;
                    lightIconRes = R.drawable.ysf_ic_menu_close_light_selector;
                } else {
                    darkIconRes = config.titleBarRightQuitBtnBack;
                    lightIconRes = config.titleBarRightQuitBtnBack;
                }
                break;
            default:
                break;
        }
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final int getType() {
        return type;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final int getDarkIconRes() {
        return darkIconRes;
    }

    public final int getLightIconRes() {
        return lightIconRes;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Title, icon URL, description and value are ignored, so two items of the same type and
     * visibility compare equal even with different titles.
     */
    @Override
    public final boolean equals(Object obj) {
        return  obj != null && obj instanceof ActionMenuItem
                && type == ((ActionMenuItem) obj).type
                && visible == ((ActionMenuItem) obj).visible;
    }

    @Override
    public final int hashCode() {
        // Matches equals by mixing only type and visibility; for example, a visible HUMAN_SERVICE
        // item hashes to 31 * 3 + 1 = 94.
        return 31 * type + (visible ? 1 : 0);
    }

    public final String getTitle() {
        return title;
    }

    public final String getValue() {
        return value;
    }

    /**
     * An enum with no constants, used only to hold the int type codes.
     */
    public enum ItemType {
        ;

        public static final int MORE = 1;
        public static final int SHOP = 2;
        public static final int HUMAN_SERVICE = 3;
        public static final int EVALUATE = 4;
        public static final int QUIT = 5;

        public static final int OPTION_F = 6;
        public static final int OPTION_G = 7;

        private static final int[] ALL_TYPES = {
                MORE, SHOP, HUMAN_SERVICE, EVALUATE, QUIT, OPTION_F, OPTION_G
        };

        /**
         * Returns a copy so callers cannot alter the shared array.
         */
        public static int[] getAllTypes() {
            return ALL_TYPES.clone();
        }
    }
}
