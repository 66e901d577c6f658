/*
 * Shows the transfer queue as a list with three tabs (downloads, uploads and finished items) and a
 * submenu whose items change with the tab and with whether that tab's pool is running. The whole
 * view is built from onCreateOptionsMenu through setUpView, so the layout exists only once the
 * options menu is created, and only after that are mMenu set and initMenu first called. All three
 * tabs share one adapter and swap its cursor. A row tap opens the item only when its status column
 * says it is finished.
 */
package com.velvovik.library;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.adapter.TransManagerAdapter;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.Util;

import java.io.File;

public class TransManagerActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

	static final String LOG_TAG = "TransManagerActivity";
	private ListView mListView;
	/**
	 * Shared by all three tabs despite its name: each show method swaps in its own cursor instead
	 * of making a new adapter.
	 */
	private TransManagerAdapter mDownloadAdapter;

	/**
	 * Read once in setUpView. INTENT_TYPE_DOWNLOAD selects tab 0 and INTENT_TYPE_UPLOAD selects
	 * tab 1. A missing extra yields INTENT_TYPE_INVALID, which matches no case and keeps the
	 * downloads that setupView already shows.
	 */
	public static final String EXTRA_INTENT_TYPE = "intentType";
	public static final int INTENT_TYPE_INVALID = -1;
	public static final int INTENT_TYPE_DOWNLOAD = 0;
	public static final int INTENT_TYPE_UPLOAD = 1;
	/**
	 * Holds the submenu of the first options item, not the options menu itself. It stays null
	 * until onCreateOptionsMenu, and initMenu does nothing while it is null, so tab clicks before
	 * then only change the list.
	 */
	private Menu mMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Nothing else is built here; the layout, tabs and list come later from
		// onCreateOptionsMenu.
		super.onCreate(savedInstanceState);

	}

	public void setUpView() {
		setContentView(R.layout.transmite);

		setTitleBarStyle(3);
		// Tab positions follow the order of this string array, which the switch below maps as 0
		// downloads, 1 uploads and 2 finished.
		String[] arr = getResources().getStringArray(R.array.transmit_queue_items);
		this.addTabView(arr);
		this.setTabClickListener(new TabClickListener() {
			@Override
			public void onClickTab(int index) {
				switch (index) {
				case 0:
					showDownload();
					break;
				case 1:
					showUpload();
					break;
				case 2:
					showComplete();
					break;
				default:
					break;
				}
				// Runs after every tab click because which submenu items are visible depends on
				// the selected tab.
				initMenu();
			}
		});
		getSupportActionBar().show();
		// Binds the list and loads the download cursor, so the adapter exists before any tab click
		// or intent-selected tab.
		setupView();

		int intentType = getIntent().getIntExtra(EXTRA_INTENT_TYPE, INTENT_TYPE_INVALID);

		switch (intentType) {
		case INTENT_TYPE_DOWNLOAD:
			setTab(0);
			break;
		case INTENT_TYPE_UPLOAD:
			setTab(1);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_transmanager, menu);
		// Because the view is built here, the content layout is set when the menu is inflated, and
		// mMenu is assigned only after setUpView returns.
		setUpView();
		// The three items that initMenu toggles by index 0 to 2 live in this submenu.
		mMenu = menu.getItem(0).getSubMenu();
		initMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pause and resume act on the pool of the tab shown: downloads on tab 0, uploads otherwise.
		int id = item.getItemId();
		if (id == R.id.velvovik_menu_clear) {
			clearAll();
		} else if (id == R.id.velvovik_menu_pause) {
			// Any tab other than 0 goes to the upload pool, including the finished tab, where
			// initMenu hides both items anyway.
			if (getLocalTabIndex() == 0) {
				CustomApplication.getInstance().pauseDownloadTask();
			} else {
				CustomApplication.getInstance().pauseUploadTask();
			}
			// Re-reads the running flag so that the visible item swaps after the pool state
			// changes.
			initMenu();
		} else if (id == R.id.velvovik_menu_resume) {
			if (getLocalTabIndex() == 0) {
				CustomApplication.getInstance().resumeDownloadTask();
			} else {
				CustomApplication.getInstance().resumeUploadTask();
			}
			initMenu();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void setupView() {
		mListView = (ListView) this.findViewById(R.id.list);
		mListView.setOnItemClickListener(this);
		showDownload();
	}

	private void showDownload() {
		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setText(R.string.tip_dwonload_empty);
		mListView.setEmptyView(emptyView);

		Cursor cursor = NetManager.getDownloadCursor(TransManagerActivity.this);
		// startManagingCursor ties the new cursor to the activity lifecycle. The old cursor is
		// released from management before changeCursor closes it, so the activity does not handle
		// a closed cursor later.
		startManagingCursor(cursor);
		if (mDownloadAdapter != null) {
			stopManagingCursor(mDownloadAdapter.getCursor());
			mDownloadAdapter.changeCursor(cursor);
		} else {
			mDownloadAdapter = new TransManagerAdapter(TransManagerActivity.this, R.layout.download_item, cursor);
			mListView.setAdapter(mDownloadAdapter);
		}
	}

	/**
	 * Same cursor handover as showDownload, with the upload cursor and empty-list text.
	 */
	private void showUpload() {
		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setText(R.string.tip_upload_empty);
		mListView.setEmptyView(emptyView);

		Cursor cursor = NetManager.getUploadCursor(TransManagerActivity.this);
		startManagingCursor(cursor);
		if (mDownloadAdapter != null) {
			stopManagingCursor(mDownloadAdapter.getCursor());
			mDownloadAdapter.changeCursor(cursor);
		} else {
			mDownloadAdapter = new TransManagerAdapter(TransManagerActivity.this, R.layout.download_item, cursor);
			mListView.setAdapter(mDownloadAdapter);
		}
	}

	private void showComplete() {
		TextView emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setText(R.string.tip_compelete_empty);
		mListView.setEmptyView(emptyView);

		Cursor cursor = NetManager.getCompleteCursor(TransManagerActivity.this);
		startManagingCursor(cursor);
		if (mDownloadAdapter != null) {
			stopManagingCursor(mDownloadAdapter.getCursor());
			mDownloadAdapter.changeCursor(cursor);
		} else {
			mDownloadAdapter = new TransManagerAdapter(TransManagerActivity.this, R.layout.download_item, cursor);
			mListView.setAdapter(mDownloadAdapter);
		}
	}

	/**
	 * Only asks for confirmation. Deleting all finished items runs from the positive button,
	 * whichever tab is shown.
	 */
	private void clearAll() {
		CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(this).setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.tip_clear_all));
		creater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

			@Override
			public void onClick(Dialog dialog) {
				NetManager.deleteCompleteItemAll(TransManagerActivity.this);
			}
		});
		creater.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TransManagerAdapter adapter = (TransManagerAdapter) parent.getAdapter();
		Cursor cursor = adapter.getCursor();

		// moveToPosition returns false for a position outside the cursor, and the tap is then
		// ignored.
		if (cursor.moveToPosition(position)) {
			openCurrentDownload(cursor);
		}
	}

	private void openCurrentDownload(Cursor cursor) {
		// Only items with status 4 (finished) are opened
		int status = cursor.getInt(5);
		if (4 != status) {
			return;
		}
		
		// Column 13 holds the transfer type. Any type but 2 opens a local file using the path in
		// column 7 and the name in column 6. Type 2 opens the URI in column 1 with the MIME type
		// from column 4.
		int type = cursor.getInt(13);
		if (type != 2) {
			String path = cursor.getString(7);
			String name = cursor.getString(6);
			Util.openLocalFile(this, path, name, 0L);
			return;
		}
	
		String fileUriString = cursor.getString(1);
		Uri fileUri = Uri.parse(fileUriString);

		if (fileUri.getScheme() == null) {
			File file = new File(fileUriString);
			if (!file.exists()) {
				return;
			}
			fileUri = Uri.fromFile(file);
		}

		String mimeType = cursor.getString(4);
		Util.openFile(this, fileUri, mimeType);
	}

	/**
	 * For tabs 0 and 1, exactly one of items 0 and 1 is visible: item 0 while the pool is not
	 * running, item 1 while it is, with item 2 hidden. Tab 2 shows only item 2. Any other index
	 * leaves the items as they were.
	 */
	private void initMenu() {
		if (mMenu != null) {
			switch (getLocalTabIndex()) {
			case 0:
				boolean isDownloadRunning = CustomApplication.getInstance().getDownloadStatus();

				mMenu.getItem(0).setVisible(!isDownloadRunning);
				mMenu.getItem(1).setVisible(isDownloadRunning);
				mMenu.getItem(2).setVisible(false);
				break;
			case 1:
				boolean isUploadRunning = CustomApplication.getInstance().getUploadStatus();
				mMenu.getItem(0).setVisible(!isUploadRunning);
				mMenu.getItem(1).setVisible(isUploadRunning);
				mMenu.getItem(2).setVisible(false);
				break;
			case 2:
				mMenu.getItem(0).setVisible(false);
				mMenu.getItem(1).setVisible(false);
				mMenu.getItem(2).setVisible(true);
				break;
			}

		}
	}

}
