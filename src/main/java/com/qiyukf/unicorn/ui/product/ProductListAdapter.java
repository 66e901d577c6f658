/*
 * Binds the items of one product group to list rows. Each row is shown either as a shop header
 * (type "1") or as a product card (type "0"). Rows are inflated once and reused through a
 * ViewHolder stored in the view's tag. Tapping a product card either forwards its URL to the SDK's
 * message-item click listener or opens a ProductDetailDialog. Choosing done there passes the item
 * to the listener set through setOnSelectListener and then closes that dialog.
 */
package com.qiyukf.unicorn.ui.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkCore;
import com.qiyukf.unicorn.model.bot.product.ProductGroup;
import com.qiyukf.unicorn.model.bot.product.ProductItem;

import java.util.List;

public final class ProductListAdapter extends BaseAdapter {

    /**
     * List taken from the group at construction; getCount, getItem and addProducts all work on it,
     * and addProducts appends into it.
     */
    private List<ProductItem> products;
    private ProductGroup product;

    // 上下文
    Context context;
    /**
     * Read when done is pressed in a detail dialog, not when the row is bound, so a listener set
     * after rows are shown is still used; null means selections are ignored.
     */
    ProductDetailDialog.OnSelectListener listener;

    /**
     * The group must be non-null, since its product list is read at once.
     */
    public ProductListAdapter(Context context, ProductGroup product) {
        this.product = product;
        this.products = product.getProducts();
        this.context = context;
    }

    /**
     * The index must lie between 0 and getCount() minus one, or the list throws.
     */
    private ProductItem getProductAt(int index) {
        return products.get(index);
    }

    public void setOnSelectListener(ProductDetailDialog.OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Adds to the end of the current list; nothing here notifies the attached list view, so rows
     * change only on the next notifyDataSetChanged or rebind.
     */
    public void addProducts(List<ProductItem> products) {
        this.products.addAll(products);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProductAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id; appending keeps the ids of existing rows unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when no recycled view is offered; its holder is kept in the
        // tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ysf_item_bot_product_list, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ProductItem item = getProductAt(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Type is compared as a string. "1" shows only the shop area with its name and optional
        // image, and "0" shows only the product card. Any other value sets nothing, so a reused
        // row keeps what it last showed.
        if ("1".equals(item.getType())) {
            holder.shopParent.setVisibility(View.VISIBLE);
            holder.infoParent.setVisibility(View.GONE);

            holder.shopNameView.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoader.loadImage(item.getImageUrl(), holder.shopImage, holder.shopImage.getWidth(), holder.shopImage.getHeight());
                holder.shopImage.setVisibility(View.VISIBLE);
            } else {
                holder.shopImage.setVisibility(View.GONE);
            }
        } else if ("0".equals(item.getType())) {
            holder.shopParent.setVisibility(View.GONE);
            holder.infoParent.setVisibility(View.VISIBLE);

            // 店铺名称
            holder.shopNameView.setText(item.getTitle());

            // An empty image URL hides the product image; otherwise the image view's current size
            // is passed to the loader.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                holder.productImage.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(item.getImageUrl(), holder.productImage, holder.productImage.getWidth(), holder.productImage.getHeight());
                holder.productImage.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(item.getTitle());
            holder.moneyView.setText(item.getPrice());
            holder.skuView.setText(item.getSku());
            holder.statusView.setText(item.getStatus());
            holder.infoView.setText(item.getInfo());

            // 点击商品：打开链接或显示商品详情
            holder.infoParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action type "url" hands the adapter's context and the item's URL to the
                    // click listener in the SDK options; "block" opens the detail dialog; other
                    // values do nothing.
                    if("url".equals(item.getActionType())) {
                        SdkCore.getOptions().onMessageItemClickListener.onURLClicked(context, item.getUrl());
                    } else if ("block".equals(item.getActionType())) {
                        ProductDetailDialog dialog = new ProductDetailDialog(context);
                        dialog.setProduct(item);
                        // The selection callback forwards to the adapter's listener first and then
                        // dismisses the dialog, because the detail dialog stays open after done.
                        dialog.setOnSelectListener(new ProductDetailDialog.OnSelectListener() {
                            @Override
                            public void onSelect(ProductItem productItem) {
                                if (listener != null) {
                                    listener.onSelect(productItem);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's subviews, found once at inflation, so getView can rebind without repeated
     * findViewById calls. Both the shop and product areas are looked up because the same row
     * layout serves either type.
     */
    protected class ViewHolder {
        // 商品信息区
        private RelativeLayout infoParent;
        // 店铺区
        private LinearLayout shopParent;
        // 店铺图片
        private ImageView shopImage;
        // 店铺名称
        private TextView shopNameView;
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

        public ViewHolder(View contentView) {
            shopImage = (ImageView) contentView.findViewById(R.id.ysf_iv_item_bot_product_shop_img);
            shopNameView = (TextView) contentView.findViewById(R.id.ysf_iv_item_bot_product_shop_name);
            productImage = (ImageView) contentView.findViewById(R.id.ysf_iv_bot_product_detail_img);
            titleView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_title);
            moneyView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_money);
            skuView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_sku);
            infoView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_info);
            statusView = (TextView) contentView.findViewById(R.id.ysf_tv_bot_product_detail_status);
            infoParent = (RelativeLayout) contentView.findViewById(R.id.ysf_item_bot_product_info_parent);
            shopParent = (LinearLayout) contentView.findViewById(R.id.ysf_ll_bot_product_shop_parent);
        }
    }
}
