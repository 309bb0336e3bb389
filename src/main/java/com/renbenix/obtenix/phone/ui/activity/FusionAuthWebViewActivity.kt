/*
 * Shows a web page whose url comes from the launching Intent, with a title bar and a back button.
 * onCreate binds the views and configures the WebView before handleIntent loads the url, because
 * handleIntent uses the lateinit webView. When the Intent carries a name, the bar shows it and
 * isFixedTitle makes the WebChromeClient ignore page titles. Otherwise a default title shows and
 * page titles replace it. Back first walks the WebView history, and the WebView is destroyed with
 * the activity.
 */
package com.renbenix.obtenix.phone.ui.activity

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.log.Logger

/**
 * Fusion认证WebView Activity
 * 加载Intent中的url，并在标题栏中显示名称
 */
class FusionAuthWebViewActivity : AppCompatActivity() {
    
    // UI组件
    private lateinit var webView: WebView
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageView
    
    // 控制标志：是否已通过Intent设置了固定标题
    private var isFixedTitle: Boolean = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("onCreate")
        setContentView(R.layout.activity_fusion_auth_webview)
        
        initViews()
        handleIntent()
    }
    
    /**
     * 初始化视图
     */
    private fun initViews() {
        // The !! makes a missing view id in the layout fail here with an exception.
        webView = findViewById<WebView>(R.id.webview)!!
        titleView = findViewById<TextView>(R.id.tv_title)!!
        backButton = findViewById<ImageView>(R.id.iv_back)!!
        
        // 配置WebView
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        
        // 设置WebViewClient
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                
                // 只有在没有通过Intent设置固定标题时才更新标题栏
                if (!isFixedTitle) {
                    if (!title.isNullOrEmpty()) {
                        // Titles containing "http" are dropped, and the previous bar text stays in
                        // place.
                        if (title.contains("http")) {
                            return
                        }
                        titleView.text = title
                    }
                }
            }
        }
        
        // 返回按钮点击事件
        backButton.setOnClickListener {
            finish()
        }
    }
    
    /**
     * 处理Intent参数
     */
    private fun handleIntent() {
        val url = intent.getStringExtra("url")
        val name = intent.getStringExtra("name")
        
        Logger.info("FusionAuthWebViewActivity - 收到协议信息, URL: $url, Name: $name")
        
        // A missing or empty url closes the activity at once, without loading anything.
        if (url.isNullOrEmpty()) {
            Logger.error("FusionAuthWebViewActivity - 未提供有效的URL")
            finish()
            return
        }
        
        // 加载URL
        webView.loadUrl(url)
        
        // 设置标题 - 使用name参数作为标题，并锁定此标题
        if (!name.isNullOrEmpty()) {
            titleView.text = name
            isFixedTitle = true // 标记为固定标题，防止被WebView的onReceivedTitle覆盖
        } else {
            // This default is not marked fixed, so a later page title replaces it.
            titleView.text = "协议内容"
        }
    }
    
    override fun onBackPressed() {
        // Back steps through page history first and leaves the activity only when no history
        // remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
    
    override fun onDestroy() {
        // Releases the WebView before the activity's own teardown.
        webView.destroy()
        super.onDestroy()
        Logger.info("onDestroy")
    }
}
