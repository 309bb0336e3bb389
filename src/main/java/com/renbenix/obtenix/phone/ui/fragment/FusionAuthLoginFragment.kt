/*
 * Drives the SDK's fusion authentication for login (template "100001") and password reset
 * ("100003"), and supplies custom number and SMS-code pages. After the view is created, a
 * coroutine resets any old business object and gets a token, from the cached global token or else
 * TokenActionFactory. It then builds an AlicomFusionBusiness, calls initWithToken and suspends on
 * a CompletableDeferred until the registered callback or the token-failure path completes it. A
 * scene starts only when that business exists and verifySuccess is true. Server verdicts return
 * through updateBusiness or updateBusinessHalfWay, which continue, stop or retry the scene and
 * navigate on success.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.alicom.fusion.auth.AlicomFusionAuthCallBack
import com.alicom.fusion.auth.AlicomFusionAuthUICallBack
import com.alicom.fusion.auth.AlicomFusionBusiness
import com.alicom.fusion.auth.AlicomFusionLog
import com.alicom.fusion.auth.HalfWayVerifyResult
import com.alicom.fusion.auth.error.AlicomFusionEvent
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView
import com.alicom.fusion.auth.token.AlicomFusionAuthToken
import com.alicom.fusion.auth.upsms.AlicomFusionUpSMSView
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.client.phone.fusionauth.QmOneKeyFusionAuthManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.VerifyTokenResult
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.FusionAuthTokenFetchResult
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.TokenActionFactory
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.ui.navigation.AliyunFusionAuthNavigationHelper
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.obtenix.ui.toast.ToastManager

import java.util.UUID

import kotlin.jvm.Volatile

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 融合认证登录页面，接入阿里云融合认证SDK的一键登录与重置密码场景
 */
class FusionAuthLoginFragment : BaseFragment() {

    /**
     * Counts SMS-code verification failures for the current scene. handleVerificationFailure and
     * handleVerifyFailure both raise it up to 3 and reset it to 0 when they give up, and
     * initAlicomFusionSdk zeroes it for each new business. It is volatile because it is written
     * from a background coroutine and also read elsewhere.
     */
    @Volatile
    internal var sum = 0
    private var useCustomUI = true // 是否使用自定义UI，默认为自定义UI
    private var showProductionLayer = true // 是否显示生产层级,默认也显示生产层级
    internal var currentTemplateId = "100001" // 当前使用的模板ID（100001为登录，100003为重置密码）
    private var smsResendCountdown = 60 // 重新发送倒计时（秒）
    private var smsCountdownRunnable: Runnable? = null // 倒计时Runnable
    /**
     * When true, set from ARG_SUPPRESS_AUTO_INTERNAL_AUTH_ERROR, errors from automatic
     * authentication are only logged instead of toasted until the user acts; see
     * shouldSuppressAutoInternalAuthError.
     */
    internal var suppressAutoInternalAuthError = false
    /**
     * Set by markUserInitiatedAuthAction and never cleared in this class. Once it is true,
     * silencing of automatic error messages stops for the rest of this fragment's life.
     */
    @Volatile
    internal var hasUserInitiatedAuthAction = false

    private var initialTemplateIdToUse: String? = null // 初始使用的模板 ID

    // UI 控件引用
    private var smsCustomView: View? = null
    private var tvSmsError: TextView? = null
    private var llVerificationCode: LinearLayout? = null
    private var tvSendCodeBtn: TextView? = null
    private var tvPasswordLoginBtn: TextView? = null
    private var tvResendBtn: TextView? = null
    private var tvResendCountdown: TextView? = null
    private var llResendArea: LinearLayout? = null
    private var etPhoneNumber: EditText? = null
    /**
     * The six single-digit code boxes of the SMS page, in order. They are bound in
     * setupSMSCodeVerifyUI and stay null until that page is shown, so every use goes through ?.
     * access.
     */
    internal var codeInputs: Array<EditText>? = null
    private var cbAgreement: CheckBox? = null

    @Volatile
    private var screenOretation = 2

    private var mProgressDialog: ProgressDialog? = null
    private var root: View? = null
    var mTextView: TextView? = null
    var mPersonalInfoLayout: LinearLayout? = null
    var mPersonInfoTitleTv: TextView? = null
    /**
     * The SDK business for the current attempt. It is replaced on every initAlicomFusionSdk and
     * nulled by resetFusionAuthBusiness and onDestroy. Code outside the init path fetches it
     * through activeFusionBusiness, which also checks that the fragment is still attached.
     */
    internal var mAlicomFusionBusiness: AlicomFusionBusiness? = null
    private var mAlicomFusionAuthCallBack: AlicomFusionAuthCallBack? = null
    /**
     * Gate for startFusionAuthScene and the auto-start procedure. It is cleared by
     * resetFusionAuthBusiness, handleFusionAuthTokenUnavailable and legacyOnResumeAutoProcedure,
     * so a scene can start only after something sets it true again once verification has
     * succeeded.
     */
    @Volatile
    internal var verifySuccess = false
    /**
     * Application context, used where the SDK builder needs a drawable, so that call does not
     * depend on the fragment still being attached.
     */
    val contextLocal: Context = ApplicationContext.context
    /**
     * Coroutine that restarts authentication 3 seconds after a later onResume. It is cancelled in
     * onPause, in onDestroy and after a successful verification.
     */
    private var delayedAutoStartSceneJob: Job? = null
    /**
     * Stays false until the first onResume ends, so the first resume does not queue a delayed
     * start while onViewCreated has already launched initialization.
     */
    private var isFirstOnResumeAlready: Boolean = false

    private var debugLayer: LinearLayout? = null
    private var productionLayer: LinearLayout? = null
    /**
     * Id of the dynamically built debug panel. setupDebugOptions keeps it so it can remove the
     * previous panel before adding a new one when the root view is reused.
     */
    private var debugLayoutId: Int? = null
    /**
     * The SDK code view of the current SMS page; submitVerificationCode uses it to hand the typed
     * code back to the SDK.
     */
    private var currentVerifyCodeView: AlicomFusionVerifyCodeView? = null

