/*
 * Searches the signed-in user's customers by phone number or name and lists the matches. On
 * creation it checks the account, reads the first query from the intent's "info" extra, puts it in
 * the input and sends a search at once; the search button sends again with the trimmed input text.
 * Each result comes back to onReceivedData under tag 125, which swaps in a new adapter and shows
 * or hides the empty-result tips. A row tap opens either a customer item screen or a web detail
 * page, chosen by the row's level name, and reads the row from detailses.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.MyCustomerSearchAdapter;
import com.ixnezo.shoushua.data.MyCustomerDetails;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerSearchActivity extends BaseActionBarActivity implements HttpEngine.DataListener {

    private LinearLayout prent_ll;
    private ImageView return_btn;
    private LinearLayout search_tips;
    private EditText search_info;
    private TextView search_btn;
    private ListView search_list;
    private MyCustomerSearchAdapter adapter;
    private ArrayList<MyCustomerDetails> detailses;
    private UserData userData;
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_search);
        initView();
    }

    @Override
    public void onReceivedData(int tag, Object object, int requestCode) {
        // A requestCode of 1 is handled as a failed request: the disconnect dialog is shown, and
        // the tag and payload are ignored.
        if (requestCode == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }
        switch (tag) {
            case 125:
                // A null payload for tag 125 is handled as an expired session, so the user is told
                // to log in again and is signed out.
                if (object != null) {
                    detailses = (ArrayList<MyCustomerDetails>) object;
                    // Each response builds a new adapter, so a new search replaces the old rows
                    // instead of adding to them. detailses must stay in step with the adapter
                    // because the item click handler reads rows from it by position.
                    adapter = new MyCustomerSearchAdapter(this, detailses);
                    search_list.setAdapter(adapter);
                    // An empty result shows search_tips. For example, zero matches makes the tips
                    // visible, while three matches hides them.
                    if (detailses.size() == 0) {
                        search_tips.setVisibility(View.VISIBLE);
                    } else {
                        search_tips.setVisibility(View.GONE);
                    }

                } else {
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(this);
                }
                break;
        }
    }

    @Override
    public void onRequestStart(int i) {

    }

    @Override
    public void onRequestEnd(int i) {

    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // If the account check fails, the activity finishes before any view is bound or any search
        // is sent.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        search_tips = (LinearLayout) findViewById(R.id.search_tips);
        search_info = (EditText) findViewById(R.id.search_info);
        // The cursor stays hidden until the field is tapped, and the first tap turns it on for the
        // rest of the screen's life.
        search_info.setCursorVisible(false);
        search_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_info.setCursorVisible(true);
            }
        });
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_list = (ListView) findViewById(R.id.search_list);
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        return_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        info = getIntent().getStringExtra("info");
        search_info.setText(info);
        // The first search sends the intent extra as it is: not trimmed, and not checked for
        // emptiness the way submit() checks.
        HandBrushHttpEngine.getInstance().myself_search(this, userData.getSaruNum(), info);

        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose level name is 代理 open MyCustomerItemActivity with the row's name and
                // saruLruid. Every other row opens the merchant info web page.
                if (detailses.get(position).getLevelName().equals("代理")) {
                    Intent intent = new Intent(MyCustomerSearchActivity.this, MyCustomerItemActivity.class);
                    intent.putExtra("name", detailses.get(position).getName());
                    intent.putExtra("saruLruid", detailses.get(position).getSaruLruid());
                    startActivity(intent);
                } else {
                    // The child customer's id is wrapped in a JSON object, and its string form
                    // becomes the encrypted params value.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("saruLruidChild", detailses.get(position).getSaruLruid());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(MyCustomerSearchActivity.this, DetailsWebVideoActivity.class);
                    intent.putExtra("type", "vip");
                    intent.putExtra("name", "用户信息");
                    // The URL carries two 3DES-ECB values: the user's saruNum encrypted with the
                    // key string R.string.b, and the JSON params encrypted with the user's own
                    // secret key.
                    intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/v7/usr/customer/merchantInfo?saruLruid=" +
                            ThreeDES.encryptThreeDESECB(userData.getSaruNum(), getResources().getString(R.string.b)) + "&params=" +
                            ThreeDES.encryptThreeDESECB(String.valueOf(object), userData.getSecretKey()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the switch then adds this screen's own
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.search_btn:
                submit();
                break;
        }
    }

    private void submit() {
        // The text is trimmed, so input of only spaces counts as empty and shows the prompt toast
        // instead of sending a request.
        String searchText = search_info.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            Toast.makeText(MyCustomerSearchActivity.this, "请输入手机号或姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        HandBrushHttpEngine.getInstance().myself_search(this, userData.getSaruNum(), searchText);
    }
}
