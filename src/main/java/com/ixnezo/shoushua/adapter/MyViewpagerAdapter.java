/*
 * Builds one ViewPager page per poster address. Each page shows the poster loaded by Universal
 * Image Loader, a line with the user's name and phone, and a QR code drawn with ZXing from the
 * share link. The pager reports the page in front through setPrimaryItem, and that page is stored
 * so getCurrentView can hand it to the code that saves or shares the poster. Pages are added to
 * the container in instantiateItem and removed in destroyItem.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiumin.shoushua.R;

import java.util.Hashtable;
import java.util.List;

/**
 * The share posters, one page each: the poster image with the user's name, phone and a QR code of
 * the user's share link. A tap on a page calls {@link Callback#click1()}.
 */
public class MyViewpagerAdapter extends PagerAdapter {

    public interface Callback {
        void click1();
    }

    private final List imgInfo;
    private final Context context;
    private final String phoneNum;
    private final String shareUrl;
    private final Callback callback;
    private final String userName;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private View currentView;

    public MyViewpagerAdapter(List imgInfo, Context context, String phoneNum, String shareUrl, Callback callback,
            String userName) {
        this.imgInfo = imgInfo;
        this.context = context;
        this.phoneNum = phoneNum;
        this.shareUrl = shareUrl;
        this.callback = callback;
        this.userName = userName;
    }

    /** The page shown now (what a save or share captures). */
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        return imgInfo == null ? 0 : imgInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.recomm_page_item, container, false);
        // The poster element is turned into its address with String.valueOf. The name line after
        // it shows only the phone when userName is null, otherwise the name and phone joined by
        // one space.
        ImageLoader.getInstance().displayImage(String.valueOf(imgInfo.get(position)),
                (ImageView) page.findViewById(R.id.recomm_page_img));
        ((TextView) page.findViewById(R.id.recomm_page_name)).setText(userName == null ? phoneNum : userName + " " + phoneNum);
        // Every page carries the same QR code, since it is built from the one shareUrl; a null
        // result leaves the QR view as the layout sets it.
        Bitmap qr = qrCode(shareUrl);
        if (qr != null) {
            ((ImageView) page.findViewById(R.id.recomm_page_qr)).setImageBitmap(qr);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.click1();
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the page the pager treats as current, so getCurrentView returns the poster the
        // user is looking at.
        currentView = (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static Bitmap qrCode(String text) {
        // There is nothing to encode for a missing or empty link, so no QR is drawn.
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Encodes a square of 240 by 240 pixels. MARGIN 1 keeps a quiet zone of one module, and
        // the UTF-8 character set lets non-ASCII links be encoded.
        int size = 240;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            // Copies the bit matrix row by row into ARGB pixels, with set bits black and clear
            // bits white; for example, x=5, y=2 lands at 2*240+5 = 485.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
