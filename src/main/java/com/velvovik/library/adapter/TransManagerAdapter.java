/*
 * Fills each transfer row from a cursor read by fixed column indexes: 0 id, 3 time in
 * milliseconds, 5 status, 6 title, 8 and 9 current and total bytes, 13 type. Rows with status 4 or
 * 5 show a finish or fail icon plus date and size, while other rows of type 1 or 2 show a progress
 * bar and text. The delete and reload buttons carry the row id as their tag. The adapter handles
 * their clicks itself by passing that id to NetManager.
 */
package com.velvovik.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.velvovik.library.R;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

public class TransManagerAdapter extends ResourceCursorAdapter implements View.OnClickListener {
	/**
	 * Kept because onClick receives no context, and bindView formats sizes with it.
	 */
	private Context mContext;
	public TransManagerAdapter(Context context, int layout, Cursor c) {
		super(context, layout, c);
		mContext = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView deleteBtn = (ImageView)view.findViewById(R.id.download_delete);
		ImageView reloadBtn = (ImageView)view.findViewById(R.id.download_reload);
		// setOnClickListener below sets clickable back to true, so both buttons do receive clicks.
		reloadBtn.setClickable(false);
		deleteBtn.setClickable(false);
		reloadBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		
		// The id is boxed to a Long, the type onClick casts back to. Rows are recycled, so the tag
		// is set again on every bind.
		deleteBtn.setTag(cursor.getLong(0));
		reloadBtn.setTag(cursor.getLong(0));

		int type = cursor.getInt(13);
		int status = cursor.getInt(5);
		String title = cursor.getString(6);
		long totalBytes = cursor.getLong(9);
		long currentBytes = cursor.getLong(8);
		// Converts milliseconds to seconds for Util.formateTime; for example, 1,700,000,123 ms
		// becomes 1,700,000.
		long time = cursor.getLong(3) / 1000;

		ImageView icon = (ImageView) view.findViewById(R.id.download_icon);
		FrameLayout progressLayout = (FrameLayout) view.findViewById(R.id.download_progress_layout);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
		TextView progressTextView = (TextView) view.findViewById(R.id.progress_text);
		TextView completeDateTextView = (TextView) view.findViewById(R.id.complete_date);
		DebugFlag.logInfo(getClass().getSimpleName(), 
				" id:" + cursor.getLong(0) 
				+ "type:" + type 
				+ " status:" + status);

		// Reset first, since a recycled row may still hold INVISIBLE from another item. Type 1
		// then hides reload, and type 2 hides it only when the status is 4.
		reloadBtn.setVisibility(View.VISIBLE);
		switch (type) {
		case 1:
			reloadBtn.setVisibility(View.INVISIBLE);
			if (status == 4 || status == 5) {
				if (5 != status) {
					icon.setImageResource(R.drawable.ic_finish);
					
				} else {
					icon.setImageResource(R.drawable.ic_fail);
				}
				progressLayout.setVisibility(View.GONE);
				completeDateTextView.setVisibility(View.VISIBLE);
				completeDateTextView.setText(Util.formateTime(time) + " | "
						+ Util.formatFileSize(mContext, totalBytes));
			} else {
				icon.setImageResource(R.drawable.ic_download);
			}
			break;
		case 2:
			if (status == 4 || status == 5) {
				if (5 != status) {
					icon.setImageResource(R.drawable.ic_finish);
					reloadBtn.setVisibility(View.INVISIBLE);
				} else {
					icon.setImageResource(R.drawable.ic_fail);
				}
				progressLayout.setVisibility(View.GONE);
				completeDateTextView.setVisibility(View.VISIBLE);
				completeDateTextView.setText(Util.formateTime(time)
						+ " | " + Util.formatFileSize(mContext, totalBytes));
			} else {
				icon.setImageResource(R.drawable.ic_back);
			}
			break;
		}

		// A type other than 1 or 2 gets no icon and no progress changes at all.
		if ((1 == type || 2 == type)
				&& (status != 4 && status != 5)) {
			progressLayout.setVisibility(View.VISIBLE);
			completeDateTextView.setVisibility(View.GONE);

			// Only a type 2 row in status 2 gets the compressing text with an indeterminate bar;
			// every other running row shows byte progress.
			if (2 != status
					|| 2 != type) {
				StringBuilder builder = new StringBuilder();
				boolean indeterminate = totalBytes <= 0;
				if (!indeterminate) {
					// Integer division truncates: 512 of 2048 bytes gives 25, and 2047 of 2048
					// gives 99. A total of 0 or less never reaches here; it leaves the text empty
					// and the bar indeterminate.
					int progress = (int) (currentBytes * 100 / totalBytes);
					builder.append(progress).append("%");
					builder.append("  ");
					builder.append(Formatter.formatFileSize(mContext, currentBytes));
					builder.append("/");
					builder.append(Formatter.formatFileSize(mContext, totalBytes));
					builder.append(" ");
					progressBar.setIndeterminate(false);
					progressBar.setProgress(progress);
				} else {
					progressBar.setIndeterminate(true);
				}
				progressTextView.setText(builder.toString());
			} else {
				progressBar.setIndeterminate(true);
				progressTextView.setText(R.string.tip_is_compressing);
			}
		}
		TextView titleTextView = (TextView) view.findViewById(R.id.download_title);
		titleTextView.setText(title);
	}


	/**
	 * Code 6 maps to "download_canceled" and every other code to "download_error".
	 */
	public static String getErrorText(int errorCode) {
		switch (errorCode) {
		case 6:
			return "download_canceled";
		default:
			return "download_error";
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the two buttons get a tag in bindView. A view with no tag is ignored, and the view
		// id picks delete or reload.
		Object tag = v.getTag();
		if (tag != null) {
			long id = (Long)tag;
			long vid = v.getId();
			if (vid == R.id.download_delete) {
				NetManager.deleteNetItem(mContext, id);
			} else if (vid == R.id.download_reload) {
				NetManager.setItemReload(mContext, id);
			}
		}
	}

}
