/*
 * Runs the first step of a POS device authentication form: it checks the account, loads the saved
 * details, and lets the user pick the ID card validity dates and photograph themselves holding the
 * ID card. On startup it binds the views, routes every click through onClick and sends a load
 * request. Both that request and the submit request answer through onReceivedData, with the
 * loading dialog shown and hidden around each one. The photo path arrives in onActivityResult and
 * is kept in id3ImageString until the next button scales it, Base64-encodes it and sends it along
 * with the two dates. A successful submit opens posAuth2Activity and closes this screen.
 */
package com.ixnezo.shoushua.activity.posAuth;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.ixnezo.shoushua.activity.DetailsWebVideoActivity;
import com.ixnezo.shoushua.data.PosStatusData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushImageUtil;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.UtilGetHeadImage;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as the click listener for every button and as the DataListener for its own
 * HandBrushHttpEngine requests.
 */
public class posAuth1Activity extends BaseActionBarActivity implements HttpEngine.DataListener {

    /**
     * Blocking progress dialog, shown in onRequestStart and dismissed in onRequestEnd.
     */
    private LoadingDialog dialog;
    private UserData userData;
    private LinearLayout prent_ll;
    private ImageView auth_account_return;//返回
    private UtilGetHeadImage mUtilGetHeadImage;
    /**
     * Popup asking for the hand-held ID photo; a new instance is built on each tap of the photo
     * view.
     */
    private PopupWindow mPopWindow1;
    /**
     * Popup offering to buy a device; a new instance is built on each tap of the shop button.
     */
    private PopupWindow mPopWindow2;
    private TextView pos_shop_btn;
    private LinearLayout pos_ll;
    private TextView pos_auth_name;
    private TextView pos_auth_phone;
    private TextView pos_auth_cetno;
    private TextView pos_auth_start;
    private TextView pos_auth_end;
    private ImageView pos_auth_img;
    private TextView pos_auth_next;
    private ImageView pos_auth_bg;
    private LinearLayout pos_auth_ll;
    private TextView pos_auth_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_auth1);
        initView();
    }

    /**
     * Must run before any click or network callback, because those use the fields assigned here.
     */
    private void initView() {
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // A failed account check closes the screen before any view is bound or request sent, so
        // userData is never used while invalid.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);
        auth_account_return = (ImageView) findViewById(R.id.auth_account_return);
        pos_auth_name = (TextView) findViewById(R.id.pos_auth_name);
        pos_auth_phone = (TextView) findViewById(R.id.pos_auth_phone);
        pos_auth_cetno = (TextView) findViewById(R.id.pos_auth_cetno);
        pos_auth_start = (TextView) findViewById(R.id.pos_auth_start);
        pos_auth_end = (TextView) findViewById(R.id.pos_auth_end);
        pos_auth_img = (ImageView) findViewById(R.id.pos_auth_img);
        pos_auth_next = (TextView) findViewById(R.id.pos_auth_next);
        pos_auth_bg = (ImageView) findViewById(R.id.pos_auth_bg);
        pos_auth_ll = (LinearLayout) findViewById(R.id.pos_auth_ll);
        pos_auth_btn = (TextView) findViewById(R.id.pos_auth_btn);

        pos_shop_btn = (TextView) findViewById(R.id.pos_shop_btn);
        pos_ll = (LinearLayout) findViewById(R.id.pos_ll);
        // Capture helper tied to the photo view; the popup starts the capture and onActivityResult
        // reads back the file path.
        mUtilGetHeadImage = new UtilGetHeadImage(this, pos_auth_img);

        auth_account_return.setOnClickListener(this);
        pos_auth_start.setOnClickListener(this);
        pos_auth_end.setOnClickListener(this);
        pos_auth_img.setOnClickListener(this);
        pos_auth_next.setOnClickListener(this);
        pos_auth_btn.setOnClickListener(this);
        pos_shop_btn.setOnClickListener(this);

        // Loads the saved details for this account; the reply fills the form in onReceivedData.
        HandBrushHttpEngine.getInstance().pos_info(this, userData.getSaruNum());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auth_account_return://返回
                finish();
                break;
            // Both date fields use the same picker setup and differ only in the field they write
            // to.
            case R.id.pos_auth_start:
                //时间选择器
                TimePickerView start = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen date is written as yyyy-MM-dd; the dashes are stripped again
                        // only when the form is submitted.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(calendar.getTime());
                        pos_auth_start.setText(time);
                    }
                })
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setSubmitText("完成")//确定按钮文字
                        .setSubmitColor(Color.parseColor("#FF2D38"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#888888"))//取消按钮文字颜色
                        .setType(new boolean[]{true, true, true, false, false, false}).build();
                // The picker opens on today's date each time, not on the date already in the
                // field.
                start.setDate(Calendar.getInstance());
                start.show();
                break;
            case R.id.pos_auth_end:
                //时间选择器
                TimePickerView end = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(calendar.getTime());
                        pos_auth_end.setText(time);
                    }
                })
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setSubmitText("完成")//确定按钮文字
                        .setSubmitColor(Color.parseColor("#FF2D38"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#888888"))//取消按钮文字颜色
                        .setType(new boolean[]{true, true, true, false, false, false}).build();
                end.setDate(Calendar.getInstance());
                end.show();
                break;
            case R.id.pos_auth_img:
                // The capture popup opens only once both camera and storage permission are
                // granted; otherwise a tips dialog is shown and nothing is captured.
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        showPopupWindow();
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(posAuth1Activity.this);//打开提示dialog
                    }
                });
                break;
            case R.id.pos_auth_next:
                //认证下一步
                String name = pos_auth_name.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(name)) {
                    UtilDialog.showNormalToast("姓名不可为空");
                    return;
                }
                String certno = pos_auth_cetno.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(certno)) {
                    UtilDialog.showNormalToast("身份证号不可为空");
                    return;
                }

                String phone = pos_auth_phone.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    UtilDialog.showNormalToast("手机号不可为空");
                    return;
                }

                String start_time = pos_auth_start.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(start_time)) {
                    UtilDialog.showNormalToast("身份证号起始时间不可为空");
                    return;
                }

                String end_time = pos_auth_end.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(end_time)) {
                    UtilDialog.showNormalToast("身份证号结束时间不可为空");
                    return;
                }

                // id3ImageString is set only by onActivityResult, so a photo must have been
                // captured in this session.
                if (TextUtils.isEmpty(id3ImageString)) {
                    UtilDialog.showNormalToast("请拍摄手持身份证照片");
                    return;
                }

                // photo returns null when the file cannot be decoded as an image, and that case
                // gets the same prompt as a missing photo.
                String id3Photo = photo(id3ImageString);
                if (id3Photo == null) {
                    UtilDialog.showNormalToast("请拍摄手持身份证照片");
                    return;
                }
                // Name, ID number and phone are only checked for presence here; the request
                // carries the account number, the Base64 photo and both dates, with a picked date
                // in yyyy-MM-dd form sent as yyyyMMdd.
                HandBrushHttpEngine.getInstance().pos_step1(this, userData.getSaruNum(), id3Photo, start_time.replaceAll("-", ""), end_time.replaceAll("-", ""));

                break;
            case R.id.pos_shop_btn:
                showPopupWindow1();
                break;
            // Hides the intro background and the shop section, then reveals the authentication
            // form.
            case R.id.pos_auth_btn:
                pos_auth_bg.setVisibility(View.GONE);
                pos_ll.setVisibility(View.GONE);
                pos_auth_ll.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showPopupWindow() {
        // Builds a focusable popup showing the capture tips image; tapping the image starts the
        // capture.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_auth_payment, null);
        mPopWindow1 = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow1.setContentView(contentView);
        ImageView auth_payment_img = (ImageView) contentView.findViewById(R.id.auth_payment_img);
        auth_payment_img.setImageResource(R.drawable.pos_auth_tips);
        auth_payment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here also triggers the dismiss listener, which restores full window
                // brightness.
                mUtilGetHeadImage.captureImageInitialization();
                mPopWindow1.dismiss();
            }
        });
        // This background is replaced further down; the drawable set last is the one used.
        mPopWindow1.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow1.setOutsideTouchable(true);
        mPopWindow1.setTouchable(true);

        backgroundAlpha(0.7f); //设置屏幕透明度

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        mPopWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("PopupTouch", "onTouch : ");

                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        mPopWindow1.setBackgroundDrawable(getResources().getDrawable(com.velvovik.library.R.drawable.white_shape));

        // A freshly inflated copy of the screen layout serves as the anchor, and the popup is
        // centred with no offset.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pos_auth1, null);
        mPopWindow1.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }

    private void showPopupWindow1() {
        // Same construction as showPopupWindow, but the popup content links to the device purchase
        // page.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_pos, null);
        mPopWindow2 = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow2.setContentView(contentView);
        TextView pos_shop = (TextView) contentView.findViewById(R.id.pos_shop);
        pos_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the purchase page in a web view with the account number appended to the
                // query. This screen then finishes, so going back from the page skips the form.
                Intent intent6 = new Intent(posAuth1Activity.this,DetailsWebVideoActivity.class);
                intent6.putExtra("type","vip");
                intent6.putExtra("name","购买电签机器");
                intent6.putExtra("url","https://shop.example/mobile/v7/mpos/goShopPay?num=1&gdsId=143&payType=cash&type=1&saruLruid="+userData.getSaruNum());
                startActivity(intent6);
                finish();
            }
        });
        mPopWindow2.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow2.setOutsideTouchable(true);
        mPopWindow2.setTouchable(true);

        backgroundAlpha(0.7f); //设置屏幕透明度

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        mPopWindow2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("PopupTouch", "onTouch : ");

                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        mPopWindow2.setBackgroundDrawable(getResources().getDrawable(com.velvovik.library.R.drawable.white_shape));

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pos_auth1, null);
        mPopWindow2.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }

    /**
     * File path of the captured hand-held ID photo; it stays null until a capture returns an
     * existing file.
     */
    private String id3ImageString;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // When the helper returns no path, or the file is missing, the method returns early, so
        // any earlier photo path stays in place.
        String path = mUtilGetHeadImage.teamDealActivityResult(requestCode, resultCode, data);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        //拍摄手持身份证
        id3ImageString = path;
        if (!TextUtils.isEmpty(id3ImageString)) {
            DebugFlag.logBugTracer("照片3已经填充！");
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 means the network dialog is shown and the reply is not read.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            return;
        }

        // Fills the form from the loaded status; the dates are overwritten only when the server
        // sent them, so empty values keep the field's current text.
        if (apiId == 143) {
            if (object != null) {
                PosStatusData statusData = (PosStatusData) object;
                pos_auth_name.setText(statusData.getName());
                pos_auth_cetno.setText(statusData.getCertno());
                pos_auth_phone.setText(statusData.getPhone());
                if (!TextUtils.isEmpty(statusData.getCertStart())) {
                    pos_auth_start.setText(statusData.getCertStart());
                }
                if (!TextUtils.isEmpty(statusData.getCertEnd())) {
                    pos_auth_end.setText(statusData.getCertEnd());
                }
            }
        } else if (apiId == 144) {
            if (object != null) {
                PosStatusData statusData = (PosStatusData) object;
                // A result of "0" moves on to step two and closes this screen; any other result
                // shows the server's error message.
                if (statusData.getResult().equals("0")) {
                    startActivity(new Intent(posAuth1Activity.this, posAuth2Activity.class));
                    finish();
                } else {
                    UtilDialog.showNormalToast(statusData.getErrorMsg());
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Outside touches cannot close the dialog, so the user cannot dismiss it while a request
        // is running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    /**
     * Scales the photo so it fits within 480x640 without stretching, then returns it as Base64
     * text of the compressed bytes, or null when the file is no image.
     */
    private String photo(String phontString){
        // The first decode reads only the image size and allocates no pixels; that size sets the
        // sample factor for the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(phontString, options);
        options.inJustDecodeBounds = false;
        // sampled down only as far as both sides stay at least the 480x640 target
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / 480, options.outHeight / 640));
        // For example, a 4000x3000 file gives min(4000/480, 3000/640) = min(8, 4) = 4, so it
        // decodes at about 1000x750.
        Bitmap bitmap = BitmapFactory.decodeFile(phontString, options);
        if (bitmap == null) {
            return null;
        }
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) 480 / mWidth);
        float scaleHeight = ((float) 640 / mHeight);
        // Picks the smaller of the two factors so that both sides fit inside 480x640 while keeping
        // the aspect ratio.
        float widthScale = scaleHeight;//避免图片被拉伸，选取缩放尺寸较小的值。但可能导致照片模糊。
        if (widthScale < scaleWidht) {
            widthScale = scaleHeight;
        } else {
            widthScale = scaleWidht;
        }
        // Continuing the example, 1000x750 gives 480/1000 = 0.48 against 640/750 ≈ 0.853, so 0.48
        // is used and the result is 480x360.
        matrix.postScale(widthScale, widthScale);
        // The decoded original is recycled right after, unless the scale left it as the copy.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, matrix, true);
        if (newBitmap != bitmap) {
            bitmap.recycle();
        }
        DebugFlag.logBugTracer("银行卡图片的高度：" + newBitmap.getHeight() + "  银行卡图片的宽度：" + newBitmap.getWidth());
        DebugFlag.logBugTracer("银行卡图片的高度：" + bitmap.getHeight() + "  银行卡图片的宽度：" + bitmap.getWidth());
        int dip24 = getWindowManager().getDefaultDisplay().getWidth() - Util.dip2px(this, 24);
        //生成Base64的字符串
        String bankCardString = Base64.encodeBytes(HandBrushImageUtil.compressImageToByteArray(newBitmap));
        return bankCardString;
    }
}
