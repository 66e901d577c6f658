/*
 * Base activity that installs one of several custom title-bar layouts into the support action bar.
 * Helpers then fill that layout with a title, function buttons, custom views or a row of tab
 * buttons. onCreate applies mTheme and the start animation and leaves the bar hidden, while finish
 * applies the finish animation. Image fetchers created here are kept in a map keyed by
 * description, paused and resumed with the activity, and closed in onDestroy. The class also adds
 * fling and double-tap gesture shortcuts and a status-bar spacer for translucent status bars.
 */
package com.velvovik.library;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovik.library.gesture.FlingGestureListener;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.util.Util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseActionBarActivity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * Style codes accepted by setTitleBarStyle. Codes 2 and 3 install the same layout; they differ
	 * only in onClick, which handles tab clicks for 3 and 4.
	 */
	protected static final int TITLE_BAR_TYPE_IOS_TITLE_BAR = 0;
	protected static final int TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_ACTION_BAR = 1;
	protected static final int TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_CUSTOM_VIEW = 2;
	protected static final int TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_TAB_VIEW = 3;
	protected static final int TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_TAB_VIEW_HAS_CUSTOM_FUNC = 4;
	/**
	 * Public and non-final, so assigning it changes the background used by every later onCreate
	 * and copyActionbarSetting call.
	 */
	public static int TITLE_BACKGROUND_RES = R.drawable.actionbar_bg;
	/**
	 * Progress flags for the gesture in enableSecrectGestureLock. As instance fields, they are
	 * shared by every view given that lock in this activity.
	 */
	private boolean isLeftFlinged, isRightFlinged;

	/**
	 * activity启动动画
	 */
	private int mStartAnimEnter = R.anim.gk_push_left_in;
	private int mStartAnimExit = R.anim.gk_push_left_out;

	/**
	 * activity结束动画
	 */
	private int mFinishAnimEnter = R.anim.gk_push_right_in;
	private int mFinishAnimExit = R.anim.gk_push_right_out;

	/**
	 * 主题模式, 默认Theme_AppCompat_Light
	 */
	private int mTheme = R.style.Theme_AppCompat_Light;

	protected interface GestureActionCallback {
		public void onCallBack();
	}

	/**
	 * Last value passed to setTitleBarStyle. setLeftFunctionView, setRightFunctionView and onClick
	 * all check it.
	 */
	private int mTitleBarStyle;
	/**
	 * Fetchers keyed by description. The map is created lazily by the getNewImageFetcher methods
	 * and set back to null in onDestroy.
	 */
	private HashMap<String, ImageFetcher> mMap_ImageFetcher;
	/**
	 * Buttons built by the last addTabView call, indexed by their tag. It is null until then,
	 * which makes setTab do nothing.
	 */
	private Button[] mTabButtons;
	private int mTabIndex = 0;
	public TabClickListener mTabClickListener;

	public interface TabClickListener {
		public void onClickTab(int position);
	}
	
	/********
	 * 
	 * 设置activity的启动动画和结束动画，传0则保持默认
	 */
	protected void initAnimation(int startEnter,int startExit,int finishEnter,int finishEixt){
		// A zero argument keeps the current value, so 0 cannot clear an animation. onCreate reads
		// the start pair, so change it before this class's onCreate runs; finish reads the finish
		// pair at call time.
		if(startEnter!=0){
			mStartAnimEnter = startEnter;
		}
		if(startExit!=0){
			mStartAnimExit = startExit;
		}
		if(finishEnter!=0){
			mFinishAnimEnter = finishEnter;
		}
		if(finishEixt!=0){
			mFinishAnimExit = finishEixt;
		}
	}
	
	/***
	 * 主题特殊处理方法
	 * 传递主题模式
	 * @param themeId
	 */
	public void setThemeSepcail(int themeId){
		// Read only in onCreate, so it has effect only if set before this class's onCreate runs.
		this.mTheme=themeId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(mTheme);
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate so the start pair animates this activity's entry.
		overridePendingTransition(mStartAnimEnter, mStartAnimExit);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(TITLE_BACKGROUND_RES));
		// Installs the plain title layout before the bar is hidden. The helpers below still reach
		// it through getCustomView.
		setTitleBarStyle(TITLE_BAR_TYPE_IOS_TITLE_BAR);
		getSupportActionBar().hide();
	}

	public static void copyActionbarSetting(Context context, ActionBar actionbar, int layoutRes) {
		// Applies the same display flags and background as onCreate to another action bar and
		// installs the given layout, but leaves that bar shown.
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setBackgroundDrawable(context.getResources().getDrawable(TITLE_BACKGROUND_RES));
		actionbar.setCustomView(layoutRes);
	}

	public void setTitleBarStyle(int titleBarStyle) {
		switch (titleBarStyle) {
		case TITLE_BAR_TYPE_IOS_TITLE_BAR:
			// A style outside 0 to 4 matches no case: the current layout stays, yet the value is
			// still stored below.
			getSupportActionBar().setCustomView(R.layout.ios_title_bar);
			break;
		case TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_ACTION_BAR:
			getSupportActionBar().setCustomView(R.layout.ios_title_bar_with_action_bar);
			break;
		case TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_CUSTOM_VIEW:
			getSupportActionBar().setCustomView(R.layout.ios_custom_title_bar);
			break;
		case TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_TAB_VIEW:
			getSupportActionBar().setCustomView(R.layout.ios_custom_title_bar);
			break;
		case TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_TAB_VIEW_HAS_CUSTOM_FUNC:
			getSupportActionBar().setCustomView(R.layout.ios_custom_title_bar_with_func);
			break;
		}
		mTitleBarStyle = titleBarStyle;
		// The installed layout needs a title_bar_home Button for this line, since getHomeBackBtn
		// casts the lookup result.
		getHomeBackBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	public void setRightFunctionView(View btnView, View.OnClickListener listener) {
		// Only style 0 accepts function views; any other style throws before the bar is touched.
		if (mTitleBarStyle != TITLE_BAR_TYPE_IOS_TITLE_BAR) {
			throw new IllegalArgumentException("it's only support for ios title bar style ");
		}
		// Views are appended to title_bar_function, so repeated calls stack them there.
		LinearLayout ll = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.title_bar_function);
		ll.addView(btnView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		btnView.setOnClickListener(listener);
	}

	public void setLeftFunctionView(View btnView, View.OnClickListener listener) {
		if (mTitleBarStyle != TITLE_BAR_TYPE_IOS_TITLE_BAR) {
			throw new IllegalArgumentException("it's only support for ios title bar style ");
		}
		// title_bar_home is the back button (see getHomeBackBtn); the view takes its place in the bar
		Button home = getHomeBackBtn();
		// Hiding with GONE frees the spot, and copying the home button's RelativeLayout params
		// gives the new view the same size and position rules.
		home.setVisibility(View.GONE);
		RelativeLayout bar = (RelativeLayout) home.getParent();
		bar.addView(btnView, new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) home.getLayoutParams()));
		btnView.setOnClickListener(listener);
	}

	public void addCuttomView(View view) {
		// The container's padding is cleared, and the view gets a left margin of
		// actionbar_offset_for_center.
		LinearLayout contentll = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_custom_content_ll);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int actionbarMargin = getResources().getDimensionPixelOffset(R.dimen.actionbar_offset_for_center);
		params.setMargins(actionbarMargin, 0, 0, 0);
		contentll.setPadding(0, 0, 0, 0);
		contentll.addView(view, params);
	}

	public void addCustomView(int layoutId) {
		// Inflated without a parent, so the layout root's own layout params are dropped and
		// addCuttomView's MATCH_PARENT params apply.
		View view = getLayoutInflater().inflate(layoutId, null);
		addCuttomView(view);
	}

	public void addTabView(String[] titleArr) {
		LinearLayout contentll = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_custom_content_ll);
		int margin = getResources().getDimensionPixelOffset(R.dimen.top_tab_margin);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int actionbarMargin = getResources().getDimensionPixelOffset(R.dimen.actionbar_offset_for_center);
		// These params go to the container itself: weight 1 with zero width, margin on every side,
		// plus actionbar_offset_for_center more on the right.
		params.setMargins(margin, margin, margin + actionbarMargin, margin);
		contentll.setPadding(0, 0, 0, 0);
		final int length = titleArr.length;
		// The weight sum equals the tab count and each button has weight 1, so every tab gets an
		// equal width.
		contentll.setWeightSum(length);
		contentll.setLayoutParams(params);
		mTabButtons = new Button[length];
		for (int i = 0; i < length; i++) {
			Button button = new Button(this);
			// Backgrounds follow position. For three titles, tab 0 gets the left rounded shape and
			// starts selected, tab 1 the center shape and tab 2 the right shape. One title gets
			// only the left shape; two get left and right.
			if (i != 0) {
				if (i != length - 1) {
					button.setBackgroundResource(R.drawable.top_tab_center);
				} else {
					button.setBackgroundResource(R.drawable.top_tab_right_corner_round);
				}
			} else {
				button.setBackgroundResource(R.drawable.top_tab_left_corner_round);
				button.setSelected(true);
			}
			ColorStateList csl = getResources().getColorStateList(R.color.top_tab_text_selector);
			button.setTextColor(csl);
			// The tag carries the index that onClick reads back to call setTab.
			button.setTag(i);
			button.setOnClickListener(this);
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// Pixel units are used because getDimensionPixelSize has already converted the
			// dimension.
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));
			button.setText(titleArr[i]);
			mTabButtons[i] = button;
			contentll.addView(button, btnParams);
		}
	}

	public void setTabClickListener(TabClickListener listener) {
		this.mTabClickListener = listener;
	}

	public void setTab(int index) {
		if (mTabButtons != null) {
			int length = mTabButtons.length;
			// Every button is cleared before one is selected, so one tab shows as selected. An
			// index outside the array throws ArrayIndexOutOfBoundsException, and the listener
			// hears every call, including reselecting the current tab.
			for (int i = 0; i < length; i++) {
				mTabButtons[i].setSelected(false);
			}
			mTabButtons[index].setSelected(true);
			mTabIndex = index;
			if (mTabClickListener != null) {
				mTabClickListener.onClickTab(index);
			}
		}
	}

	public int getLocalTabIndex() {
		return mTabIndex;
	}

	@Override
	public void onClick(View v) {
		// Only the two tab styles react, and views without an Integer tag are ignored.
		if (mTitleBarStyle == TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_TAB_VIEW || mTitleBarStyle == TITLE_BAR_TYPE_IOS_TITLE_BAR_WITH_TAB_VIEW_HAS_CUSTOM_FUNC) {
			if (v.getTag() instanceof Integer) {
				int index = (Integer) v.getTag();
				setTab(index);
			}
		}
	}

	@Override
	public void setTitle(int titleId) {
		// Both setTitle overloads write the bar's title view as well as the window title.
		TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_bar_title_tv);
		textView.setText(titleId);
		super.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_bar_title_tv);
		boolean isEmpty = TextUtils.isEmpty(title);
		// A null or empty title shows app_name in the bar, but the original value still goes to
		// super.setTitle.
		if (!isEmpty) {
			textView.setText(title);
		} else {
			textView.setText(R.string.app_name);
		}
		super.setTitle(title);
	}

	public Button getHomeBackBtn() {
		// Looked up in the current custom view on each call, so it follows setTitleBarStyle
		// changes.
		View view = getSupportActionBar().getCustomView().findViewById(R.id.title_bar_home);
		return (Button) view;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every registered fetcher is told to exit its tasks early, until onResume sets the flag
		// back to false.
		CustomApplication.getInstance().activityPaused();// On pause, so no more
															// image tasks are
															// run
		imageFetcherExitTaskEarly(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes every fetcher's cache and drops the map; a fetcher created afterwards starts a
		// new map.
		imageFetcherActionOnDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CustomApplication.getInstance().activityResumed();// On resume, so if
															// there are any
															// image tasks they
															// can run now.
		imageFetcherExitTaskEarly(false);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the finish pair replaces the default exit transition.
		overridePendingTransition(mFinishAnimEnter, mFinishAnimExit);
	}

	public void addGestureBackListener(View view, final boolean force) {
		final GestureDetector gestureDetector = new GestureDetector(this, new FlingGestureListener() {
			@Override
			public void onLeftToRight() {
				finish();
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector sees every event. When force is true, returning it consumes the
				// event, so the view's own touch handling does not run; when false, that handling
				// runs too.
				gestureDetector.onTouchEvent(event);
				return force;
			}
		});
	}

	public void addGestureListener(View view, final boolean force, final GestureDetector detector) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return force;
			}
		});
	}

	public ImageFetcher getNewImageFetcher() {
		// The value is a dimension resource id, which the two-argument overload resolves to
		// pixels.
		int imageSise = R.dimen.list_item_image_size;
		return getNewImageFetcher("loader", imageSise);
	}

	public ImageFetcher getNewImageFetcher(String fundes) {

		int imageSise = R.dimen.list_item_image_size;
		return getNewImageFetcher(fundes, imageSise);
	}

	public ImageFetcher getNewImageFetcher(int sizeRes) {
		return getNewImageFetcher("loader", sizeRes);
	}

	public ImageFetcher getNewImageFetcherOnSize(int imageSize) {
		// Unlike the other overloads, imageSize is already in pixels. It always registers under
		// "loader", replacing any fetcher stored there.
		ImageFetcher imageFetcher = new ImageFetcher(this, imageSize);
		String cachePath = ".thumbnail/";
		imageFetcher.addImageCache(this, cachePath);
		if (null == mMap_ImageFetcher) {
			mMap_ImageFetcher = new HashMap<String, ImageFetcher>();
		}
		mMap_ImageFetcher.put("loader", imageFetcher);

		return imageFetcher;
	}

	public ImageFetcher getNewImageFetcher(String fundesc, int sizeRes) {
		ImageFetcher imageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(sizeRes));
		String cachePath = ".thumbnail/";
		imageFetcher.addImageCache(this, cachePath);
		if (null == mMap_ImageFetcher) {
			mMap_ImageFetcher = new HashMap<String, ImageFetcher>();
		}
		// A repeated key replaces the earlier entry, and the replaced fetcher then gets no
		// exit-task or closeCache calls from this class. Fetchers that live together therefore
		// need distinct keys.
		mMap_ImageFetcher.put(fundesc, imageFetcher);
		return imageFetcher;
	}

	private void imageFetcherActionOnDestroy() {
		if (null != mMap_ImageFetcher) {
			Iterator<Map.Entry<String, ImageFetcher>> iter = mMap_ImageFetcher.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ImageFetcher> entry = iter.next();
				ImageFetcher imageFetcher = entry.getValue();
				imageFetcher.closeCache();
				// Removing through the iterator empties the map without a
				// ConcurrentModificationException.
				iter.remove();
			}
			mMap_ImageFetcher = null;
		}
	}

	private void imageFetcherExitTaskEarly(boolean exit) {
		if (null != mMap_ImageFetcher) {
			Iterator<Map.Entry<String, ImageFetcher>> iter = mMap_ImageFetcher.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ImageFetcher> entry = iter.next();
				ImageFetcher imageFetcher = entry.getValue();
				imageFetcher.setExitTasksEarly(exit);
			}
		}
	}

	protected Button createActionbarRightTextButton(int textRes) {
		LinearLayout ll = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.title_bar_function);
		// Adds to the title_bar_function container; the caller attaches the click listener to the
		// returned button.
		Button btnView = (Button) getLayoutInflater().inflate(R.layout.function_layout_func_btn, null);
		btnView.setText(textRes);
		ll.addView(btnView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		return btnView;
	}

	protected Button createActionbarWithFuncRightTextButton(int textRes) {
		// Same as above, for the layout whose function container is actionbar_bar_function_ll.
		LinearLayout ll = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_bar_function_ll);
		Button btnView = (Button) getLayoutInflater().inflate(R.layout.function_layout_func_btn, null);
		btnView.setText(textRes);
		ll.addView(btnView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		return btnView;
	}

	public void enableViewTransmit(View view) {
		// Binds the secret gesture on the view to a callback that opens TransManagerActivity
		// through Util.startActivity.
		enableSecrectGestureLock(new GestureActionCallback() {
			@Override
			public void onCallBack() {
				Util.startActivity(BaseActionBarActivity.this, TransManagerActivity.class);
			}
		}, view);
	}

	public void enableSecrectGestureLock(final GestureActionCallback callback, View view) {
		// A right-to-left fling sets isLeftFlinged, and a later left-to-right fling sets
		// isRightFlinged. A double tap while isGestureUnlock is true clears both flags and runs
		// the callback. Because force is true, the view gets no touch events of its own.
		addGestureListener(view, true, new GestureDetector(this, new FlingGestureListener() {
			@Override
			public void onRightToLeft() {
				isLeftFlinged = true;
			}

			@Override
			public void onLeftToRight() {
				if (!isLeftFlinged) {
					isLeftFlinged = false;
				} else {
					isRightFlinged = true;
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (callback != null && isGestureUnlock()) {
					isLeftFlinged = false;
					isRightFlinged = false;
					callback.onCallBack();
				}
				return super.onDoubleTap(e);
			}
		}));
	}

	public boolean isGestureUnlock() {
		// Only isRightFlinged decides the result.
		return isRightFlinged && isRightFlinged;
	}
	
	/***
	 * 全局统一透明状态栏设置
	 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void fullScreen(Activity activity, LinearLayout linear_bar) {
			// Below KitKat nothing changes. On API 19 and 20 the status bar becomes translucent;
			// from Lollipop the layout extends under a white status bar. In both cases linear_bar
			// is shown at the status bar's height, and it must sit in a LinearLayout for the cast
			// below.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					//4.4至5.0以下使用半透明状态栏
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
							Window window = activity.getWindow();
					        WindowManager.LayoutParams layoutParams= window.getAttributes();
					        layoutParams.flags|= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
					        window.setAttributes(layoutParams);
							
					}else{
						Window window = activity.getWindow();
						window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
						window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
						window.setStatusBarColor(Color.parseColor("#ffffff"));	
					}
		            linear_bar.setVisibility(View.VISIBLE);
		            // The height comes from this activity's resources, not from the activity
		            // argument.
		            int statusHeight = getStatusBarHeight1();
		            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
		            params.height = statusHeight;
		            linear_bar.setLayoutParams(params);
			} 
		}
		//获取系统的状态栏的高度
		 public int getStatusBarHeight1() {
		        try {
		            // Reads the status_bar_height field of the internal R$dimen class by
		            // reflection to get a resource id, then resolves it to pixels. Any failure
		            // prints and returns 0, which collapses the spacer.
		            Class<?> c = Class.forName("com.android.internal.R$dimen");
		            Object obj = c.newInstance();
		            Field field = c.getField("status_bar_height");
		            int x = Integer.parseInt(field.get(obj).toString());
		            return getResources().getDimensionPixelSize(x);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        return 0;
		    }
}
