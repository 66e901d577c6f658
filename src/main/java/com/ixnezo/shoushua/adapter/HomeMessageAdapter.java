/*
 * Renders HomeMessageData items as message rows with title, content, formatted creation time and
 * an icon chosen by the type string. The content view is clipped to maxLine lines on each bind. A
 * check posted to the view then shows a toggle icon only when the text wraps to more lines.
 * Tapping the toggle animates the content height between the clipped size and the full text height
 * over 200 ms.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.data.HomeMessageData;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * 首页消息adapter
 * 
 */
public class HomeMessageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomeMessageData> mDatas;

	public HomeMessageAdapter(Context context) {
		this.context = context;
	}

	public HomeMessageAdapter(Context context, ArrayList<HomeMessageData> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// mDatas must be non-null; the one-argument constructor leaves it unset.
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
		final ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.message_list_item,null);
			holder.mImg_state= (ImageView) convertView.findViewById(R.id.message_state_iv);
			holder.mTv_title= (TextView) convertView.findViewById(R.id.message_title_tv);
			holder.mTv_content= (TextView) convertView.findViewById(R.id.message_content_tv);
			holder.mTv_data= (TextView) convertView.findViewById(R.id.message_time_tv);
			holder.turn_over_icon= (TextView) convertView.findViewById(R.id.turn_over_icon);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		
//		设置ui
		HomeMessageData data = mDatas.get(position);
		holder.mTv_title.setText(data.getTitle());
		holder.mTv_content.setText(data.getContent());
		holder.mTv_data.setText(Utils.timeStamp2Date(data.getCreateTime()));
		String type = data.getType();
		// type must be non-null. Codes "1" to "8" pick icons, with "3" and "6" sharing one; any
		// other value leaves the icon untouched, so a recycled row keeps its previous image.
		if (type.equals("1")) {
			holder.mImg_state.setImageResource(R.drawable.message_shenhe_tips);
		}else if (type.equals("2")) {
			holder.mImg_state.setImageResource(R.drawable.message_jiaoyi_tips);
		}else if (type.equals("3")) {
			holder.mImg_state.setImageResource(R.drawable.message_lirun_tips);
		}else if (type.equals("4")) {
			holder.mImg_state.setImageResource(R.drawable.message_zhuce_tips);
		}else if (type.equals("5")) {
			holder.mImg_state.setImageResource(R.drawable.message_shengji_tips);
		}else if (type.equals("6")) {
			holder.mImg_state.setImageResource(R.drawable.message_lirun_tips);
		}else if (type.equals("7")) {
			holder.mImg_state.setImageResource(R.drawable.message_jiesuan_tips);
		}else if (type.equals("8")) {
			holder.mImg_state.setImageResource(R.drawable.message_xitong_tips);
		}

		// Resets the height on every bind so a row recycled while expanded starts clipped, e.g. a
		// 40 px line height gives 80 px for two lines.
		holder.mTv_content.setHeight(holder.mTv_content.getLineHeight() * maxLine);

		// Posted so the check runs after layout, when getLineCount reflects the text wrapped at
		// the view's actual width.
		holder.mTv_content.post(new Runnable() {
			@Override
			public void run() {
				if (holder.mTv_content.getLineCount() > maxLine) {
					holder.turn_over_icon.setVisibility(View.VISIBLE);
				}else {
					holder.turn_over_icon.setVisibility(View.GONE);
				}
			}
		});
		holder.turn_over_icon.setOnClickListener(new View.OnClickListener() {
			// Lives in the listener, which is replaced on each bind, so it starts at false again,
			// matching the height reset above.
			boolean isExpand;
			@Override
			public void onClick(View v) {
				isExpand = !isExpand;
				// Stops any running height animation first so getHeight returns the current size.
				holder.mTv_content.clearAnimation();
				final int startHight = holder.mTv_content.getHeight();
				int tempHight;
				if (isExpand) {
					// Expanding grows to every line, e.g. line height 40, five lines and start 80
					// gives a delta of 120, ending at 200.
					tempHight = holder.mTv_content.getLineHeight()*holder.mTv_content.getLineCount()-startHight;
				}else {
					// Collapsing returns to maxLine lines, e.g. from 200 back to 80 is a delta of
					// -120.
					tempHight = holder.mTv_content.getLineHeight() * maxLine - startHight;
				}
				final int heightDelta = tempHight;
				Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// Moves from startHight to startHight + heightDelta as interpolatedTime
						// runs from 0 to 1.
						holder.mTv_content.setHeight((int) (startHight + heightDelta * interpolatedTime));
					}
				};
				animation.setDuration(200);
				holder.mTv_content.startAnimation(animation);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView mImg_state;
		private ImageView mIv_tips;
		private TextView mTv_title,mTv_content,mTv_data,turn_over_icon;
	}

	/**
	 * Limit used both for the clipped height and as the threshold for showing the toggle icon.
	 */
	int maxLine =2;
}
