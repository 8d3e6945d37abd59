/*
 * Shows a fixed coupon help screen made of four steps that expand and collapse independently, with
 * a toolbar whose back arrow closes it. onCreate sets the layout, injects the presenter and
 * attaches this activity to it, and then sets up the toolbar and the arrow listeners. Each step
 * has a down arrow and an up arrow that swap visibility and show or hide that step's info block.
 */
package co.valmera.app.ui.tutor.couponManagement.couponHelp

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import app.main.core.ui.base.CouponMessageView
import co.valmera.app.ui.base.BasePresenter
import kotlinx.android.synthetic.main.coupon_help.*
import javax.inject.Inject

class CouponHelp : BaseActivity(), CouponMessageView {

    @Inject
    lateinit var presenter: BasePresenter<CouponMessageView>

    /**
     * Called from onCreate after the layout is set, so the presenter is attached before any user
     * interaction.
     */
    private fun injectDependencies() {
        getActivityComponent().inject(this)
        presenter.onAttach(this)
    }

    /**
     * The toolbar is a synthetic view reference, so this must run after setContentView.
     */
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.information))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_help)
        injectDependencies()
        setupToolbar()

        // The down arrow hides itself, shows the up arrow and reveals the info block, and the up
        // arrow undoes each change, so the pair works as one toggle. Expanding one step leaves the
        // others unchanged.
        stepOneArrowDown.setOnClickListener {
            stepOneArrowDown.setVisibility(View.GONE)
            stepOneArrowUp.setVisibility(View.VISIBLE)
            ll_stepOneInfo.setVisibility(View.VISIBLE)
        }

        stepOneArrowUp.setOnClickListener {
            stepOneArrowUp.setVisibility(View.GONE)
            stepOneArrowDown.setVisibility(View.VISIBLE)
            ll_stepOneInfo.setVisibility(View.GONE)
        }

        stepTwoArrowDown.setOnClickListener {
            stepTwoArrowDown.setVisibility(View.GONE)
            stepTwoArrowUp.setVisibility(View.VISIBLE)
            ll_stepTwoInfo.setVisibility(View.VISIBLE)
        }

        stepTwoArrowUp.setOnClickListener {
            stepTwoArrowUp.setVisibility(View.GONE)
            stepTwoArrowDown.setVisibility(View.VISIBLE)
            ll_stepTwoInfo.setVisibility(View.GONE)
        }

        stepThreeArrowDown.setOnClickListener {
            stepThreeArrowDown.setVisibility(View.GONE)
            stepThreeArrowUp.setVisibility(View.VISIBLE)
            ll_stepThreeInfo.setVisibility(View.VISIBLE)
        }

        stepThreeArrowUp.setOnClickListener {
            stepThreeArrowUp.setVisibility(View.GONE)
            stepThreeArrowDown.setVisibility(View.VISIBLE)
            ll_stepThreeInfo.setVisibility(View.GONE)
        }

        stepFourArrowDown.setOnClickListener {
            stepFourArrowDown.setVisibility(View.GONE)
            stepFourArrowUp.setVisibility(View.VISIBLE)
            ll_stepFourInfo.setVisibility(View.VISIBLE)
        }

        stepFourArrowUp.setOnClickListener {
            stepFourArrowUp.setVisibility(View.GONE)
            stepFourArrowDown.setVisibility(View.VISIBLE)
            ll_stepFourInfo.setVisibility(View.GONE)
        }
    }

    /**
     * The toolbar's home arrow acts like the back button and consumes the event; other items go to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