    /**
     * Custom-UI hooks, passed to the SDK only when useCustomUI is true. With the default UI the
     * SDK draws its own pages and none of these methods run.
     */
    private val uiCallBack = object : AlicomFusionAuthUICallBack() {
        override fun onPhoneNumberVerifyUICustomView(
            templateId: String,
            nodeId: String,
            fusionNumberAuthModel: FusionNumberAuthModel
        ) {
            // 协议相关文字统一使用主题色
            val color = Color.parseColor("#ff6b35")
            // Styles the number-verification page: privacy texts in the theme color, the stock
            // login and switch texts hidden, the number centred and pushed down by 300, the login
            // button at 400 in the SDK's offset units, and the ripple background on the login
            // button.
            fusionNumberAuthModel.getBuilder()
                .setPrivacyOneColor(color)    // sdk 协议栏颜色（通用）
                .setPrivacyTwoColor(color)    // sdk 协议栏颜色（通用）
                .setPrivacyThreeColor(color)  // sdk 协议栏颜色（通用）
                .setPrivacyOperatorColor(color) //协议栏运营商协议颜色（通用）
                .setCheckBoxMarginTop(10)
                .setPrivacyAlertBefore("请阅读并同意")
                .setPrivacyAlertEnd("")
                .setPrivacyAlertOneColor(color) //sdk协议颜色
                .setPrivacyAlertTwoColor(color)
                .setPrivacyAlertThreeColor(color)
                .setPrivacyAlertOperatorColor(color) //协议栏运营商协议颜色（通用）
                .setPrivacyBefore("我已阅读并同意")
                .setPrivacyEnd("")
                .setPrivacyOperatorIndex(0) //设置运营商协议所在位置
                .setPrivacyConectTexts(arrayOf("", "", ""))
                .setVendorPrivacyPrefix("《") //配置协议栏协议名称的前缀（通用）
                .setVendorPrivacySuffix("》")
                .setAppPrivacyOne("", "")
                .setAppPrivacyTwo("", "")
                .setProtocolAction("com.fusion.auth")
                .hiddenLoginText(true)
                .hiddenNumberCountry(true)
                .setNumberFieldOffsetX(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumFieldOffsetY(300)
                .setNumberSizeDp(40)
                .setLogBtnOffsetY(400)
                // 设置登录按钮自定义背景
                .setLogBtnBackgroundDrawable(
                    AppCompatResources.getDrawable(contextLocal,R.drawable.ripple_btn_bg)
                )
                .hiddenSwtichLogin(true)
                // 隐私弹窗标题内容
                .setPrivacyAlertTitleContent("请阅读并同意以下条款")
                // 隐私弹窗按钮内容
                .setPrivacyAlertBtnContent("同意并继续")
            fusionNumberAuthModel.setUiClickListener(FusionAuthPhoneNumberClickListener(this@FusionAuthLoginFragment))
            // Removes any previously registered XML config before adding the new one, so repeated
            // calls for the same model do not stack overlays.
            fusionNumberAuthModel.removeAuthRegisterXmlConfig()
            // Inflates fusion_action_cjm over the number page and hands the fragment plus the
            // model to FusionAuthPhoneNumberViewDelegate to wire its views.
            fusionNumberAuthModel.addAuthRegisterXmlConfig(
                AuthRegisterXmlConfig.Builder().setLayout(R.layout.fusion_action_cjm, FusionAuthPhoneNumberViewDelegate(this@FusionAuthLoginFragment, fusionNumberAuthModel)).build()
            )
        }



        // Replaces the SDK's SMS-code page with this fragment's own layout. setupSMSCodeVerifyUI
        // touches views, which is why the call is posted to the UI thread.
        override fun onSMSCodeVerifyUICustomView(
            templateId: String,
            nodeId: String,
            isAutoInput: Boolean,
            alicomFusionVerifyCodeView: AlicomFusionVerifyCodeView
        ) {
            // 运行在主线程
            ApplicationContext.runOnUiThread {
                setupSMSCodeVerifyUI(alicomFusionVerifyCodeView)
            }
        }

        // Forwards the upstream-SMS page to setupSMSSendVerifyUI on the UI thread, together with
        // the receiving number and code the SDK supplies.
        override fun onSMSSendVerifyUICustomView(
            templateId: String,
            nodeId: String,
            view: AlicomFusionUpSMSView,
            receivePhoneNumber: String,
            verifyCode: String
        ) {
            // 运行在主线程
            ApplicationContext.runOnUiThread {
                setupSMSSendVerifyUI(view, receivePhoneNumber, verifyCode)
            }
        }
    }

    /**
     * A missing or blank ARG_INITIAL_TEMPLATE_ID leaves currentTemplateId at "100001", while the
     * raw value is still kept in initialTemplateIdToUse. The root view is inflated only once; if
     * the view is recreated, the same tree is returned and the lookups below re-bind to it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info("onCreateView")
        // 从 Arguments 中读取参数（提前读取，确保在 setupDebugOptions() 调用时已经设置）
        arguments?.let {
            showProductionLayer = it.getBoolean(ARG_SHOW_PRODUCTION_LAYER, true)
            Logger.info("从参数中读取 showProductionLayer: $showProductionLayer")
            
            // 读取初始模板 ID，为空时保留默认模板
            val templateId = it.getString(ARG_INITIAL_TEMPLATE_ID, "")
            Logger.info("从参数中读取 initialTemplateIdToUse: $templateId")
            
            initialTemplateIdToUse = templateId
            
            // 设置当前模板 ID
            if (!templateId.isNullOrBlank()) {
                currentTemplateId = templateId
            }
            suppressAutoInternalAuthError = it.getBoolean(ARG_SUPPRESS_AUTO_INTERNAL_AUTH_ERROR, false)
            Logger.info("从参数中读取 suppressAutoInternalAuthError: $suppressAutoInternalAuthError")
        }
        // Reusing the kept root also keeps any debug panel added earlier, which is why
        // setupDebugOptions removes its old panel by id.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_fusion_auth_login, container, false)
        }
        debugLayer = root!!.findViewById(R.id.debug_layer)
        productionLayer = root!!.findViewById(R.id.production_layer)
        
        // 根据当前层级显示状态设置对应层级的可见性
        if (showProductionLayer) {
            debugLayer?.visibility = View.GONE
            productionLayer?.visibility = View.VISIBLE
        } else {
            debugLayer?.visibility = View.VISIBLE
            productionLayer?.visibility = View.GONE
        }
        mTextView = root!!.findViewById(R.id.title)
        mPersonalInfoLayout = root!!.findViewById(R.id.personal_info_layout)
        // Hidden until legacyOnResumeAutoProcedure fills in the login status and makes the layout
        // visible.
        mPersonalInfoLayout?.visibility = View.INVISIBLE
        mPersonInfoTitleTv = root!!.findViewById(R.id.personal_info_title)
        return root
    }


    /**
     * Clears the other fragments through MasterFragmentController first, then starts the automatic
     * SDK procedure. onResume skips its first call because this procedure has already begun.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 销毁之前的其他所有Fragment
        MasterFragmentController.removeAllFragmentExcept(javaClass.name)

        legacyOnResumeAutoProcedure()
    }

    /**
     * Resets the title and the login status, rebuilds the debug panel and launches SDK
     * initialization on the default coroutine scope; the scene starts only when initialization
     * returns true. The status shows the stored user info with the characters from index 4 to 6
     * replaced by "****", so "13812345678" gives "1381****5678".
     */
    private fun legacyOnResumeAutoProcedure() {
        mTextView!!.text = "融合认证调试"
        mPersonalInfoLayout!!.visibility = View.VISIBLE
        verifySuccess = false
        val userInfo = GlobalInfoManager.getUserInfo()
        if (userInfo != null && userInfo.isNotBlank()) {
            val maskedPhone = userInfo.substring(0, 4) + "****" + userInfo.substring(7)
            mPersonInfoTitleTv!!.text = "已登录: $maskedPhone"
        } else {
            mPersonInfoTitleTv!!.text = "未登录状态"
        }
        mPersonalInfoLayout!!.setOnClickListener(null)
        // 设置调试选项
        setupDebugOptions()

        // 初始化SDK后自动启动认证场景
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val ok = initAlicomFusionSdk()
            // If initialization fails, this only adds a log line and no scene is attempted.
            if (!ok) {
                Logger.error("fusion_auth_init_failed templateId=$currentTemplateId")
                return@launch
            }
            startFusionAuthSceneProcedureAfterInitSdk()
        }
    }


    /**
     * Shared by the initial launch and the delayed resume job. If the business is missing or
     * verifySuccess is false, it runs a full initialization again and stops if that fails. With no
     * cached global token it fetches one, and reports the reason through
     * handleFusionAuthTokenUnavailable if the fetch fails. Only the production layer starts the
     * current scene automatically; in the debug layer the buttons do it.
     */
    private suspend fun startFusionAuthSceneProcedureAfterInitSdk() {
        val businessReady = mAlicomFusionBusiness != null && verifySuccess
        if (!businessReady) {
            Logger.info("fusion_auth_retry_full_init templateId=$currentTemplateId businessPresent=${mAlicomFusionBusiness != null} verifySuccess=$verifySuccess")
            val retrySuccess = initAlicomFusionSdk()
            if (!retrySuccess) {
                Logger.error("fusion_auth_retry_full_init_failed templateId=$currentTemplateId")
                return
            }
        }
        // 使用带 fallback 的 Token 获取方式作为兜底
        val token = GlobalInfoManager.token
        if (token.isNullOrBlank()) {
            ToastManager.showUiToastOverride("正在初始化，请稍后")
            QmOneKeyFusionAuthManager.currentTemplateId = currentTemplateId
            // A fresh request id for each fetch ties together the fetch log lines and any failure
            // report.
            val requestId = UUID.randomUUID().toString()
            val fetchResult = TokenActionFactory.fetchToken(GlobalInfoManager.context, requestId)
            val inlineToken = fetchResult.token
            if (!fetchResult.success || inlineToken.isNullOrBlank()) {
                handleFusionAuthTokenUnavailable(fetchResult.reason, requestId)
                return
            }
        }
        
        // 生产层级模式下，自动触发当前场景
        if (showProductionLayer) {
            Logger.info("生产层模式，自动触发current场景")
            startCurrentScene()
            return
        }
    }

