package co.valmera.app.ui.tutor.smsrecharge;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import co.valmera.app.R;
import co.valmera.app.ui.base.BaseActivity;

/**
 * Recharge of SMS credits, or of live-class credits with the "live" extra; here only its frame,
 * so it returns no recharge (RESULT_CANCELED).
 */
public class SmsRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getBooleanExtra("live", false) ? R.string.recharge_live : R.string.recharge_sms);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
