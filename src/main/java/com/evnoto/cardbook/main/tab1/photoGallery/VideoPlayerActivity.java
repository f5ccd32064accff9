package com.evnoto.cardbook.main.tab1.photoGallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.evnoto.cardbook.R;

/**
 * Plays one video whose address arrives in the "video_url" extra, with the standard media
 * controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    private VideoView videoView;
    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.video_view);
        // Get the video URL from the intent
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("video_url");

        // Set up the MediaController to display the controls
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        // Set up the VideoView to play the video
        videoView.setVideoURI(Uri.parse(videoUrl));
        // Focus lets the MediaController receive key events.
        videoView.requestFocus();
        // Playback starts as soon as the screen opens; no button press is needed.
        videoView.start();
    }
}
