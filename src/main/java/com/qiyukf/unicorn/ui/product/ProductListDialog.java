/*
 * Full-screen bottom popup that shows product groups as pages of a ViewPager, with up to four text
 * tabs above and an underline that tracks the active page. The constructor does all setup. It
 * sizes the underline to the screen width divided by the group count and wires the tab, close and
 * page-change listeners. It then either shows the empty text or builds the pager adapter and
 * selects the first page. currentIndex is shared between tab clicks, page selection and scrolling,
 * which uses it to place the underline. setOnSelectListener takes effect only once the adapter
 * exists, so call it after construction on a non-empty list.
 */
package com.qiyukf.unicorn.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.log.LogUtil;
import com.qiyukf.basesdk.util.screen.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.bot.product.ProductAndOrderList;
import com.qiyukf.unicorn.model.bot.product.ProductGroup;
import com.qiyukf.unicorn.widget.ViewPagerFixed;

import java.util.List;

public final class ProductListDialog extends Dialog implements View.OnClickListener {

    // 上下文
    private Context context;

    private View contentView;

    // 内容区
    private LinearLayout contentLayout;
    // 标题
    private TextView titleView;
    // 关闭按钮
    private ImageView closeView;
    /**
     * Only the first four groups get a tab; any further pages have none.
     */
    private TextView tab1View;
    private TextView tab2View;
    private TextView tab3View;
    private TextView tab4View;
    // tab下划线
    private ImageView lineView;
    // tab栏
    private LinearLayout tabParent;

    // 商品区
    private ViewPagerFixed viewPager;
    // 提示
    private TextView emptyView;

    /**
     * Groups may be null; productCount mirrors their count and is the divisor for every underline
     * width and position.
     */
    private List<ProductGroup> products;
    private String title;
    private String emptyText;

    // 数量
    private int productCount = 0;

    // 屏幕宽度
    private int screenWidth;

    private ProductPagerAdapter adapter;

    /**
     * Page the underline treats as its origin while scrolling; updated by onPageSelected and by
     * each tab click.
     */
    private int currentIndex = 0;

    public ProductListDialog(@NonNull Context context, List<ProductGroup> products, String title, String emptyText) {
        super(context, R.style.ysf_popup_dialog_style);
        this.products = products;
        this.productCount = products == null ? 0 : products.size();
        this.title = title;
        this.emptyText = emptyText;
        this.context = context;

        new ProductAndOrderList();

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_product_and_order_list, null);
        setContentView(contentView);
        setCancelable(false);

