package com.renbenix.plugin.substitute.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.cellphone.databinding.FragmentAboutusBinding
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.factorymode.FactoryDebugMode
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.phone.ui.fragment.PhoneDebugModeFragment
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.phone.ui.navigation.ServiceAgreementNavigationHelper
import com.renbenix.obtenix.phone.update.PhoneUpdateVersionManager
import com.renbenix.obtenix.platform.eventhelper.ContinuousClickCounter
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.update.ICommonUpdateCallback
import java.util.Calendar
import java.util.Locale

private const val BUILD_INFO_UNKNOWN = "Unknown"

class AboutusFragment : PhoneTitleBarFragment() {
    // region Properties
    private  var _binding: FragmentAboutusBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    // endregion

    // region LifeCycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAboutusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed so the fragment does not keep the old view hierarchy
        // reachable while it stays alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every id looked up here is force-unwrapped, so the layout must contain all six views or
        // this call throws.
        __bindClicks(view)
        setTitle(R.string.about)
        showMoreTextButton()
        setMoreButtonText(R.string.upload_logcat)
        setTitleLightColorScheme(true)
        binding.tvVersionPlatform.text = String.format(
            "%s%s",
            getString(R.string.version_),
            AppInfoContext.appVersionName
        )
        // The device year is clamped by the formatter, so a clock set to 2010 still shows 2015 as
        // the end year.
        val copyrightYear = AboutCopyrightYearFormatter.displayEndYear(Calendar.getInstance().get(Calendar.YEAR))
        binding.tvCopyrightEn.text = getString(
            R.string.phone_about_copyright_en_formatter,
            copyrightYear,
            getString(R.string.company_renbenix_en)
        )
        binding.tvIcpAppBeian.setOnClickListener {
            AndroidSystemHelper.openBrowserUrl(
                ApplicationContext.getContext(),
                "https://beian.miit.gov.cn/"
            )
        }
    }
    private fun __bindClicks(view: View) {
        view.findViewById<View>(R.id.tv_service_agreement)!!.setOnClickListener { serviceAgreement() }
        view.findViewById<View>(R.id.tv_privacy_policy)!!.setOnClickListener { privacyPolicy() }
        view.findViewById<View>(R.id.rl_update)!!.setOnClickListener { update() }
        view.findViewById<View>(R.id.rl_introduce)!!.setOnClickListener { introduce() }
        view.findViewById<View>(R.id.iv_company)!!.setOnClickListener { logoClick() }
        // The long-press handler returns true, so the press counts as handled.
        view.findViewById<View>(R.id.tv_version_platform)!!.setOnLongClickListener { showRealVersion() }
    }

    // endregion

    // region Methods

    /**
     * 服务协议
     */
    fun serviceAgreement() {
        val helper = ServiceAgreementNavigationHelper()
        helper.goToServiceAgreement(requireActivity())
    }

    fun privacyPolicy() {
        val helper = ServiceAgreementNavigationHelper()
        helper.goToPrivacyPolicy(requireActivity())
    }

    /**
     * 版本检查更新
     */
    fun update() {
        // Network and parse failures show a UI toast and log an error. No-update and download
        // failures show an application toast. Cancel and progress events are ignored.
        PhoneUpdateVersionManager.getInstance().checkPhoneUpdate(activity, false, null, 
            object : ICommonUpdateCallback {
                override fun onVersionNetworkError() {
                    ToastManager.showUiToast(
                        com.renbenix.obtenix.application.StringsValue.getStringByID(
                            R.string.version_network_error
                        )
                    )
                    Logger.error("onVersionNetworkError")
                }

                override fun onVersionParseError() {
                    ToastManager.showUiToast(
                        com.renbenix.obtenix.application.StringsValue.getStringByID(
                            R.string.version_parse_error
                        )
                    )
                    Logger.error("onVersionParseError")
                }

                /**
                 * 无需更新
                 */
                override fun onNotNeedUpdate(reason: String?) {
                    ToastManager.showApplicationToast(
                        com.renbenix.obtenix.application.StringsValue.getStringByID(
                            R.string.not_need_update
                        )
                    )
                }

                override fun onDownloadError(message: String?) {
                    ToastManager.showApplicationToast(
                        com.renbenix.obtenix.application.StringsValue.getStringByID(
                            R.string.update_download_error
                        )
                    )
                }

                override fun onUserCancel(status: String?) {
                    // noop
                }

                override fun onDownloading(process: Int) {
                    // noop
                }
            })
    }

    /**
     * 跳转至功能介绍
     */
    fun introduce() {
        // WebShowPhoneFragment receives the target address and the page title through the bundle
        // keys "webUrl" and "webTitle".
        val bundle = Bundle().apply {
            putString("webUrl", WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                ApplicationContext.getContext(), WebApi.APP_INTRODUCE_URL))
            putString("webTitle", com.renbenix.obtenix.application.StringsValue.getStringByID(R.string.function_information))
        }
        MasterFragmentController.getInstance().chgFragment(WebShowPhoneFragment::class.java, bundle)
    }

    /**
     * 展示真实版本信息
     */
    fun showRealVersion() : Boolean{
        // Builds a two-line toast: the build type followed by " version", then a build string that
        // falls back to BUILD_INFO_UNKNOWN only when it is blank.
        val infos = mutableListOf(
            "release".lowercase(Locale.US) + " version",
            "2026-09-07 11:47:41".takeIf { it.isNotBlank() } ?: BUILD_INFO_UNKNOWN
        )
        ToastManager.showPhoneToast(activity, infos.joinToString("\n"))
        return true
    }

    /**
     * 0 means the debug trigger is not armed. A positive value is the time when the third logo tap
     * was recorded. It is set in logoClick and cleared in clickTitle.
     */
    private var logoTripleReadyAtMillis: Long = 0L
    private val logoClickCounter = ContinuousClickCounter()
    /**
     * logo图标点击事件
     */

    fun logoClick() {
        // Once the counter reaches LOGO_CLICK_COUNT_THRESH (3), the arming time is stored and the
        // counter restarts, so each new group of three taps re-arms with a fresh time.
        logoClickCounter.incrClickCount()

        if (logoClickCounter.count >= LOGO_CLICK_COUNT_THRESH) {
            logoTripleReadyAtMillis = System.currentTimeMillis()
            logoClickCounter.resetCount()
        }
    }

    /**
     * Any title tap after arming clears the arm, whether or not it is inside the window. For
     * example, if the logo is armed at t=5000 ms, a tap at 5800 ms (800 ≤ 1000) opens debug mode
     * and skips the normal title action. A tap at 6200 ms (1200 > 1000) only disarms and then
     * falls through to super.
     */
    override fun clickTitle() {
        if (logoTripleReadyAtMillis > 0) {
            if ((System.currentTimeMillis() - logoTripleReadyAtMillis) <= DEBUG_TRIGGER_WINDOW_MILLIS) {
                logoTripleReadyAtMillis = 0L
                logoClickCounter.resetCount()
                // The counter is reset again here, so logo taps made between arming and this tap
                // do not carry over.
                FactoryDebugMode.getInstance().triggerFactoryMode(
                    PhoneDebugModeFragment::class.java,
                    null
                )
                return
            }
            logoTripleReadyAtMillis = 0L
        }

        super.clickTitle()
    }

    /**
     * The title bar's text button, labelled upload_logcat in onViewCreated, opens
     * UploadLogFragment by class name.
     */
    override fun clickMoreTextBtn() {
        MasterFragmentController.getInstance().chgFragment(
            UploadLogFragment::class.java.name
        )
    }
    // endregion

    // region Constants
    private val LOGO_CLICK_COUNT_THRESH = 3  // logo点击触发阈值
    /**
     * The window is inclusive: a title tap exactly 1000 ms after arming still triggers.
     */
    private val DEBUG_TRIGGER_WINDOW_MILLIS = 1000L  // logo连击后须在1秒内点击标题
    // endregion
}