    /**
     * Cancelling here keeps the delayed restart from opening a scene while the page is not in
     * front.
     */
    override fun onPause() {
        super.onPause()
        Logger.info("onPause")
        cancelDelayedAutoStartSceneJob()
    }

    /**
     * On later resumes, such as returning from another screen, authentication restarts after a
     * 3-second delay instead of at once.
     */
    override fun onResume() {
        super.onResume()
        Logger.info("onResume")
        // 非首次 onResume（页面返回时）延迟重新启动自动认证流程
        if (isFirstOnResumeAlready) {
            startDelayedAutoStartSceneJob()
        }
        isFirstOnResumeAlready = true
    }

    /**
     * Records that the user has acted, which ends error silencing for good; only the first call
     * writes a log line.
     */
    internal fun markUserInitiatedAuthAction(action: String) {
        if (!hasUserInitiatedAuthAction) {
            Logger.info("FusionAuth 用户主动操作开始: $action")
        }
        hasUserInitiatedAuthAction = true
    }

    /**
     * Returns true only when silencing was requested, the user has not acted yet and the node is
     * not the SMS-code node. For example, with the flag on, no user action and nodeName null the
     * result is true; in the same state with "AlicomFusionNodeNameVerifyCodeAuth" the result is
     * false, so SMS-code errors are never silenced here.
     */
    private fun shouldSuppressAutoInternalAuthError(nodeName: String? = null): Boolean {
        if (!suppressAutoInternalAuthError || hasUserInitiatedAuthAction) {
            return false
        }
        return nodeName != "AlicomFusionNodeNameVerifyCodeAuth"
    }

    /**
     * Common exit for user-facing auth errors. It toasts the friendly text, or only logs the
     * internal reason while automatic errors are being silenced.
     */
    private fun showAuthIssueOrLog(
        userFriendlyMessage: String,
        internalReason: String,
        nodeName: String? = null
    ) {
        if (shouldSuppressAutoInternalAuthError(nodeName)) {
            Logger.info("退出登录后自动认证提示已静默: $internalReason")
            return
        }
        ToastManager.showUiToastOverride(userFriendlyMessage)
    }

    /**
     * Picks the one-key-login message for template "100001" outside the SMS-code node, and the
     * generic "unavailable" message otherwise. So ("100001", null) gives the one-key text, while
     * ("100003", null) and ("100001", the SMS-code node) give the generic one.
     */
    private fun authIssueMessageFor(templateId: String, nodeName: String? = null): String {
        return if (templateId == "100001" && nodeName != "AlicomFusionNodeNameVerifyCodeAuth") {
            ONE_KEY_LOGIN_AUTH_FAILURE_MESSAGE
        } else {
            AUTH_TEMPORARILY_UNAVAILABLE_MESSAGE
        }
    }

    /**
     * True while the fragment is attached and not being removed. It is used to drop UI updates and
     * SDK calls that arrive after the page has gone.
     */
    private fun isFusionAuthFragmentActive(): Boolean {
        return isAdded && !isDetached && !isRemoving
    }

    /**
     * Updates the loading text of the production layer only. The update is posted to the UI thread
     * and dropped if the fragment is no longer active by then.
     */
    private fun setProductionLayerStatusText(message: String) {
        if (!showProductionLayer) {
            return
        }
        ApplicationContext.runOnUiThread {
            if (!isFusionAuthFragmentActive()) {
                return@runOnUiThread
            }
            root?.findViewById<TextView>(R.id.loading_text)?.text = message
        }
    }

    /**
     * Destroys the current business inside runCatching, so an exception from destory is logged and
     * the fields are still cleared. Afterwards no scene can start until a new initialization
     * succeeds and verifySuccess is set again.
     */
    private fun resetFusionAuthBusiness(reason: String) {
        Logger.info("fusion_auth_business_reset reason=$reason businessPresent=${mAlicomFusionBusiness != null}")
        runCatching {
            mAlicomFusionBusiness?.destory()
        }.onFailure { throwable ->
            Logger.error("fusion_auth_business_reset_failed reason=$reason error=${throwable.message}")
        }
        mAlicomFusionBusiness = null
        mAlicomFusionAuthCallBack = null
        verifySuccess = false
    }

    /**
     * 初始化 Token
     * 优先使用缓存的 Token，失败降级到 TokenActionFactory.fetchToken
     * @param initDeferred 用于在失败时完成初始化结果
     * @return 成功返回 Token，失败返回 null
     */
    private suspend fun resolveInitialFusionAuthToken(
        initDeferred: CompletableDeferred<Boolean>
    ): String? {
        // A non-blank cached token is returned without calling TokenActionFactory. The fetch path
        // below first publishes currentTemplateId to QmOneKeyFusionAuthManager.
        val cachedToken = GlobalInfoManager.token
        if (!cachedToken.isNullOrBlank()) {
            return cachedToken
        }

        val requestId = UUID.randomUUID().toString()
        Logger.info("fusion_auth_initial_token_fetch_start requestId=$requestId templateId=$currentTemplateId")
        QmOneKeyFusionAuthManager.currentTemplateId = currentTemplateId

        val fetchResult = TokenActionFactory.fetchToken(
            GlobalInfoManager.context,
            requestId
        )
        val token = fetchResult.token
        // On failure initDeferred is completed with false here, and the caller returns at once on
        // the null result instead of awaiting the deferred.
        if (!fetchResult.success || token.isNullOrBlank()) {
            handleFusionAuthTokenUnavailable(fetchResult.reason, requestId, initDeferred)
            return null
        }
        return token
    }

    /**
     * Fetches a fresh token for the SDK's token update callback. The global token is not written
     * here; the callback stores it once it has checked the result.
     */
    internal suspend fun fetchFusionAuthToken(requestId: String): FusionAuthTokenFetchResult {
        // Publishes the template before fetching, as the other fetch paths do. This call passes
        // false as a third argument, while the initial fetches use the two-argument form.
        QmOneKeyFusionAuthManager.currentTemplateId = currentTemplateId
        return TokenActionFactory.fetchToken(GlobalInfoManager.context, requestId, false)
    }

    /**
     * Marks verification as failed and completes the init deferred with false if one is given; a
     * deferred that is already completed keeps its first value. After logging, it shows the
     * template's issue message on the UI thread and mirrors it into the production status text,
     * unless the fragment is gone.
     */
    internal fun handleFusionAuthTokenUnavailable(
        reason: String,
        requestId: String,
        initDeferred: CompletableDeferred<Boolean>? = null
    ) {
        verifySuccess = false
        initDeferred?.complete(false)
        Logger.error(
            "fusion_auth_token_unavailable requestId=$requestId " +
                "templateId=$currentTemplateId reason=$reason"
        )
        ApplicationContext.runOnUiThread {
            if (!isFusionAuthFragmentActive()) {
                Logger.error("fusion_auth_token_unavailable_skip requestId=$requestId reason=fragment_destroyed")
                return@runOnUiThread
            }
            showAuthIssueOrLog(
                authIssueMessageFor(currentTemplateId),
                "fusion auth token unavailable:$reason"
            )
            setProductionLayerStatusText(authIssueMessageFor(currentTemplateId))
        }
    }

    /**
     * Only writes an error log tagged with the request id, the current template and the reason; it
     * changes no state.
     */
    internal fun logUpdateTokenSkip(requestId: String, reason: String) {
        Logger.error(
            "fusion_auth_update_token_skip requestId=$requestId " +
                "templateId=$currentTemplateId reason=$reason"
        )
    }

    /**
     * Returns the business only when it exists and the fragment is active, and logs which check
     * failed. Callers treat null as "skip this SDK call".
     */
    internal fun activeFusionBusiness(action: String, requestId: String? = null): AlicomFusionBusiness? {
        val business = mAlicomFusionBusiness ?: run {
            Logger.error("fusion_auth_business_skip requestId=$requestId action=$action reason=business_null")
            return null
        }
        if (!isFusionAuthFragmentActive()) {
            Logger.error("fusion_auth_business_skip requestId=$requestId action=$action reason=fragment_destroyed")
            return null
        }
        return business
    }

