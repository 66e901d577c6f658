/*
 * Lists card entries from NoCardInfo.getList(), one swipeable row each, showing the bank, the
 * account name, the last four card digits and, depending on state, amount and rate tips. Row taps
 * and delete taps go through onClick to the Callback given at construction, with the row position
 * in the tapped view's tag. Selection comes from two places. The row at NoCardActivity.currenItem
 * is styled as selected and its card is broadcast each time it is bound. The radio button tracks
 * index and broadcasts when it is checked. Open swipe rows are kept in the static set
 * NoCardInputActivity.sets, which this adapter shares with that activity.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnezo.shoushua.activity.NoCardActivity;
import com.ixnezo.shoushua.activity.NoCardInputActivity;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

public class NoCardAdapter extends BaseAdapter implements View.OnClickListener{
	private NoCardInfo mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Display mode from the caller: "1" shows only the amount tip, "3" shows both the amount and
	 * rate tips, and anything else hides both. It must not be null, because getView calls equals
	 * on it.
	 */
	private String state;
	private Callback mCallback; // 声明接口回调对象
	/**
	 * Position of the row whose radio button is checked; -1 matches no position, so no row starts
	 * checked.
	 */
	private int index=-1;


	/**
	 * click1 receives the tapped card row and click2 receives the delete button; in both cases the
	 * view's tag holds the row position.
	 */
	public interface Callback {
		void click1(View v);

		void click2(View v);

	}

	public NoCardAdapter(Context mContext) {
		this.mContext = mContext;
	}

   public  NoCardAdapter( Context mContext, NoCardInfo mDatas, Callback mCallback, String state) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mCallback = mCallback;
	    this.state=state;
	}



	@Override

	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_delete: // 接口实现类回调删除方法
				mCallback.click2(v);
				break;
			case  R.id.nocard_choose_cardbg_ll:
				mCallback.click1(v);
			    break;
			default:
				break;
		}
	}
	@Override
	public int getCount() {
		return mDatas.getList().size();
	}

	@Override
	public Object getItem(int i) {
		return mDatas.getList().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
//根据自定义的布局来渲染item
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nocard_item, null);
			holder.mTV_Name= (TextView) convertView.findViewById(R.id.nocard_bankname);
			holder.mTV_Num= (TextView) convertView.findViewById(R.id.nocard_number);
			holder.Name= (TextView) convertView.findViewById(R.id.nocard_item_name);
			holder.nocard_choose_cardbg_ll= (LinearLayout) convertView.findViewById(R.id.nocard_choose_cardbg_ll);
			holder.selectBtn= (RadioButton) convertView.findViewById(R.id.nocard_cek);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.card_img = (ImageView) convertView.findViewById(R.id.card_img);
			// swipeListLayout is a static field of ViewHolder, so each newly inflated row
			// overwrites it. The listener built below takes the layout held at that moment, which
			// is how each row's listener keeps its own layout.
			ViewHolder.swipeListLayout = convertView.findViewById(R.id.sll_main);
			holder.tv_delete=convertView.findViewById(R.id.tv_delete);
			holder.nocard_tips=convertView.findViewById(R.id.nocard_tips);
			holder.nocard_tips1=convertView.findViewById(R.id.nocard_tips1);
			ViewHolder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(ViewHolder.swipeListLayout));
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}

		NoCardInfo.ListBean info=mDatas.getList().get(position);
		String str = info.getCardNum();
		// Only the last four characters are shown, e.g. "6222021234567890" becomes "7890". A null
		// number, or one of four or fewer characters, is shown as it is.
		if (null!= str&&str.length() > 4) {
			String str1 = str.substring(str.length() - 4, str.length());
			holder.mTV_Num.setText(str1);
		} else {
			holder.mTV_Num.setText(str);
		}
		// The row at NoCardActivity.currenItem gets the selected background, check icon and white
		// text. Its card details are broadcast with action.NoCardInfo, limited to this app's
		// package. The broadcast repeats every time this row is bound, for example after
		// notifyDataSetChanged.
		if (position == NoCardActivity.currenItem) {
			Utils.cardImg(info.getBankName(), holder.card_img);
			holder.nocard_choose_cardbg_ll.setBackgroundResource(R.drawable.nocard_list_select_bg);
			holder.img.setImageResource(R.drawable.nocard_check_select);
			holder.Name.setTextColor(Color.parseColor("#ffffff"));
			holder.mTV_Num.setTextColor(Color.parseColor("#ffffff"));
			holder.mTV_Name.setTextColor(Color.parseColor("#ffffff"));
			holder.nocard_tips.setTextColor(Color.parseColor("#ffffff"));
			holder.nocard_tips1.setTextColor(Color.parseColor("#ffffff"));
			Intent intent1 = new Intent();
			intent1.putExtra("cardName", mDatas.getList().get(position).getCardNum());
			intent1.putExtra("bankName", mDatas.getList().get(position).getBankName());
			intent1.putExtra("cvv2","");
			intent1.putExtra("phone", mDatas.getList().get(position).getPhone());
			intent1.putExtra("expData","");
			intent1.putExtra("idcardNum","");
			intent1.putExtra("saruAccountName", mDatas.getList().get(position).getSaruAccountName());
			intent1.setAction("action.NoCardInfo");
			intent1.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(intent1);
		}else{
			// Every other row is reset to the normal look, so a recycled view does not keep the
			// selected style.
			Utils.cardImgNormal(info.getBankName(), holder.card_img);
			holder.nocard_choose_cardbg_ll.setBackgroundResource(R.drawable.nocard_list_normal_bg);
			holder.img.setImageResource(R.drawable.nocard_check_normal);
			holder.Name.setTextColor(Color.parseColor("#4b4b4b"));
			holder.mTV_Num.setTextColor(Color.parseColor("#4b4b4b"));
			holder.mTV_Name.setTextColor(Color.parseColor("#4b4b4b"));
			holder.nocard_tips.setTextColor(Color.parseColor("#4b4b4b"));
			holder.nocard_tips1.setTextColor(Color.parseColor("#4b4b4b"));
		}

		if(state.equals("1")){
			holder.nocard_tips.setVisibility(View.VISIBLE);
			holder.nocard_tips1.setVisibility(View.GONE);
		}else if(state.equals("3")){
			holder.nocard_tips.setVisibility(View.VISIBLE);
			holder.nocard_tips1.setVisibility(View.VISIBLE);
		}else{
			holder.nocard_tips.setVisibility(View.GONE);
			holder.nocard_tips1.setVisibility(View.GONE);
		}
		// The tip texts are set even when hidden, so changing the mode needs nothing else here.
		holder.nocard_tips.setText(info.getCountAmount()+" "+info.getDayAmount());
		holder.nocard_tips1.setText("费率"+info.getRate());
		holder.mTV_Name.setText(info.getBankName());
		holder.Name.setText(info.getSaruAccountName());
		final ViewHolder finalHolder = holder;
		// The check state is restored while no listener is attached, so binding does not fire it.
		// Checking a row broadcasts the card without bankName, records index and rebinds all rows.
		holder.selectBtn.setOnCheckedChangeListener(null);
		holder.selectBtn.setChecked(index == position);
		holder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Intent intent1 = new Intent();
					intent1.putExtra("cardName", mDatas.getList().get(position).getCardNum());
					intent1.putExtra("cvv2","");
					intent1.putExtra("phone", mDatas.getList().get(position).getPhone());
					intent1.putExtra("expData","");
					intent1.putExtra("idcardNum","");
					intent1.putExtra("saruAccountName", mDatas.getList().get(position).getSaruAccountName());
					intent1.setAction("action.NoCardInfo");
					intent1.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent1);
					// Storing index and then calling notifyDataSetChanged redraws all rows. On its
					// next bind, the previously checked row is unchecked by the setChecked(index
					// == position) step.
					index = position;
                    notifyDataSetChanged();
                    finalHolder.nocard_choose_cardbg_ll.setBackgroundResource(R.drawable.nocard_select_card);
					finalHolder.Name.setTextColor(Color.parseColor("#ffffff"));
                    finalHolder.mTV_Num.setTextColor(Color.parseColor("#ffffff"));
                    finalHolder.mTV_Name.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    finalHolder.nocard_choose_cardbg_ll.setBackgroundResource(R.drawable.nocard_normal_card);
					finalHolder.Name.setTextColor(Color.parseColor("#4b4b4b"));
                    finalHolder.mTV_Num.setTextColor(Color.parseColor("#4b4b4b"));
                    finalHolder.mTV_Name.setTextColor(Color.parseColor("#4b4b4b"));
                }
            }
        });
        if(index == position){
			holder.selectBtn.setChecked(true);
        }else {
			holder.selectBtn.setChecked(false);
        }

		// The adapter itself is the click listener for every row. The position tag lets the
		// Callback tell rows apart, and it is reset on each bind because views are recycled.
		holder.nocard_choose_cardbg_ll.setOnClickListener(this);
		holder.nocard_choose_cardbg_ll.setTag(position);
		holder.tv_delete.setOnClickListener(this);
		holder.tv_delete.setTag(position);
        return convertView;
	}
	/**
	 * Listener for one row's swipe layout; only status changes act, and both animation hooks do
	 * nothing.
	 */
	public  class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

		public SwipeListLayout slipListLayout;
		public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
			this.slipListLayout = slipListLayout;
		}

		@Override
		public void onStatusChanged(SwipeListLayout.Status status) {
			// Opening a row first closes every layout already in the shared set and removes it,
			// then adds this one, so the set holds the row opened last. Any other status removes
			// only this layout, if it is present.
			if (status == SwipeListLayout.Status.Open) {
				//若有其他的item的状态为Open，则Close，然后移除
				if (NoCardInputActivity.sets.size() > 0 ) {
					for (SwipeListLayout s : NoCardInputActivity.sets) {
						s.setStatus(SwipeListLayout.Status.Close, true);
						NoCardInputActivity.sets.remove(s);
					}
				}
				NoCardInputActivity.sets.add(slipListLayout);
			} else {
				if ( NoCardInputActivity.sets.contains(slipListLayout))
					NoCardInputActivity.sets.remove(slipListLayout);
			}
		}

		@Override
		public void onStartCloseAnimation() {
		}
	    @Override
		public void onStartOpenAnimation() {
		}
	}
	//自定义内部类ViewHolder，用于缓存控件
	public static class ViewHolder{
		TextView mTV_Name;
		TextView mTV_Num;
		TextView Name;
		TextView nocard_tips;
		TextView nocard_tips1;
		public static SwipeListLayout swipeListLayout;
		TextView tv_delete;
		LinearLayout nocard_choose_cardbg_ll;
		RadioButton selectBtn;
		ImageView img;
		ImageView card_img;
	}

}
