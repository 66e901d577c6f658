// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): one page per product group: a list of its items, or
// the empty text. While active, a product chosen on a page goes to the select listener.
package com.qiyukf.unicorn.ui.product;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.unicorn.model.bot.product.ProductGroup;
import com.qiyukf.unicorn.model.bot.product.ProductItem;

import java.util.List;

public class ProductPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<ProductGroup> groups;
    private final String emptyText;
    private ProductDetailDialog.OnSelectListener listener;
    private boolean active = true;

    public ProductPagerAdapter(Context context, List<ProductGroup> groups, String emptyText) {
        this.context = context;
        this.groups = groups;
        this.emptyText = emptyText;
    }

    public void setOnSelectListener(ProductDetailDialog.OnSelectListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ProductGroup group = groups.get(position);
        View page;
        if (group.getProducts() == null || group.getProducts().isEmpty()) {
            TextView empty = new TextView(context);
            empty.setGravity(Gravity.CENTER);
            empty.setText(emptyText);
            page = empty;
        } else {
            ListView list = new ListView(context);
            ProductListAdapter adapter = new ProductListAdapter(context, group);
            adapter.setOnSelectListener(new ProductDetailDialog.OnSelectListener() {
                public void onSelect(ProductItem item) {
                    if (active && listener != null) {
                        listener.onSelect(item);
                    }
                }
            });
            list.setAdapter(adapter);
            page = list;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
