package co.valmera.app.ui.live;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.valmera.app.R;
import co.valmera.app.ui.base.BaseActivity;

/**
 * The Agora live room. Its video and chat run on the Agora SDK, which is not part of this build:
 * here only its frame, showing the class it was opened for (EXTRA_TITLE, EXTRA_CHANNEL_NAME).
 */
public class GoLiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (String shown : new String[]{getString(R.string.live_room), getIntent().getStringExtra("EXTRA_TITLE"),
                getIntent().getStringExtra("EXTRA_CHANNEL_NAME")}) {
            TextView text = new TextView(this);
            text.setText(shown);
            root.addView(text);
        }
        setContentView(root);
    }
}
