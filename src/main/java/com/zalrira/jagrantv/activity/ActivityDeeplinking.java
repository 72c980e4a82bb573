package com.zalrira.jagrantv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the article id from the link (the value after the last '=') and opens it through
 * NotificationDetail.
 */
public class ActivityDeeplinking extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getData().toString();
        // If the link has no '=', lastIndexOf gives -1 and the whole link becomes the id.
        String id = url.substring(url.lastIndexOf('=') + 1);
        Intent intent = new Intent(this, NotificationDetail.class);
        // The id travels as the intent action, which NotificationDetail reads back.
        intent.setAction(id);
        startActivity(intent);
        finish();
    }
}
