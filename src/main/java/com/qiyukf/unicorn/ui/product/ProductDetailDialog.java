/*
 * Shows one product's image, title, price, SKU, status and info in a centered popup with cancel
 * and done buttons. The constructor inflates the layout and wires both buttons. setProduct then
 * fills the views, and setOnSelectListener supplies the callback that done hands the product to.
 * Cancel dismisses the dialog, while done only notifies the listener, so closing the popup after a
 * selection is left to that listener.
 */
package com.qiyukf.unicorn.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.bot.product.ProductItem;
import com.qiyukf.unicorn.theme.ThemeHelper;

/**
 * The constructor leaves the text views unfilled, so setProduct and setOnSelectListener are
 * expected before show.
 */
public final class ProductDetailDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private View contentView;

    // 商品图片
    private ImageView productImage;
    // 标题
    private TextView titleView;
    // 价格
    private TextView moneyView;
    // sku
    private TextView skuView;
    // 信息
    private TextView infoView;
    // 状态
    private TextView statusView;
    // 取消
    private TextView cancelView;
    // 完成
    private TextView doneView;


    /**
     * Product last passed to setProduct; done reports this same object, so it is null if nothing
     * was set.
     */
    private ProductItem product;

    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(ProductItem productItem);
    }

    public ProductDetailDialog(@NonNull Context context) {
        super(context, R.style.ysf_popup_dialog_style);
        this.context = context;

        // Inflated with no parent so the dialog window supplies the layout root; every view lookup
        // below searches this tree.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ysf_dialog_bot_product_detail, null);
        setContentView(contentView);
        // The back key cannot close the dialog; only the cancel button or code calling dismiss
        // does.
        setCancelable(false);

        productImage = (ImageView) contentView.findViewById(R.id.ysf_iv_bot_product_detail_img);
        titleView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_title);
        moneyView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_money);
        skuView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_sku);
        infoView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_info);
        statusView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_status);
        cancelView = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_bot_product_detail_cancel);
        doneView = (TextView) contentView.findViewById(R.id.ysf_tv_dialog_bot_product_detail_done);

        cancelView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        ThemeHelper.getInstance().applyButtonStyle(doneView);
    }

    public void setProduct(ProductItem product) {
        this.product = product;

        // A null product dismisses the dialog rather than leaving the fields with stale or empty
        // content.
        if(this.product != null) {
            // Without an image URL the image view is hidden so the text fields take its space;
            // otherwise the loader receives the view's current width and height as the target
            // size.
            if(TextUtils.isEmpty(this.product.getImageUrl())) {
                productImage.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(this.product.getImageUrl(), productImage, productImage.getWidth(), productImage.getHeight());
                productImage.setVisibility(View.VISIBLE);
            }

            titleView.setText(this.product.getTitle());
            moneyView.setText(this.product.getPrice());
            skuView.setText(this.product.getSku());
            statusView.setText(this.product.getStatus());
            infoView.setText(this.product.getInfo());
        } else {
            dismiss();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog; done is ignored when no listener is set, and otherwise passes
        // the current product without dismissing.
        if(v.getId() == R.id.ysf_tv_dialog_bot_product_detail_cancel) {
            dismiss();
        } else if(v.getId() == R.id.ysf_tv_dialog_bot_product_detail_done && listener != null) {
            listener.onSelect(product);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are changed after super.onCreate, so the popup spans the screen width,
        // wraps its content height and sits centered.
        Window win = getWindow();
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        win.setAttributes(wl);
    }
}