    /**
     * Reads authToken inside runCatching, so an exception while reading counts as absent. A null
     * token or a blank string also give false.
     */
    internal fun tokenPresentSafely(token: AlicomFusionAuthToken?): Boolean {
        return runCatching {
            !token?.authToken.isNullOrBlank()
        }.getOrDefault(false)
    }

    /**
     * Each call starts from a clean state: the old business is destroyed, a token is resolved, and
     * a new business is stored and initialized. FusionAuthSdkCallback receives initDeferred, and
     * whatever completes it first decides the result. A false result, whether from the token path,
     * an initWithToken exception or the callback, leaves no business stored.
     */
    private suspend fun initAlicomFusionSdk(): Boolean {
        val initDeferred = CompletableDeferred<Boolean>()
        resetFusionAuthBusiness("before_init")
        setProductionLayerStatusText(PRODUCTION_LOADING_MESSAGE)

        val newToken = resolveInitialFusionAuthToken(initDeferred) ?: return false

        // SDK-wide switches, set on every initialization before the new business exists; SDK
        // logging is turned off.
        AlicomFusionBusiness.useSDKSupplyUMSDK(true, "ymeng")
        AlicomFusionLog.setLogEnable(false)

        val business = AlicomFusionBusiness()
        // Stored before initWithToken so that the exception path's resetFusionAuthBusiness can
        // destroy this business.
        mAlicomFusionBusiness = business
        // A new business starts with a fresh SMS failure count.
        sum = 0
        val alicomFusionAuthToken = AlicomFusionAuthToken().apply {
            authToken = newToken
        }
        try {
            business.initWithToken(
                GlobalInfoManager.context,
                QmOneKeyFusionAuthManager.getSchemeCode(),
                alicomFusionAuthToken
            )
        } catch (e: Exception) {
            Logger.error("fusion_auth_init_with_token_failed templateId=$currentTemplateId error=${e.message}")
            resetFusionAuthBusiness("init_with_token_exception")
            setProductionLayerStatusText(authIssueMessageFor(currentTemplateId))
            initDeferred.complete(false)
            return false
        }

        // sdk回调
        mAlicomFusionAuthCallBack = FusionAuthSdkCallback(this,initDeferred)

        // 注册SDK回调
        business.setAlicomFusionAuthCallBack(mAlicomFusionAuthCallBack!!)
        // 等待初始化完成
        val result = initDeferred.await()
        if (!result) {
            resetFusionAuthBusiness("init_failed")
        }
        return result
    }



    /**
     * Builds a horizontally centred "其他登录" label with a top margin given in dp. Its params are
     * RelativeLayout.LayoutParams, so the parent must be a RelativeLayout. requireActivity throws
     * if the fragment is not attached.
     */
    protected fun initTestView(marginTop : Int) :View {
        val testView = TextView(activity)
        val relativeLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        relativeLayoutParams.setMargins(0, dp2px(requireActivity(), marginTop.toFloat()), 0, 0)
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        testView.text = "其他登录"
        testView.setTextColor(Color.BLACK)
        testView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        testView.layoutParams = relativeLayoutParams
        return testView
    }


    /**
     * Builds a "取消" label 50dp from the left and marginTop dp from the top, for a RelativeLayout
     * parent. It also needs an attached activity.
     */
    protected fun initCancelView(marginTop : Int) : View {
        // 取消按钮
        val cancelTextView = TextView(activity)
        val cancelBtnLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        cancelBtnLayoutParams.setMargins(dp2px(requireActivity(), 50f), dp2px(requireActivity(), marginTop.toFloat()), 0, 0)
        cancelTextView.text = "取消"
        cancelTextView.setTextColor(Color.BLACK)
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        cancelTextView.layoutParams = cancelBtnLayoutParams
        return cancelTextView
    }

    /**
     * 设置是否使用自定义UI
     */
    fun setUseCustomUI(useCustomUI: Boolean) {
        // Affects only scenes started after this call, because startFusionAuthScene reads the flag
        // when it chooses between the custom and the default UI.
        this.useCustomUI = useCustomUI
        Logger.info("设置融合认证UI模式，使用自定义UI: $useCustomUI")
    }

    /**
     * 设置显示层级
     * @param showProduction true显示生产层级，false显示调试层级
     */
    fun setShowProductionLayer(showProduction: Boolean) {
        // Before onCreateView the layer views are not bound yet, so only the flag is stored and
        // onCreateView applies it.
        showProductionLayer = showProduction
        Logger.info("设置显示层级，显示生产层: $showProduction")
        
        if (debugLayer != null && productionLayer != null) {
            if (showProduction) {
                debugLayer?.visibility = View.GONE
                productionLayer?.visibility = View.VISIBLE
            } else {
                debugLayer?.visibility = View.VISIBLE
                productionLayer?.visibility = View.GONE
            }
        }
    }

