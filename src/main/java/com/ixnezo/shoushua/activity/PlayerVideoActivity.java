/*
 * Plays one video, whose path or address arrives as the "url" intent extra, in a full-screen
 * layout with the system MediaController for pause and seek; the back icon just finishes the
 * activity.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velvovik.library.BaseActionBarActivity;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

public class PlayerVideoActivity extends BaseActionBarActivity {
    private LinearLayout prent_ll;
    private ImageView return_btn;
    private VideoView videoView2;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        initView();
    }

    private void initView() {
        // Read before anything is shown; every playback call below uses this value.
        url = getIntent().getStringExtra("url");

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        videoView2 = (VideoView) findViewById(R.id.videoView2);
        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The controller is attached before the path is set, and start is called at once;
        // VideoView begins playing as soon as the source has been prepared.
        MediaController localMediaController = new MediaController(this);
        videoView2.setMediaController(localMediaController);
        videoView2.setVideoPath(url);
        videoView2.requestFocus();
        videoView2.start();

    }

}
