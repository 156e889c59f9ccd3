/*
 * Parses the "story" extra as JSON into a StoryModel and fills the image, headline and intro
 * views. The image is the one from getXimg, falling back to getImg only when getXimg is null.
 * Picasso loads its path asynchronously. It shows grey_500 while loading and also when loading
 * fails.
 */
package com.mivolia.livecricketscore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivolia.livecricketscore.models.StoryModel;
import com.squareup.picasso.Picasso;

/**
 * One news story: its image, headline and intro.
 */
public class NewsDetailsActivityCrick extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_crick);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        StoryModel story = new Gson().fromJson(getIntent().getStringExtra("story"), StoryModel.class);
        StoryModel.Image image = story.getXimg() != null ? story.getXimg() : story.getImg();
        Picasso.with(this).load(image.getIpath()).placeholder(R.color.grey_500).error(R.color.grey_500)
                .into((ImageView) findViewById(R.id.ivImage));
        ((TextView) findViewById(R.id.tvHeadline)).setText(story.getHline());
        ((TextView) findViewById(R.id.tvIntro)).setText(story.getIntro());
    }
}