    /**
     * 设置调试选项
     */
    private fun setupDebugOptions() {
        // Assumes the root is a FrameLayout containing debug_layer; the cast or the !! throws
        // otherwise. The panel is rebuilt on each call, and the previous one is removed by
        // debugLayoutId so a reused root never shows two panels.
        val debugContainer = (root as FrameLayout).findViewById<LinearLayout>(R.id.debug_layer)!!
        
        // 清除旧的布局
        debugLayoutId?.let { id ->
            debugContainer.findViewById<LinearLayout>(id)?.let { debugContainer.removeView(it) }
        }
        
        // 创建新的动态布局
        debugLayoutId = View.generateViewId()
        val linearLayout = LinearLayout(getContext())
        linearLayout.id = debugLayoutId!!
        linearLayout.orientation = LinearLayout.VERTICAL
        val linearLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayoutParams.topMargin = dp2px(requireContext(), 40f)
        linearLayoutParams.leftMargin = dp2px(requireContext(), 16f)
        linearLayoutParams.rightMargin = dp2px(requireContext(), 16f)
        linearLayout.layoutParams = linearLayoutParams
        
        // 添加标题
        val headerTextView = TextView(getContext())
        headerTextView.text = "调试选项"
        headerTextView.textSize = 18f
        headerTextView.setTextColor(Color.BLACK)
        val headerLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        headerLayoutParams.bottomMargin = dp2px(requireContext(), 20f)
        headerTextView.layoutParams = headerLayoutParams
        linearLayout.addView(headerTextView)
        
        // 添加登录按钮
        val loginButton = TextView(getContext())
        loginButton.text = "🔐 开始一键登录调试 (模板ID: 100001)"
        loginButton.textSize = 16f
        loginButton.setTextColor(Color.WHITE)
        loginButton.background =
            AppCompatResources.getDrawable(requireContext(), R.drawable.ripple_btn_bg)
        loginButton.setPadding(
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 12f), 
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 12f)
        )
        loginButton.gravity = Gravity.CENTER
        val loginButtonLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        loginButtonLayoutParams.bottomMargin = dp2px(requireContext(), 16f)
        loginButton.layoutParams = loginButtonLayoutParams
        loginButton.setOnClickListener {
            startLoginScene()
        }
        linearLayout.addView(loginButton)
        
        // 添加重置密码按钮
        val resetPasswordButton = TextView(getContext())
        resetPasswordButton.text = "🔑 开始重置密码调试 (模板ID: 100003)"
        resetPasswordButton.textSize = 16f
        resetPasswordButton.setTextColor(Color.WHITE)
        resetPasswordButton.background =
            AppCompatResources.getDrawable(requireContext(), R.drawable.ripple_btn_bg)
        resetPasswordButton.setPadding(
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 12f), 
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 12f)
        )
        resetPasswordButton.gravity = Gravity.CENTER
        val resetPasswordButtonLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        resetPasswordButtonLayoutParams.bottomMargin = dp2px(requireContext(), 16f)
        resetPasswordButton.layoutParams = resetPasswordButtonLayoutParams
        resetPasswordButton.setOnClickListener {
            startResetPasswordScene()
        }
        linearLayout.addView(resetPasswordButton)
        
        // 添加 UI 模式切换按钮
        val uiModeToggleButton = TextView(getContext())
        // The label reflects the state at build time; toggleUIMode rewrites it on each click.
        uiModeToggleButton.text = if (useCustomUI) "🎨 当前：自定义UI (点击切换为默认UI)" else "🖼️ 当前：默认UI (点击切换为自定义UI)"
        uiModeToggleButton.textSize = 14f
        uiModeToggleButton.setTextColor(Color.parseColor("#666666"))
        uiModeToggleButton.background =
            AppCompatResources.getDrawable(requireContext(), android.R.drawable.btn_default)
        uiModeToggleButton.setPadding(
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 8f), 
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 8f)
        )
        uiModeToggleButton.gravity = Gravity.CENTER
        val uiModeToggleButtonLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        uiModeToggleButtonLayoutParams.bottomMargin = dp2px(requireContext(), 8f)
        uiModeToggleButton.layoutParams = uiModeToggleButtonLayoutParams
        uiModeToggleButton.setOnClickListener {
            toggleUIMode(uiModeToggleButton)
        }
        linearLayout.addView(uiModeToggleButton)
        
        // 添加层级切换按钮
        val layerToggleButton = TextView(getContext())
        layerToggleButton.text = if (showProductionLayer) "📱 当前：生产层 (点击切换为调试层)" else "🔧 当前：调试层 (点击切换为生产层)"
        layerToggleButton.textSize = 14f
        layerToggleButton.setTextColor(Color.parseColor("#666666"))
        layerToggleButton.background =
            AppCompatResources.getDrawable(requireContext(), android.R.drawable.btn_default)
        layerToggleButton.setPadding(
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 8f), 
            dp2px(requireContext(), 16f), 
            dp2px(requireContext(), 8f)
        )
        layerToggleButton.gravity = Gravity.CENTER
        val layerToggleButtonLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layerToggleButton.layoutParams = layerToggleButtonLayoutParams
        layerToggleButton.setOnClickListener {
            toggleLayerDisplay(layerToggleButton)
        }
        linearLayout.addView(layerToggleButton)
        
        debugContainer.addView(linearLayout)
    }

    /**
     * 启动当前模板对应的场景
     */
    private fun startCurrentScene() {
        // Uses whatever currentTemplateId holds, taken from the arguments or from the last scene
        // started.
        Logger.info("开始current场景:$currentTemplateId，使用自定义UI: $useCustomUI")
        startFusionAuthScene(currentTemplateId, getSceneTextName(currentTemplateId))
    }

    /**
     * 根据模板 ID 获取场景名称
     */
    private fun getSceneTextName(templateId: String): String {
        // Display names are used only in logs; any other id maps to "未知".
        return when (templateId) {
            "100003" -> "重置密码"
            "100001" -> "一键登录"
            else -> "未知"
        }
    }

    /**
     * 开始一键登录调试场景
     */
    private fun startLoginScene() {
        // Starting a scene by hand counts as a user action, so later errors in this scene are
        // shown rather than silenced.
        markUserInitiatedAuthAction("debug login scene")
        Logger.info("开始一键登录场景，使用自定义UI: $useCustomUI")
        startFusionAuthScene("100001", getSceneTextName("100001"))
    }
    
    /**
     * 开始重置密码调试场景
     */
    private fun startResetPasswordScene() {
        markUserInitiatedAuthAction("debug reset password scene")
        Logger.info("开始重置密码，使用自定义UI: $useCustomUI")
        startFusionAuthScene("100003", getSceneTextName("100003"))
    }
    
    /**
     * 切换UI模式
     */
    private fun toggleUIMode(button: TextView) {
        // Flips only the flag. A scene that is already running keeps its UI, and the next start
        // uses the new mode.
        useCustomUI = !useCustomUI
        button.text = if (useCustomUI) "🎨 当前：自定义UI (点击切换为默认UI)" else "🖼️ 当前：默认UI (点击切换为自定义UI)"
        Logger.info("切换UI模式，使用自定义UI: $useCustomUI")
        ToastManager.showUiToastOverride("已切换为${if (useCustomUI) "自定义UI" else "默认UI"}模式")
    }
    
    /**
     * 切换显示层级
     */
    private fun toggleLayerDisplay(button: TextView) {
        // Switching to the production layer also starts the current scene at once and counts as a
        // user action. Switching to the debug layer starts nothing.
        showProductionLayer = !showProductionLayer
        button.text = if (showProductionLayer) "📱 当前：生产层 (点击切换为调试层)" else "🔧 当前：调试层 (点击切换为生产层)"
        Logger.info("切换显示层级，显示生产层: $showProductionLayer")
        setShowProductionLayer(showProductionLayer)
        ToastManager.showUiToastOverride("已切换为${if (showProductionLayer) "生产层" else "调试层"}显示")
        
        // 如果切换为生产层，自动触发current
        if (showProductionLayer) {
            Logger.info("切换到生产层，自动触发current")
            markUserInitiatedAuthAction("debug production layer current scene")
            startCurrentScene()
        }
    }

    /**
     * Cancels any pending job first, so repeated resumes keep at most one timer. After 3000 ms it
     * runs the same procedure as the first launch, including a fresh initialization when needed.
     */
    private fun startDelayedAutoStartSceneJob() {
        cancelDelayedAutoStartSceneJob()
        Logger.info("startDelayedAutoStartSceneJob")
        delayedAutoStartSceneJob = ThreadPoolExecutorManager.getDefaultScope().launch {
            delay(3000L)
            Logger.info("延迟3秒后自动触发current场景")
            startFusionAuthSceneProcedureAfterInitSdk()
        }
    }

    private fun cancelDelayedAutoStartSceneJob() {
        Logger.info("cancelDelayedAutoStartSceneJob")
        delayedAutoStartSceneJob?.cancel()
        delayedAutoStartSceneJob = null
    }

    /**
     * Refuses to start unless activeFusionBusiness returns a business and verifySuccess is true,
     * reporting the refusal through showAuthIssueOrLog. Before calling the SDK it records the
     * template both here and in QmOneKeyFusionAuthManager, so later callbacks read the template
     * just started. Exceptions from the SDK start are logged and reported, not rethrown.
     */
    private fun startFusionAuthScene(templateId: String, sceneDisplayName: String) {
        val business = activeFusionBusiness("startSceneWithTemplateId")
        if (business == null) {
            showAuthIssueOrLog(authIssueMessageFor(templateId), "SDK未初始化")
            return 
        }
        
        if (!verifySuccess) {
            showAuthIssueOrLog(authIssueMessageFor(templateId), "Token验证未完成")
            return 
        }
        
        currentTemplateId = templateId
        QmOneKeyFusionAuthManager.currentTemplateId = currentTemplateId
        Logger.info("启动${sceneDisplayName}场景，模板ID: $templateId，使用自定义UI: $useCustomUI")

        try {
            if (useCustomUI) {
                // 使用自定义UI
                business.startSceneWithTemplateId(activity, templateId, uiCallBack)
            } else {
                // 使用默认UI
                business.startSceneWithTemplateId(activity, templateId)
            }
        } catch (e: Exception) {
            Logger.error("启动${sceneDisplayName}场景失败: ${e.message}")
            showAuthIssueOrLog(authIssueMessageFor(templateId), "启动${sceneDisplayName}场景失败: ${e.message}")
        }
    }

    /**
     * 处理服务器校验结果 总入口，分发给各个类型函数
     */
    private fun processVerifyResult(
        verifyResult: VerifyTokenResult?,
        nodeNmae: String?,
        successAction: () -> Unit,
        failureAction: () -> Unit
    ) {
        // Everything here runs on the UI thread. Only a successful response whose model reports
        // "PASS" counts as a pass: it stores the phone number, runs successAction, then navigates.
        // A successful response with any other verdict, and a null or failed response, both report
        // the issue and go through handleVerificationFailure.
        ApplicationContext.runOnUiThread {
            if (verifyResult != null && verifyResult.success) {
                if (verifyResult.model?.verifyResult == "PASS") {
                    GlobalInfoManager.setUserInfo(verifyResult.model?.phoneNumber)
                    // 1. 执行成功回调逻辑 (如 continueSceneWithTemplateId)
                    successAction()
                    // 2. 执行 Fragment 通用的导航逻辑
                    navigateAfterVerifySuccess()
                    return@runOnUiThread
                } else {
                    // 验证结果为失败
                    showAuthIssueOrLog(authIssueMessageFor(currentTemplateId, nodeNmae), "服务端校验未通过: $nodeNmae", nodeNmae)
                    // 3. 执行 Fragment 通用的失败处理逻辑 (如 重试计数)
                    handleVerificationFailure(nodeNmae, failureAction)
                }
            } else {
                // Token验证失败
                showAuthIssueOrLog(authIssueMessageFor(currentTemplateId, nodeNmae), "服务端校验失败: $nodeNmae", nodeNmae)
                // 3. 执行 Fragment 通用的失败处理逻辑 (如 重试计数)
                handleVerificationFailure(nodeNmae, failureAction)
            }
        }
    }

    /**
     * 校验成功后的导航
     */
    private fun navigateAfterVerifySuccess() {
        // Cancels the delayed restart so it cannot reopen a scene after the user has moved on,
        // then hands the current template to the navigation helper.
        Logger.info("navigateAfterVerifySuccess")
        cancelDelayedAutoStartSceneJob()
        AliyunFusionAuthNavigationHelper.navigateAfterVerifySuccess(currentTemplateId)
    }

    /**
     * For the SMS-code node, the first three failures only raise sum (0→1→2→3) and call nothing,
     * leaving the user on the page. The fourth, with sum at 3, resets it to 0 and runs
     * failureAction. Failures on any other node reset sum and run failureAction at once.
     */
    private fun handleVerificationFailure(
        nodeNmae: String?,
        failureAction: () -> Unit
    ) {
        if (nodeNmae == "AlicomFusionNodeNameVerifyCodeAuth") {
            if (sum < 3) {
                sum++
            } else {
                sum = 0
                failureAction()
            }
        } else {
            sum = 0
            failureAction()
        }
    }

    /**
     * A null halfway callback is logged and dropped. Otherwise the server verdict is passed back
     * to the SDK as verifyResult(true) or verifyResult(false).
     */
    internal fun updateBusinessHalfWay(
        verifyTokenResult: VerifyTokenResult?,
        verifyResult: HalfWayVerifyResult?,
        nodeName: String?
    ) {
        if (verifyResult == null) {
            Logger.error("fusion_auth_halfway_verify_skip reason=result_callback_null node=$nodeName")
            return
        }
        processVerifyResult(verifyTokenResult, nodeName, {
            verifyResult.verifyResult(true)
        }, {
            verifyResult.verifyResult(false)
        })
    }

    /**
     * On a pass, template "100003" stops the scene and other templates continue it with true; the
     * masked user info is then written to the title. On failure the scene is continued with false,
     * which happens only once handleVerificationFailure gives up. Both actions skip the SDK call
     * when activeFusionBusiness returns null.
     */
    internal fun updateBusiness(verifyTokenResult: VerifyTokenResult?, nodeNmae: String?) {
        processVerifyResult(verifyTokenResult, nodeNmae, {
            val business = activeFusionBusiness("verifySuccess") ?: return@processVerifyResult
            if (currentTemplateId == "100003") {
                Logger.info("重置密码验证成功，结束SDK流程")
                business.stopSceneWithTemplateId(currentTemplateId)
            } else {
                business.continueSceneWithTemplateId(currentTemplateId, true)
            }
            val userInfo = GlobalInfoManager.getUserInfo()
            if (userInfo != null) {
                ApplicationContext.runOnUiThread {
                    // Same masking as legacyOnResumeAutoProcedure: the first 4 characters, then
                    // "****", then everything from index 7.
                    mPersonInfoTitleTv?.text = userInfo.substring(0, 4) + "****" + userInfo.substring(7)
                }
            }
        }, {
            activeFusionBusiness("verifyFailure")
                ?.continueSceneWithTemplateId(currentTemplateId, false)
        })
    }


    // 上行短信界面
    private fun setupSMSSendVerifyUI(
        view: AlicomFusionUpSMSView,
        receivePhoneNumber: String,
        verifyCode: String
    ) {
    }

    // SMS验证码界面
    private fun setupSMSCodeVerifyUI(view: AlicomFusionVerifyCodeView) {

        // Empties the SDK's root container and inflates the template's own layout for it. The
        // inflate uses the root only for layout params; the view is added at the end, after all
        // listeners are wired.
        view.getRootRl().apply {
            removeAllViews()
            // 根据业务模板ID选择加载不同的布局文件
            val layoutId = if (currentTemplateId == "100003") {
                R.layout.sms_title_content_reset_password
            } else {
                R.layout.sms_title_content_cjm
            }
            smsCustomView = LayoutInflater.from(this@FusionAuthLoginFragment.context).inflate(layoutId, view.getRootRl(), false)


            // 初始化控件
            tvSmsError = smsCustomView!!.findViewById(R.id.tv_sms_error)
            tvResendBtn = smsCustomView!!.findViewById(R.id.tv_resend_btn)
            tvResendCountdown = smsCustomView!!.findViewById(R.id.tv_resend_countdown)
            etPhoneNumber = smsCustomView!!.findViewById(R.id.et_phone_number)
            llVerificationCode = smsCustomView!!.findViewById(R.id.ll_verification_code)
            llResendArea = smsCustomView!!.findViewById(R.id.ll_resend_area)
            tvSendCodeBtn = smsCustomView!!.findViewById(R.id.tv_send_code_btn)
            tvPasswordLoginBtn = smsCustomView!!.findViewById(R.id.tv_password_login_btn)
            cbAgreement = smsCustomView!!.findViewById(R.id.cb_agreement)

            // 初始化验证码输入框
            codeInputs = arrayOf(
                smsCustomView!!.findViewById<EditText>(R.id.et_code_1)!!,
                smsCustomView!!.findViewById<EditText>(R.id.et_code_2)!!,
                smsCustomView!!.findViewById<EditText>(R.id.et_code_3)!!,
                smsCustomView!!.findViewById<EditText>(R.id.et_code_4)!!,
                smsCustomView!!.findViewById<EditText>(R.id.et_code_5)!!,
                smsCustomView!!.findViewById<EditText>(R.id.et_code_6)!!
            )

            // 仅在重置密码页面设置返回按钮
            if (currentTemplateId == "100003") {
                // Only the reset-password layout gets a back handler, and it leaves for the legacy
                // login screen.
                val backButton = smsCustomView!!.findViewById<View>(R.id.fl_back_btn)
                backButton?.setOnClickListener {
                    Logger.info("忘记密码场景 - 点击返回按钮")
                    // 跳转旧版登录界面
                    PhoneNavigationOpenHelper.navigateToLegacyLoginFragment()
                }
            }

            // 设置验证码输入框监听器
            setupCodeInputListeners()

            // 设置按钮点击事件
            tvSendCodeBtn!!.setOnClickListener {
                // 根据当前状态判断是发送验证码还是提交验证码
                val inputCode = getInputtedCode()
                // One button serves two roles: while the code area is hidden or no digit is typed
                // it sends a code, otherwise it submits the typed code.
                if (llVerificationCode?.visibility == View.GONE || inputCode.isEmpty()) {
                    markUserInitiatedAuthAction("send sms code")
                    Logger.info("SMS验证码界面 - 点击发送验证码")
                    handleSendCode(view)
                } else {
                    markUserInitiatedAuthAction("submit sms code")
                    Logger.info("SMS验证码界面 - 点击提交验证码")
                    submitVerificationCode(inputCode)
                }
            }

            // 密码登录按钮点击事件（只在一键登录场景显示）
            if (currentTemplateId == "100003") {
                // Reset-password offers no password login, so the button is hidden rather than
                // wired.
                tvPasswordLoginBtn!!.visibility = View.GONE
            } else {
                tvPasswordLoginBtn!!.setOnClickListener {
                    markUserInitiatedAuthAction("legacy password login")
                    Logger.info("SMS验证码界面 - 点击密码登录")
                    PhoneNavigationOpenHelper.navigateToLegacyLoginFragment()
                }
            }

            // 重新发送按钮点击事件
            tvResendBtn!!.setOnClickListener {
                markUserInitiatedAuthAction("resend sms code")
                Logger.info("SMS验证码界面 - 点击重新发送")
                handleResendSMS(view)
            }

            // 手机号输入框监听（动态更新发送按钮状态）
            etPhoneNumber!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    updateSendButtonState()
                }
            })

            // 勾选状态变化时刷新发送按钮状态
            cbAgreement!!.setOnCheckedChangeListener { _, _ ->
                updateSendButtonState()
            }

            // 用户协议点击事件
            smsCustomView!!.findViewById<TextView>(R.id.tv_agreement_link1)!!
                .setOnClickListener {
                    Logger.info("点击用户协议")
                    // Opens the agreement in an external viewer; a missing handler or any other
                    // exception becomes a toast instead of a crash.
                    val userAgreementUrl = PhoneNavigationOpenHelper.getPublicServiceAgreementFullUrl()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(userAgreementUrl))
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Logger.error("打开用户协议失败: ${e.message}")
                        ToastManager.showUiToastOverride("无法打开用户协议")
                    }
                }

            // 隐私政策点击事件
            smsCustomView!!.findViewById<TextView>(R.id.tv_agreement_link2)!!
                .setOnClickListener {
                    Logger.info("点击隐私政策")
                    val privacyPolicyUrl =
                        PhoneNavigationOpenHelper.getPublicPrivacyPolicyFullUrl()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(privacyPolicyUrl))
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Logger.error("打开隐私政策失败: ${e.message}")
                        ToastManager.showUiToastOverride("无法打开隐私政策")
                    }
                }

            // Fills the SDK container. addView comes last so the page appears with its listeners
            // already in place.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            smsCustomView!!.layoutParams = params
            addView(smsCustomView)
        }

        // 固定使用获取到的手机号
        fillPhoneNumber()
        // Runs after the prefill, so a valid stored number enables the send button at once. The
        // SDK view is then kept for later submission.
        updateSendButtonState()

        // 保存验证码视图引用
        currentVerifyCodeView = view
    }

    // 设置验证码输入框监听器
    private fun setupCodeInputListeners() {
        // Delete on an empty box moves focus to the previous box and clears it, consuming the key.
        // Delete on a non-empty box, or in the first box, is left to the default handling.
        codeInputs?.forEachIndexed { index, et ->
            setupSingleCodeInputListener(et, index)
            // 监听删除键，当前输入框为空时回退到前一个输入框
            et.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (et.text.isEmpty() && index > 0) {
                        codeInputs!![index - 1].let {
                            it.requestFocus()
                            it.setText("")
                        }
                        true
                    } else false
                } else false
            }
        }
    }

    // 设置单个验证码输入框监听器
    private fun setupSingleCodeInputListener(et: EditText, index: Int) {
        // Tags the box with its index. Emptying the filters drops any length limit set in the
        // layout, and the watcher receives the box, its index and the fragment.
        et.tag = index
        et.filters = arrayOf()
        et.addTextChangedListener(FusionAuthSingleCodeInputWatcher(et, index, this))
        et.inputType = android.text.InputType.TYPE_CLASS_NUMBER
    }

    /**
     * Acts only once the code area is visible. With four or more digits typed across the boxes the
     * submit button is enabled, so a four-digit code can be submitted even though there are six
     * boxes; below four the button stays disabled at alpha 0.5.
     */
    internal fun checkCodeComplete() {
        val code = getInputtedCode()
        // 如果验证码区域显示，说明已经发送过验证码，允许提交验证码
        if (llVerificationCode?.visibility == View.VISIBLE) {
            val isEnabled = code.length >= 4
            tvSendCodeBtn?.isEnabled = isEnabled
            tvSendCodeBtn?.alpha = if (isEnabled) 1.0f else 0.5f
        }
    }

    // 获取输入的验证码
    private fun getInputtedCode(): String {
        // Joins the non-empty boxes in order and skips the empty ones, so boxes "1", "" and "3"
        // give "13". Before the page exists the result is "".
        return codeInputs?.mapNotNull { et ->
            et.text.toString().takeIf { it.isNotEmpty() }
        }?.joinToString("") ?: ""
    }

    // 清空验证码输入框
    private fun clearCodeInputs() {
        // Also returns focus to the first box, so typing restarts there.
        codeInputs?.forEach { et ->
            et.setText("")
        }
        codeInputs?.get(0)?.requestFocus()
    }

    // 提交验证码
    private fun submitVerificationCode(code: String) {
        // Sends the phone field and the code to the SDK view. If the SMS page was never shown,
        // nothing is submitted.
        markUserInitiatedAuthAction("submit verification code")
        Logger.info("提交验证码")
        val phoneNumberStr = etPhoneNumber?.text?.toString() ?: ""
        // 调用SDK的提交验证码方法
        currentVerifyCodeView?.submitVerifyCodeBtnClick(phoneNumberStr, code)
    }

    // 更新发送按钮状态
    private fun updateSendButtonState() {
        val phone = etPhoneNumber?.text?.toString() ?: ""
        // Accepts exactly 11 digits starting with 1 with a second digit from 3 to 9. "13812345678"
        // enables the button; "12812345678" or any 10-digit number disables it.
        val enabled = phone.matches(Regex("^1[3-9]\\d{9}$"))
        tvSendCodeBtn?.isEnabled = enabled
        tvSendCodeBtn?.alpha = if (enabled) 1.0f else 0.5f
    }

    // 处理发送验证码
    private fun handleSendCode(verifyCodeView: AlicomFusionVerifyCodeView) {
        // A failed check shows an inline error and leaves the page unchanged. On success the page
        // switches to code entry and the countdown starts, and only then is the SDK asked to send
        // the code.
        markUserInitiatedAuthAction("handle send code")
        val phone = etPhoneNumber?.text?.toString() ?: ""

        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) {
            showSMSError("请输入正确的手机号")
            return
        }

        // 显示验证码输入区域
        llVerificationCode?.visibility = View.VISIBLE
        llResendArea?.visibility = View.VISIBLE

        // 更改按钮文字为“提交验证码”
        tvSendCodeBtn?.text = "提交验证码"

        // 禁用发送按钮，直到输入验证码
        tvSendCodeBtn?.isEnabled = false
        tvSendCodeBtn?.alpha = 0.5f

        // 聚焦到第一个输入框
        codeInputs?.get(0)?.requestFocus()

        // 开始倒计时
        startResendCountdown()

        verifyCodeView.verifyCodeBtnClick(phone)
        ToastManager.showUiToastOverride("验证码已发送")
    }

    // 填充手机号
    private fun fillPhoneNumber() {
        // Prefills only a stored number that passes the format check; otherwise the field keeps
        // what it already holds.
        val savedPhone = getValidatedPhoneNumber()
        if (savedPhone.isNotEmpty()) {
            etPhoneNumber?.setText(savedPhone)
        }
    }

    // 处理重新发送验证码
    private fun handleResendSMS(verifyCodeView: AlicomFusionVerifyCodeView) {
        markUserInitiatedAuthAction("handle resend sms")
        // While the countdown runs, the request is refused and the remaining seconds are shown. At
        // 0 the SDK is asked again and the 60-second countdown restarts.
        if (smsResendCountdown > 0) {
            showSMSError("请稍后再试，还需等待${smsResendCountdown}秒")
            return
        }

        val phone = etPhoneNumber?.text?.toString() ?: ""
        Logger.info("重新发送短信验证码")

        // 调用SDK的发送验证码方法
        verifyCodeView.verifyCodeBtnClick(phone)

        // 开始60s倒计时
        startResendCountdown()

        ToastManager.showUiToastOverride("验证码已重新发送")
    }

    // 开始重新发送倒计时
    private fun startResendCountdown() {
        // Removes any pending tick first, so a restart never leaves two runnables lowering the
        // same counter. The UI shows "(60s)" at once. Each tick one second later lowers the count
        // and redraws, and the runnable stops rescheduling when the count reaches 0, about 60
        // seconds after the start, which enables the resend button.
        smsResendCountdown = 60
        smsCountdownRunnable?.let { ApplicationContext.mainThreadHandler.removeCallbacks(it) }

        // 立即更新UI
        updateResendUI()

        // 创建新的倒计时Runnable
        smsCountdownRunnable = object : Runnable {
            override fun run() {
                smsResendCountdown--
                updateResendUI()

                if (smsResendCountdown > 0) {
                    // 继续调度下一次
                    ApplicationContext.mainThreadHandler.postDelayed(this, 1000)
                }
            }
        }

        ApplicationContext.mainThreadHandler.postDelayed(smsCountdownRunnable!!, 1000)
    }

    // 更新重新发送UI
    private fun updateResendUI() {
        // Has an effect only while the resend button is bound. A positive count disables it in
        // grey and shows the seconds; 0 enables it in the theme color and hides the count.
        tvResendBtn?.apply {
            if (smsResendCountdown > 0) {
                isEnabled = false
                setTextColor(Color.parseColor("#999999"))
                tvResendCountdown?.text = "(${smsResendCountdown}s)"
                tvResendCountdown?.visibility = View.VISIBLE
            } else {
                isEnabled = true
                setTextColor(Color.parseColor("#ff6b35"))
                tvResendCountdown?.visibility = View.GONE
            }
        }
    }

    // 显示短信验证码错误（验证码输入上面）
    private fun showSMSError(message: String, clearInputs: Boolean = false) {
        // The message is shown for 3 seconds. clearInputs also empties the code boxes and puts
        // focus back on the first one.
        tvSmsError?.apply {
            text = message
            visibility = View.VISIBLE

            // 3秒后自动隐藏
            ApplicationContext.mainThreadHandler.postDelayed({
                visibility = View.GONE
            }, 3000)
        }

        if (clearInputs) {
            clearCodeInputs()
        }
    }

    /**
     * Logs the SDK error, then maps the codes "600000" to "600006" to fixed messages and anything
     * else to authIssueMessageFor. The message is shown on the UI thread and may be silenced, but
     * the scene decision below runs immediately either way. On the SMS-code node the first three
     * failures continue the scene with true as retries, and the fourth resets sum and continues
     * with false. Any other node continues with false at once.
     */
    internal fun handleVerifyFailure(alicomFusionEvent: AlicomFusionEvent?, nodeNmae: String?) {
        val code = alicomFusionEvent?.errorCode
        val msg = alicomFusionEvent?.errorMsg

        Logger.error("验证失败 - 错误码: $code, 错误信息: $msg, 运营商数据: ${alicomFusionEvent?.carrierFailedResultData}")
        val userVisibleError = when (code) {
            "600000" -> "网络连接失败，请检查网络后重试"
            "600001" -> "手机号格式不正确，请检查后重试"
            "600002" -> "验证码已过期，请重新获取"
            "600003" -> "验证码错误，请重新输入"
            "600004" -> "验证码发送失败，请稍后重试"
            "600005" -> "验证码发送次数过多，请明天再试"
            "600006" -> "运营商网络异常，请稍后重试"
            else -> authIssueMessageFor(currentTemplateId, nodeNmae)
        }

        ApplicationContext.runOnUiThread {
            if (shouldSuppressAutoInternalAuthError(nodeNmae)) {
                Logger.info("退出登录后自动认证失败已静默，nodeName:$nodeNmae,errorCode:$code,errorMsg:$msg")
                return@runOnUiThread
            }
            // The SMS page also gets the inline error above the code boxes, in addition to the
            // toast.
            if (nodeNmae == "AlicomFusionNodeNameVerifyCodeAuth") {
                showSMSError(userVisibleError)
            }
            ToastManager.showUiToastOverride(userVisibleError)
        }
        if (nodeNmae == "AlicomFusionNodeNameVerifyCodeAuth") {
            if (sum < 3) {
                sum++
                Logger.info("短信验证失败，继续流程 - 第${sum}次重试")
                activeFusionBusiness("handleVerifyFailure")
                    ?.continueSceneWithTemplateId(currentTemplateId, true)
            } else {
                // 短信验证失败次数过多，中断流程，不进行重试
                Logger.info("短信验证失败次数过多，中断流程")
                sum = 0 // 重置sum
                activeFusionBusiness("handleVerifyFailure")
                    ?.continueSceneWithTemplateId(currentTemplateId, false)
            }
        } else {
            activeFusionBusiness("handleVerifyFailure")
                ?.continueSceneWithTemplateId(currentTemplateId, false)
        }
    }

    /**
     * 获取并验证手机号
     * @return 验证通过返回手机号，验证失败返回空字符串
     */
    internal fun getValidatedPhoneNumber(): String {
        // Returns the stored user info only when it passes isValidPhoneNumber, otherwise "". The
        // log masks a valid number and prints an invalid one unchanged.
        val phone = GlobalInfoManager.getUserInfo()
        return if (isValidPhoneNumber(phone)) {
            Logger.info("手机号验证通过: ${maskPhoneNumber(phone)}")
            phone ?: ""
        } else {
            Logger.error("手机号格式不正确: $phone")
            ""
        }
    }

    /**
     * 验证手机号格式
     */
    private fun isValidPhoneNumber(phone: String?): Boolean {
        // Null, blank, or any string not matching the 11-digit pattern is invalid.
        return !phone.isNullOrBlank() &&
               phone.matches(Regex("^1[3-9]\\d{9}$"))
    }

    /**
     * 脱敏处理手机号日志
     */
    private fun maskPhoneNumber(phone: String?): String {
        // Keeps the first 3 characters and those from index 7 on, so "13812345678" gives
        // "138****5678". Values shorter than 11 characters are returned unmasked.
        if (phone.isNullOrBlank()) {
            return ""
        }
        return if (phone.length >= 11) {
            "${phone.substring(0, 3)}****${phone.substring(7)}"
        } else {
            phone
        }
    }

    /**
     * Cancels the delayed job and the pending countdown tick so neither runs after destruction,
     * then destroys the business and drops the references to it and its callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.info("onDestroy")
        cancelDelayedAutoStartSceneJob()
        // 清理倒计时
        smsCountdownRunnable?.let { ApplicationContext.mainThreadHandler.removeCallbacks(it) }
        // 销毁SDK资源
        mAlicomFusionBusiness?.destory()
        mAlicomFusionBusiness = null
        mAlicomFusionAuthCallBack = null
    }

    /**
     * The ARG_* keys are read in onCreateView. The message constants feed authIssueMessageFor and
     * the production status text.
     */
    companion object {
        // 参数键名常量
        const val ARG_INITIAL_TEMPLATE_ID = "initial_template_id"
        const val ARG_SHOW_PRODUCTION_LAYER = "show_production_layer"
        const val ARG_SUPPRESS_AUTO_INTERNAL_AUTH_ERROR = "suppress_auto_internal_auth_error"
        private const val SDK_TOKEN_UPDATE_WAIT_TIMEOUT_SECONDS = 8L
        private const val AUTH_TEMPORARILY_UNAVAILABLE_MESSAGE = "登录暂时不可用，请稍后重试"
        private const val ONE_KEY_LOGIN_AUTH_FAILURE_MESSAGE = "一键登录失败，请改用验证码或密码登录"
        private const val PRODUCTION_LOADING_MESSAGE = "正在加载中"

        /**
         * 获取指定 dip 值转换为 px 值
         */
        fun dp2px(context: Context, dipValue: Float): Int {
            // Converts with rounding to the nearest pixel: 16 dp at density 2.75 gives 44.0 + 0.5
            // = 44.5, truncated to 44. If reading the density throws, the dp value is returned
            // unscaled.
            val scale: Float
            try {
                scale = context.resources.displayMetrics.density
            } catch (ignored: Exception) {
                return dipValue.toInt()
            }
            return (dipValue * scale + 0.5f).toInt()
        }


        /**
         * 根据assets下面字体文件名称创建字体
         */
        fun createTypeface(mContext: Context, typefaceName: String): Typeface {
            // Loads a typeface from the app's assets by file name; Typeface.createFromAsset throws
            // if the file cannot be read.
            return Typeface.createFromAsset(mContext.assets, typefaceName)
        }
    }

    /**
     * 上行短信界面的"其他登录方式"点击处理
     */
    private fun onSmsOtherLoginClick(view: View) {
        // Counts as a user action, then destroys the current business.
        markUserInitiatedAuthAction("up sms other login")
        Logger.info("上行短信验证界面 - 点击其他登录方式")
        // 关闭当前认证界面
        mAlicomFusionBusiness?.destory()
    }
}
