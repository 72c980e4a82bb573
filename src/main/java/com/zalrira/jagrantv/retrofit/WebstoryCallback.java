/*
 * Callback that receives a loaded list of web stories.
 */
package com.zalrira.jagrantv.retrofit;

import com.zalrira.jagrantv.model.WebStory;

import java.util.ArrayList;

public interface WebstoryCallback {
    public void webstoryLoadedData(ArrayList<WebStory> newsList);
}
