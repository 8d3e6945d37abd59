package co.valmera.app.ui.common.store

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.StoreWebViewBinding
import co.valmera.app.ui.base.BaseActivity

/** A web page inside the app, such as a course's overview or the end of a payment: the address in PARAM_URL. */
class StoreCommonWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = StoreWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val webView = WebView(this)
        // Links on the page open in this view rather than in a browser.
        webView.webViewClient = WebViewClient()
        binding.fragmentContainer.addView(webView)
        intent.getStringExtra("PARAM_URL")?.let { webView.loadUrl(it) }
    }
}
