/*
 * Shows the bank list for the signed-in account and returns the chosen entry to the caller.
 * onCreate checks the account, and init then builds the list view and requests the banks. When
 * request 5 answers, the same list backs both the adapter and the click lookup. A tap sets
 * RESULT_OK with that BankEntity and closes the screen.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.BankAdapter;
import com.ixnezo.shoushua.data.BankEntity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.xiumin.shoushua.R;

import java.util.List;

public class BanksObtainActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private BankAdapter adapter;
    private ListView mLV_Banks;
    private UserData userData;
    /**
     * Null until request 5 answers. Before then the list view has no adapter, so there are no rows
     * to tap.
     */
    private List<BankEntity> banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks_obtain);

        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }

        init();
    }

    private void init() {
        initViews();
        HandBrushHttpEngine.getInstance().getBanks(this, userData.getSaruNum());
    }

    private void initViews() {
        getSupportActionBar().show();
        setTitle("银行列表");

        mLV_Banks = (ListView) findViewById(R.id.banks_list);
        mLV_Banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankEntity branchData = banks.get(position);
                // The entity is added to the launching intent under the class's full name, so the
                // caller must read it with that same key.
                setResult(RESULT_OK, getIntent().putExtra(BankEntity.class.getName(), branchData));
                finish();
            }
        });
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        if (apiId == 5) {
            if (object != null) {
                banks = (List<BankEntity>) object;
                adapter = new BankAdapter(this, banks);
                mLV_Banks.setAdapter(adapter);
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    /**
     * Runs for every request, not only 5. The last argument is true, so the user can cancel the
     * dialog.
     */
    @Override
    public void onRequestStart(int apiId) {
        UtilDialog.showDialogLoading(this, "正在获取银行列表...", null, true);
    }

    @Override
    public void onRequestEnd(int apiId) {
        UtilDialog.dismissLoadingDialog(this);
    }
}
