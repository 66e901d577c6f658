/*
 * Builds an Android Dialog from an inflated layout. The chained setters only record state, and
 * create() assembles everything from that state at the end. The default constructor inflates
 * R.layout.alert_dialog, which has a title, a content container and a button bar; create() fills
 * the container with either a message TextView or a supplied view or list. The second constructor
 * inflates a caller-chosen layout with OK/cancel buttons, an EditText and an ImageView, and is
 * finished with createSecretSignalDialog(). Button and list-item clicks can dismiss the dialog
 * first and then forward to the registered callbacks.
 */
package com.velvovik.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.util.Util;

public class CustomAlertDialogCreater
{
	/**
	 * Root of the inflated layout; every child view is looked up from here and it becomes the
	 * dialog's content view.
	 */
	private View mDialogView;
	private LayoutInflater mInflater;
	private Context mContext;
	private TextView mTitle;
	private Button mPositive;
	/**
	 * Container that create() fills with the message TextView or with mView; only the first
	 * constructor sets it.
	 */
	private LinearLayout mLl_Content;
	private View mBtnView;
	private Button mNegative;
	private String mMessage;
	private View mView;
	private EditText mEditxtSecretSignal;
	private ImageView secret_cat_img;

	/**
	 * isSpecail is set by setView() and makes create() show mView instead of the message text;
	 * isListEnable is set only once a list adapter has actually been attached.
	 */
	private boolean isTitleEnable, isOkEnable, isCancelEnable, isListEnable, isSpecail, isMessageScrollable;
	/**
	 * Passed to Dialog.setCancelable() at build time, so the back key and outside taps can close
	 * the dialog unless this is turned off.
	 */
	private boolean mDialogCancelAble = true;
	private DialogInterface.OnCancelListener mCancelListner;
	private DialogInterface.OnKeyListener mKeyListener;
	private DialogInterface.OnDismissListener mOnDismissListener;
	private Dialog mDialog;

	private DialogBtnListner mPositiveListner;
	private DialogBtnListner mNegtiveListener;

	private String mTitleStr;
	private ItemClickListener mItemClickListener;

	private AdapterView.OnItemClickListener mListItemClickListner;
	/**
	 * Governs only the positive button and list item clicks; the negative button dismisses
	 * whatever this is set to.
	 */
	private boolean isAutoDismiss = true;
	/**
	 * Message size in sp; the default 0, or any negative value, keeps the size from the message
	 * layout.
	 */
	private int messagefontSize;

	public CustomAlertDialogCreater(Context context)
	{
		super();
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogView = mInflater.inflate(R.layout.alert_dialog, null);

		mLl_Content = (LinearLayout) mDialogView.findViewById(R.id.alert_dialog_content_ll);
		mBtnView = mDialogView.findViewById(R.id.dialog_button_view);
		mPositive = (Button) mBtnView.findViewById(R.id.alert_dialog_ok);
		// The positive and negtive listener fields are initialised before the constructor body
		// runs, so they are already non-null when they are wired here.
		mPositive.setOnClickListener(positive);
		mNegative = (Button) mBtnView.findViewById(R.id.alert_dialog_cancel);
		mNegative.setOnClickListener(negtive);
		mTitle = (TextView) mDialogView.findViewById(R.id.dialog_title_tv);
		mDialog = new Dialog(context, R.style.AlertDialog);
	}

	

