/*
 * Lets the user search bank branches by keyword and pick one, returning the chosen BranchData to
 * the caller as a Parcelable extra keyed by the class name. A search starts from the keyboard's
 * search action or the search button and goes through HandBrushHttpEngine with the bankId passed
 * in by the caller. The reply comes back through onReceivedData as request id 12. The results are
 * posted to a main-thread Handler that replaces the list contents and refreshes the adapter.
 */
package com.ixnezo.shoushua.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.BranchAdapter;
import com.ixnezo.shoushua.data.BranchData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;
import java.util.List;

public class SearchBankActivity extends BaseActionBarActivity implements TextView.OnEditorActionListener,HttpEngine.DataListener{

    private ListView mLV_Banks;
    private BranchAdapter bankAdapter;
    private List<BranchData> mBanks;

    private EditText mET_Search;
    private Button mBtn_Cancel;

    /**
     * Passed to searchBank and hideSoftKeyBoard as the activity reference.
     */
    private SearchBankActivity context = this;
    private UserData userData;
    private String bankId;

    private LinearLayout prent_ll;//页面总容器
    private ImageView return_btn;//返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_bank_layout);

        initView();
        init();
        // If the "bankId" extra is missing, bankId stays null and that null is passed on to every
        // search.
        bankId  = getIntent().getStringExtra("bankId");
    }

    private void init() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // If the account check fails, the activity finishes before the list and adapter are set
        // up, so mBanks stays null.
        if(!HandBrushUtil.checkAccountSign(SearchBankActivity.this,userData)) {
            finish();
            return;
        }

        initView();
        mBanks = new ArrayList<BranchData>();
        // The adapter shares mBanks, so the handler refreshes it by editing this list and then
        // calling notifyDataSetChanged.
        bankAdapter = new BranchAdapter(this, mBanks);
        mLV_Banks.setAdapter(bankAdapter);
        mLV_Banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View oview, int position, long id) {
                // The row id is used as the index into mBanks, which relies on the adapter
                // returning the position as the item id.
                BranchData bankData = mBanks.get((int) id);
                setResult(Activity.RESULT_OK, getIntent().putExtra(BranchData.class.getName(), bankData));
                finish();
            }
        });

    }
    /**
     * 初始化面板视图
     */
    private void initView() {

        mLV_Banks = (ListView) findViewById(R.id.bank_list);
        mET_Search = (EditText) findViewById(R.id.search_edit);
        mET_Search.setOnEditorActionListener(this);

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this,prent_ll);
        NoticeUtils.setStatusTextColor(true,this);
        return_btn= (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action sends a request, with spaces removed from the keyword. Returning
        // true consumes every editor action, including ones that do nothing here.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = v.getText().toString().replace(" ","");
            HandBrushHttpEngine.getInstance().searchBank(context, keyWord, bankId);
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.search_btn:
                String keyWord = mET_Search.getText().toString().replace(" ","");
                HandBrushHttpEngine.getInstance().searchBank(context, keyWord, bankId);
                break;
        }
    }



    /**
     * 当请求接口返回的时候,会收到此回调
     * 可通过requestId区分,什么接口的返回数据
     * @param requestId
     * @param msg
     * @param errorType
     */
    @Override
    public void onReceivedData(int requestId, Object msg, int errorType) {
        if(errorType==1) {//网络错误
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        // The reply for request 12 is an ArrayList of BranchData. It is handed to the handler in a
        // Bundle and the keyboard is hidden. A null reply means the server could not be reached.
        if (requestId == 12) {//搜索银行
            if(msg!=null) {
                ArrayList<BranchData> bankEntities=(ArrayList<BranchData>)msg;
                Message msgAck = new Message();
                msgAck.what = FILL_LIST;
                Bundle data = new Bundle();
                data.putParcelableArrayList("data", bankEntities);
                msgAck.setData(data);
                handler.sendMessage(msgAck);
                Util.hideSoftKeyBoard(context);
            }else{
                UtilDialog.showNormalToast(com.velvovik.library.R.string.tip_connect_server_failed);
            }
        }
    }

    /**
     * 用搜索返回的银行列表刷新列表
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FILL_LIST://填充银行
                    ArrayList<BranchData> bankEntities = msg.getData().getParcelableArrayList("data");
                    // The list is cleared before adding, so each search replaces the previous
                    // results and an empty reply empties the list.
                    mBanks.clear();
                    mBanks.addAll(bankEntities);
                    bankAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private final int FILL_LIST = 1;

    @Override
    public void onRequestStart(int METHORD_API) {
        // Every request from this screen shows the same searching dialog, which onRequestEnd
        // removes whatever the outcome.
        UtilDialog.showDialogLoading(this, "正在搜索", null, true);
    }

    @Override
    public void onRequestEnd(int METHORD_API) {
        UtilDialog.dismissLoadingDialog(this);
    }

}