        contentLayout = (LinearLayout) contentView.findViewById(R.id.ysf_ll_dialog_product_list_content);
        titleView = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_product_list_title);
        closeView = (ImageView) contentView.findViewById(R.id.ysf_iv_dialog_product_list_close);
        tab1View = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_product_list_tab1);
        tab2View = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_product_list_tab2);
        tab3View = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_product_list_tab3);
        tab4View = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_product_list_tab4);
        lineView = (ImageView) contentView.findViewById(R.id.ysf_im_dialog_product_list_line);

        // The underline width is one tab's share of the screen, e.g. 1080 px over 3 groups gives
        // 360 px; with no groups the width stays as inflated.
        screenWidth = ScreenUtil.getScreenWidth();
        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        if (productCount != 0) {
            lineParams.width = screenWidth / productCount;
        }
        lineView.setLayoutParams(lineParams);
        viewPager = (ViewPagerFixed) contentView.findViewById(R.id.ysf_vp_dialog_product_list);
        emptyView = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_product_list_empty);
        tabParent = (LinearLayout) contentView.findViewById(R.id.ysf_ll_dialog_product_list_tab_parent);

        closeView.setOnClickListener(this);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        tab4View.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.debug("test", "position:" + position + "currentIndex:" + currentIndex + "offset" + positionOffset);
                // 下划线跟随滑动偏移
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
                // Each case covers dragging toward the next page (position equals currentIndex) or
                // back toward the previous one (position one below). Forward: with 1080 px and 3
                // groups, currentIndex 0 and offset 0.5 give 0.5*360 + 0 = 180. Backward:
                // currentIndex 1, position 0 and offset 0.25 give -0.75*360 + 360 = 90. Pairs
                // outside these cases leave the margin unchanged.
                if (currentIndex == 0 && position == 0) {
                    params.leftMargin = (int) (positionOffset * ((double) screenWidth / productCount) + currentIndex * (screenWidth / productCount));
                } else if (currentIndex == 1 && position == 0) {
                    params.leftMargin = (int) (-(1 - positionOffset) * ((double) screenWidth / productCount) + currentIndex * (screenWidth / productCount));
                } else if (currentIndex == 1 && position == 1) {
                    params.leftMargin = (int) (positionOffset * ((double) screenWidth / productCount) + currentIndex * (screenWidth / productCount));
                } else if (currentIndex == 2 && position == 1) {
                    params.leftMargin = (int) (-(1 - positionOffset) * ((double) screenWidth / productCount) + currentIndex * (screenWidth / productCount));
                } else if (currentIndex == 2 && position == 2) {
                    params.leftMargin = (int) (positionOffset * ((double) screenWidth / productCount) + currentIndex * (screenWidth / productCount));
                } else if (currentIndex == 3 && position == 2) {
                    params.leftMargin = (int) (-(1 - positionOffset) * ((double) screenWidth / productCount) + currentIndex * (screenWidth / productCount));
                }
                lineView.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Every tab drops to the default color, then the selected page's tab turns blue if
                // it is one of the first four. currentIndex is updated last so it marks the
                // settled page for later scroll math.
                resetTabColors();
                switch (position) {
                    case 0:
                        tab1View.setTextColor(context.getResources().getColor(R.color.ysf_blue_337EFF));
                        break;
                    case 1:
                        tab2View.setTextColor(context.getResources().getColor(R.color.ysf_blue_337EFF));
                        break;
                    case 2:
                        tab3View.setTextColor(context.getResources().getColor(R.color.ysf_blue_337EFF));
                        break;
                    case 3:
                        tab4View.setTextColor(context.getResources().getColor(R.color.ysf_blue_337EFF));
                        break;
                    default:
                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        titleView.setText(this.title);

        // With no groups the empty text shows and the underline and content are hidden.
        // Construction then stops before any adapter is created, so setOnSelectListener does
        // nothing afterwards.
        if (this.products == null || this.products.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(emptyText);
            lineView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            return;
        }

        // The tab bar appears only when the first group has a non-empty label; otherwise the tabs
        // below still get their texts but stay hidden with their parent.
        if (this.products.size() > 0 && !TextUtils.isEmpty(this.products.get(0).getLabel())) {
            tabParent.setVisibility(View.VISIBLE);
        } else {
            tabParent.setVisibility(View.GONE);
        }
        if (this.products.size() <= 0) {
            tab1View.setVisibility(View.GONE);
        } else {
            tab1View.setVisibility(View.VISIBLE);
            tab1View.setText(this.products.get(0).getLabel());
        }
        // Tabs two to four are switched on only when enough groups exist; they are not hidden here
        // for smaller lists.
        if (this.products.size() >= 2) {
            tab2View.setVisibility(View.VISIBLE);
            tab2View.setText(this.products.get(1).getLabel());
        }
        if (this.products.size() >= 3) {
            tab3View.setVisibility(View.VISIBLE);
            tab3View.setText(this.products.get(2).getLabel());
        }
        if (this.products.size() >= 4) {
            tab4View.setVisibility(View.VISIBLE);
            tab4View.setText(this.products.get(3).getLabel());
        }
        // A single group needs no underline.
        if (productCount > 1) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        // The adapter gets the same group list and empty text. The first tab is colored directly
        // because setCurrentItem(0) on a new pager already at page 0 may not fire onPageSelected.
        adapter = new ProductPagerAdapter(this.context, this.products, this.emptyText);
        viewPager.setAdapter(adapter);

        resetTabColors();
        tab1View.setTextColor(this.context.getResources().getColor(R.color.ysf_blue_337EFF));
        viewPager.setCurrentItem(0);

    }

    /**
     * Paints all four tabs in the unselected color; callers then color the active one.
     */
    private void resetTabColors() {
        tab1View.setTextColor(context.getResources().getColor(R.color.ysf_black_333333));
        tab2View.setTextColor(context.getResources().getColor(R.color.ysf_black_333333));
        tab3View.setTextColor(context.getResources().getColor(R.color.ysf_black_333333));
        tab4View.setTextColor(context.getResources().getColor(R.color.ysf_black_333333));
    }

    /**
     * Has an effect only when the adapter exists, i.e. the group list was non-empty; otherwise the
     * listener is dropped.
     */
    public void setOnSelectListener(ProductDetailDialog.OnSelectListener listener) {
        if (adapter != null) {
            adapter.setOnSelectListener(listener);
        }
    }

    @Override
    public void cancel() {
        if (adapter != null) {
            adapter.setActive(false);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A tab click moves the pager and at once sets the underline margin and currentIndex, e.g.
        // tab 3 with 360 px tabs gives a margin of 720; the page-change callbacks may adjust these
        // again while the pager animates.
        if (v.getId() == R.id.ysf_iv_dialog_product_list_close) {
            cancel();
        } else if (v.getId() == R.id.ysf_tv_dialog_product_list_tab1) {
            viewPager.setCurrentItem(0);
            LinearLayout.LayoutParams lineViewParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            lineViewParams.leftMargin = 0;
            lineView.setLayoutParams(lineViewParams);
            currentIndex = 0;
        } else if (v.getId() == R.id.ysf_tv_dialog_product_list_tab2) {
            viewPager.setCurrentItem(1);
            LinearLayout.LayoutParams lineViewParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            lineViewParams.leftMargin = screenWidth / productCount;
            lineView.setLayoutParams(lineViewParams);
            currentIndex = 1;
        } else if (v.getId() == R.id.ysf_tv_dialog_product_list_tab3) {
            viewPager.setCurrentItem(2);
            LinearLayout.LayoutParams lineViewParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            lineViewParams.leftMargin = (screenWidth / productCount) * 2;
            lineView.setLayoutParams(lineViewParams);
            currentIndex = 2;
        } else if (v.getId() == R.id.ysf_tv_dialog_product_list_tab4) {
            viewPager.setCurrentItem(3);
            LinearLayout.LayoutParams lineViewParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            lineViewParams.leftMargin = (screenWidth / productCount) * 3;
            lineView.setLayoutParams(lineViewParams);
            currentIndex = 3;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window takes full width and height, is anchored to the bottom, and uses the product
        // window animation style.
        Window win = getWindow();
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        win.setAttributes(wl);
        getWindow().setWindowAnimations(R.style.ysf_product_dialogWindowAnim);
    }
}