	/**
	 * Only the buttons, the EditText and the ImageView are looked up here, while mLl_Content,
	 * mBtnView and mTitle stay null. Dialogs built this way therefore go through
	 * createSecretSignalDialog(). The view resource must contain ok_popupwindow_btn and
	 * cancle_popupwindow_btn.
	 */
	public CustomAlertDialogCreater(Context context, int view)
	{
		super();
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogView = mInflater.inflate(view, null);
		
		mPositive = (Button) mDialogView.findViewById(R.id.ok_popupwindow_btn);
		mPositive.setOnClickListener(positive);
		mNegative = (Button) mDialogView.findViewById(R.id.cancle_popupwindow_btn);
		mNegative.setOnClickListener(negtive);
		mEditxtSecretSignal = (EditText) mDialogView.findViewById(R.id.secret_signal_edit);
		secret_cat_img =  (ImageView) mDialogView.findViewById(R.id.secret_signal_img);
		mDialog = new Dialog(context, R.style.AlertDialog);
	}
	public static CustomAlertDialogCreater build(Context context)
	{
		return new CustomAlertDialogCreater(context);
	}

	
	/**
	 * Listeners are attached at build time, so any set after create() is not picked up. Each call
	 * adds another child to mLl_Content.
	 */
	public Dialog create()
	{
		mDialog.setOnDismissListener(mOnDismissListener);
		mDialog.setOnCancelListener(mCancelListner);
		mDialog.setOnKeyListener(mKeyListener);
		if (!isSpecail)
		{
			TextView tv = (TextView)  mInflater.inflate(R.layout.alert_dialog_message, null);
			mLl_Content.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// A scrollable message is left-aligned so that lines stay readable while they scroll.
			if (isMessageScrollable)
			{
				tv.setMovementMethod(new ScrollingMovementMethod());
				tv.setGravity(Gravity.LEFT);
			}
			if(messagefontSize > 0)
			{
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, messagefontSize);
			}
			tv.setText(mMessage);
		} else
		{
			// A list gets 20dp side margins on the container, which replaces any margins set
			// through setParentMargin().
			if(isListEnable)
			{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.setMargins(Util.dip2px(mContext, 20), 0, Util.dip2px(mContext, 20), 0);
				mLl_Content.setLayoutParams(lp);
			}
			mLl_Content.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (isListEnable)
		{
			 // findViewById also matches the view itself, so this finds the ListView when the
			 // inflated list layout root carries R.id.list.
			 ListView  listView = (ListView) mView.findViewById(R.id.list);
			 listView.setOnItemClickListener(listItem);
		}
		// Button layout, for example: with only OK enabled, the bar and OK are visible, the
		// divider and Cancel are gone, and OK takes the fully bottom-rounded background. With both
		// enabled, each button gets one rounded corner and the divider shows.
		mBtnView.setVisibility((isCancelEnable || isOkEnable) ? View.VISIBLE : View.GONE);
		
		mDialogView.findViewById(R.id.item_dialog_divider).setVisibility(isCancelEnable && isOkEnable ? View.VISIBLE : View.GONE);
		mPositive.setVisibility(isOkEnable ? View.VISIBLE : View.GONE);
		mNegative.setVisibility(isCancelEnable ? View.VISIBLE : View.GONE);
		if(isCancelEnable && isOkEnable){
			mPositive.setBackgroundResource(R.drawable.bottom_left_corner_round);
			mNegative.setBackgroundResource(R.drawable.bottom_right_corner_round);
		}else{
			if(isOkEnable){
				mPositive.setBackgroundResource(R.drawable.bottom_corner_round);
			}else if(isCancelEnable){
				mNegative.setBackgroundResource(R.drawable.bottom_corner_round);
			}
		}
		// The title is hidden unless setTitle() was called; the text below is still written into
		// the same view either way.
		if(!isTitleEnable)
		mTitle.setVisibility(View.GONE);
		
		TextView      textView= (TextView) mDialogView.findViewById(R.id.dialog_title_tv);
		textView.setText(mTitleStr);
		mDialog.setContentView(mDialogView);
		mDialog.setCancelable(mDialogCancelAble);

		return mDialog;
	}

	public TextView getDialogTitleView()
	{
		return mTitle;
	}

