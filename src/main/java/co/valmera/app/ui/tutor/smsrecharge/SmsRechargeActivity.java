/*
 * Shows the tutor's coins and a credit slider priced in coins, and redeems the chosen amount.
 * onCreate reads the live flag, wires the buttons and the slider, then loads the recharge model.
 * showRecharge stores that model and sets up the slider, and the cost texts work only from then
 * on. The live flag picks both the backend calls and the wording of the texts.
 */
package co.valmera.app.ui.tutor.smsrecharge;

import android.os.Bundle;

import javax.inject.Inject;

import app.core.main.utils.DateUtils;
import app.data.DataManager;
import app.databinding.SmsRechargeBottomSheetBinding;
import co.valmera.app.R;
import co.valmera.app.data.model.tutordashboard.RechargeModel;
import co.valmera.app.ui.base.ApiError;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.utils.rx.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Recharge of SMS credits, or of live-class credits with the "live" extra: the tutor picks an
 * amount on the slider and redeems coins for it. Returns RESULT_OK once the backend has added the
 * credits; close returns without a change.
 */
public class SmsRechargeActivity extends BaseActivity {

    @Inject
    public DataManager dataManager;

    @Inject
    public SchedulerProvider schedulerProvider;

    @Inject
    public CompositeDisposable compositeDisposable;

    public SmsRechargeBottomSheetBinding binding;
    private boolean live;
    private RechargeModel recharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmsRechargeBottomSheetBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        // Injection must come before the getRecharge call below, which uses all three injected
        // fields.
        getActivityComponent().inject(this);
        live = getIntent().getBooleanExtra("live", false);
        binding.tvTitle.setText(live ? R.string.recharge_live : R.string.recharge_sms);
        binding.closeButton.setOnClickListener(view -> finish());
        binding.btnRedeem.setOnClickListener(view -> redeem());
        // The slider can fire before the model arrives, so showCost returns early until recharge
        // is set.
        binding.slider.addOnChangeListener((slider, value, fromUser) -> showCost());
        compositeDisposable.add(dataManager.getRecharge(live)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::showRecharge, error -> {
                    showToastRes(R.string.recharge_error);
                    // Without a model there is nothing to price, so a failed load closes the
                    // screen after the toast.
                    finish();
                }));
    }

    private void showRecharge(RechargeModel model) {
        recharge = model;
        binding.shareText.setText(getString(R.string.recharge_your_coins, DateUtils.formatNumber(model.getCoins())));
        binding.tvSmsCount.setText(getString(R.string.label_xs_left, model.getCreditsLeft()));
        binding.slider.setValueFrom(model.getMin());
        binding.slider.setValueTo(model.getMax());
        binding.slider.setStepSize(model.getStep());
        // The range and step are set before the value, so the starting value falls inside them.
        binding.slider.setValue(model.getMin());
        binding.tvSliderStartValue.setText(amount(model.getMin()));
        binding.tvSliderStartView.setText(cost(model.getMin()));
        binding.tvSliderMaxValue.setText(amount(model.getMax()));
        binding.tvSliderMaxView.setText(cost(model.getMax()));
        showCost();
        binding.btnRedeem.setEnabled(true);
    }

    private String amount(int credits) {
        return getString(live ? R.string.recharge_live_amount : R.string.recharge_sms_amount, DateUtils.formatNumber(credits));
    }

    private String cost(int credits) {
        // The long cast makes the multiplication long arithmetic, so a large product does not wrap
        // as an int would. For example, 100,000 credits at 50,000 coins each gives 5,000,000,000.
        // This needs recharge to be set, which both callers ensure.
        return getString(R.string.recharge_coins, DateUtils.formatNumber((long) credits * recharge.getCoinsPerCredit()));
    }

    private void showCost() {
        if (recharge == null) return;
        // The cast to int drops any fraction of the slider's float value.
        int credits = (int) binding.slider.getValue();
        binding.tvInfo.setText(getString(R.string.recharge_info, amount(credits), cost(credits)));
    }

    private void redeem() {
        // The button is disabled while the request runs, so a second tap cannot redeem twice. It
        // is re-enabled only on failure, because success finishes the screen.
        binding.btnRedeem.setEnabled(false);
        compositeDisposable.add(dataManager.redeemCoins(live, (int) binding.slider.getValue())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(model -> {
                    setResult(RESULT_OK);
                    finish();
                }, error -> {
                    binding.btnRedeem.setEnabled(true);
                    showMessage(ApiError.Companion.from(error).getMessage());
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels a load or redemption still under way, so no callback touches the
        // binding after the activity is gone.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
