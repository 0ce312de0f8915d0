// Stand-in for the host game's own activity, which the splash screen moves on to.
package com.zeus.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Game " + getIntent().getStringExtra("magic_extra_data"));
        setContentView(view);
    }
}
