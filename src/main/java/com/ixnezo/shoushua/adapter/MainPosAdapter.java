/*
 * Shows MainPosData entries as tiles a third of the screen wide, each with a name and a picture
 * from getHpgPicurl. The picture is requested twice on every bind. Universal Image Loader displays
 * it with a placeholder and memory and disk caching. Glide loads the same url as a bitmap and,
 * when ready, sets a rounded-corner copy into the same ImageView.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixnezo.shoushua.data.MainPosData;
import com.ixnezo.shoushua.utils.Constants;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * 主界面pos的adapter
 * 
 */
public class MainPosAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<MainPosData> mDatas;
	private Context mContext;
	
	/**
	 * Leaves mDatas null, so getCount would dereference null for an instance built this way.
	 */
	public MainPosAdapter(Context context) {
		mContext = context;
	}
	
	public MainPosAdapter(Context context, ArrayList<MainPosData> mDatas) {
		mContext = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.main_pos_item,null);
			holder.mTV_img=(ImageView) convertView.findViewById(R.id.main_pos_img);
			holder.mTV_text=(TextView) convertView.findViewById(R.id.main_pos_text);
			holder.mTV_ll= (LinearLayout) convertView.findViewById(R.id.main_pos_ll);
			// Applied once at inflation; integer division, so a displayWidth of 1080 gives 360 and
			// 1081 also gives 360.
			holder.mTV_ll.getLayoutParams().width = Constants.displayWidth / 3;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MainPosData info = mDatas.get(position);
		holder.mTV_text.setText(info.getHpgName());
		// Built on every bind; the same drawable covers loading and failure, and RGB_565 decodes
		// at two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_zhinengpos) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.main_zhinengpos) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
		ImageLoader.getInstance().displayImage(info.getHpgPicurl(), holder.mTV_img, options);
		// Final copy so the anonymous Glide target can reach the holder.
		final ViewHolder finalHolder = holder;
		Glide.with(mContext).load(info.getHpgPicurl()).asBitmap().into(new BitmapImageViewTarget(holder.mTV_img) {
			@Override
			protected void setResource(Bitmap resource) {
				// The plain bitmap is set first and then replaced by a rounded drawable with a 5
				// px corner radius built from the same bitmap.
				super.setResource(resource);
				RoundedBitmapDrawable circularBitmapDrawable =
						RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
				circularBitmapDrawable.setCornerRadius(5f); // 设置圆角弧度
				finalHolder.mTV_img.setImageDrawable(circularBitmapDrawable);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		ImageView mTV_img;
		TextView mTV_text;
		LinearLayout mTV_ll;
	}
}
