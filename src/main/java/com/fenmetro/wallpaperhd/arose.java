package com.fenmetro.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shown after a wallpaper is set or saved: the "garth" message that onWallpaperSet() and
 * onWallpaperSaved() store.
 */
public class arose extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getSharedPreferences("willing", MODE_PRIVATE).getString("garth", ""));
        setContentView(text);
    }
}