	/**
	 * Margins are in pixels, not dp, and apply equally on all four sides; height becomes
	 * WRAP_CONTENT.
	 */
	public void setParentMargin(int margin)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, margin);
		mLl_Content.setLayoutParams(lp);
	}

	/**
	 * The inflated ListView becomes the custom view straight away. If no array is returned, the
	 * empty ListView is still shown but no item handling is attached.
	 */
	public CustomAlertDialogCreater setList(int arrRes)
	{
		ListView     listView = (ListView) mInflater.inflate(R.layout.alert_dialog_listview,null);
		setView(listView);
		String[] item = mContext.getResources().getStringArray(arrRes);
		if (item != null)
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, item);
			listView.setAdapter(adapter);
			isListEnable = true;
		}
		return this;
	}

	public CustomAlertDialogCreater setList(String[] item)
	{
		ListView     listView = (ListView) mInflater.inflate(R.layout.alert_dialog_listview,null);
		setView(listView);
		if (item != null)
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, item);
			listView.setAdapter(adapter);
			isListEnable = true;
		}
		return this;
	}

	/**
	 * A null adapter still replaces the content with an empty ListView without enabling item
	 * clicks.
	 */
	public CustomAlertDialogCreater setAdapter(ArrayAdapter adapter)
	{
		ListView      listView= (ListView) mInflater.inflate(R.layout.alert_dialog_listview,null);
		setView(listView);
		if (adapter != null)
		{
			listView.setAdapter(adapter);			
			isListEnable = true;
		}
		return this;
	}

	public CustomAlertDialogCreater setMessage(String message)
	{
		mMessage = message;
		return this;
	}

	public CustomAlertDialogCreater setView(View view)
	{
		mView = view;
		isSpecail = true;
		return this;	
	}

	public CustomAlertDialogCreater setCancelAble(boolean isCancelAble)
	{
		mDialogCancelAble = isCancelAble;
		return this;
	}

	/**
	 * Looks the buttons up by the default layout's ids rather than returning the stored fields.
	 */
	public Button getPositiveButton()
	{
		return (Button)mDialogView.findViewById(R.id.alert_dialog_ok);
	}
	public Button getNegativeButton()
	{
		return (Button)mDialogView.findViewById(R.id.alert_dialog_cancel);
	}

	/**
	 * With auto-dismiss on, the dialog closes before the callback runs, and the callback receives
	 * the dialog itself.
	 */
	View.OnClickListener positive = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (mDialog != null)
			{
				if (isAutoDismiss)
				{
					mDialog.dismiss();
				}
				if (mPositiveListner != null)
				{
					mPositiveListner.onClick(mDialog);

				}
			}
		}
	};
	View.OnClickListener negtive = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (mDialog != null)
			{
				mDialog.dismiss();
				if (mNegtiveListener != null)
				{
					mNegtiveListener.onClick(mDialog);
				}
			}
		}
	};
	/**
	 * Only the clicked position is passed on, not the view or the row id.
	 */
	AdapterView.OnItemClickListener listItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (mDialog != null)
			{
				if (isAutoDismiss)
				{
					mDialog.dismiss();
				}
				if (mItemClickListener != null)
				{
					mItemClickListener.onItemClick(position);
				}
			}
		}
	};
	public CustomAlertDialogCreater setTitle(String string)
	{
		isTitleEnable = true;
		mTitleStr = string;
		return this;
	}

	/**
	 * Calling this with a null listener still shows the OK button; a click then only dismisses, if
	 * auto-dismiss is on.
	 */
	public CustomAlertDialogCreater setOnPositiveListener(DialogBtnListner positiveListner)
	{
		isOkEnable = true;
		this.mPositiveListner = positiveListner;
		return this;
	}

	public CustomAlertDialogCreater setOnNegativeListener(DialogBtnListner negticelistner)
	{
		isCancelEnable = true;
		this.mNegtiveListener = negticelistner;
		return this;
	}

	/**
	 * Writes straight to the button, so unlike the chained setters it takes effect at any time,
	 * even after create().
	 */
	public void setPositiveText(String string)
	{
		mPositive.setText(string);
	}

	public void setNegativeText(String string)
	{
		mNegative.setText(string);
	}

	public CustomAlertDialogCreater setListItemClickListener(ItemClickListener listner)
	{
		this.mItemClickListener = listner;
		return this;
	}

	public CustomAlertDialogCreater setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		this.mOnDismissListener = listener;
		return this;
	}

	public CustomAlertDialogCreater setOnKeyListener(DialogInterface.OnKeyListener listener)
	{
		this.mKeyListener = listener;
		return this;
	}

	public CustomAlertDialogCreater setOnCancelListener(DialogInterface.OnCancelListener cancelListner)
	{
		this.mCancelListner = cancelListner;
		return this;
	}
	public interface DialogBtnListner
	{
		void onClick(Dialog dialog);
	}
	public interface ItemClickListener
	{
		void onItemClick(int position);
	}

	public boolean isAutoDismiss()
	{
		return isAutoDismiss;
	}
	public CustomAlertDialogCreater setAutoDismiss(boolean isAutoDismiss)
	{
		this.isAutoDismiss = isAutoDismiss;
		return this;
	}

	public CustomAlertDialogCreater setMessageScrollable(boolean enable)
	{
		this.isMessageScrollable = enable;
		return this;
	}

	public CustomAlertDialogCreater setMessagefontSize(int size)
	{
		this.messagefontSize = size;
		return this;
	}

	/**
	 * Skips all content, title and button assembly; it only applies the listeners and the
	 * cancelable flag and sets the inflated layout as the content.
	 */
	public Dialog createSecretSignalDialog() {
		mDialog.setOnDismissListener(mOnDismissListener);
		mDialog.setOnCancelListener(mCancelListner);
		mDialog.setOnKeyListener(mKeyListener);
		mDialog.setContentView(mDialogView);
		mDialog.setCancelable(mDialogCancelAble);

		return mDialog;
	}
	
	
	public EditText getmEditxtSecretSignal() {
		return mEditxtSecretSignal;
	}



	public void setmEditxtSecretSignal(EditText mEditxtSecretSignal) {
		this.mEditxtSecretSignal = mEditxtSecretSignal;
	}



	public ImageView getSecretCatImg() {
		return secret_cat_img;
	}
}
