/*
 * Shows the execution screen for one work order and submits the work: photo, optional voice
 * recording, text and a possibly edited amount. initView binds the views and calls getOrderData,
 * which parses the order JSON from the arguments. For a timed order, getOrderData also starts a
 * thread that refreshes the elapsed time every second until onDestroy clears flag. The pay button
 * checks the amount edit, asks for confirmation, then upload runs as a coroutine: photo, then
 * uploadAudio, then completeOrder. completeOrder either opens a payment-method dialog, handing the
 * order JSON over through the host's global map, or settles directly in payStep.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.PayOrderInfo
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.dialog.CommenDialog
import com.renbenix.plugin.substitute.dialog.SelPayDialog
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb
import com.renbenix.plugin.substitute.entity.StaffUpdateOrderResult
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.server.c2s.bean.UploadFileResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.media.PlayUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.network.qmrequest.requestservice.upload.FileUploadRequestService
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.util.FilePathConverter

import java.io.File
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.launch

/**
 * 工单执行
 * 提交
 */
class ExecuteOrderFragment : LegacyBaseFragment(),View.OnClickListener {

    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null
    private var btnPay: Button? = null
    private var llPay: LinearLayout? = null
    private var rlPicture : RelativeLayout? = null
    private var rlVoice : RelativeLayout? = null
    private var ivPicture: ImageView? = null
    private var ivVoice : ImageView? = null
    private var ivShowPicture: ImageView? = null
    private var tvVoice: TextView? = null
    private var tvNumber: TextView? = null
    private var etInputWord : EditText? = null
    private var btn_play : ImageView? = null    //播放语音
    /**
     * Path of the photo file that doHandlerPhoto picked. It is cleared when the capture is
     * cancelled, and upload sends a photo only while it is non-blank.
     */
    private var mFilePath: String? = null
    /**
     * Filled from info.pay_status in getOrderData. If parsing fails it stays 0, which
     * completeOrder treats the same as unpaid because it only checks for HAD_PAID.
     */
    private var payStatus: Int = 0     //付款状态：1未付款 2 已付款
    private val NONE_PAYMENT = 1
    private val HAD_PAID = 2

    /** 从相机获取图片 */
    private val PIC_FROM_CAMERA = 1
    private var srcPhotoUri: Uri? = null
    /**
     * Parsed from the arguments, then changed by the upload results and by completeOrder before it
     * is serialized or sent in payStep.
     */
    private var info: OrderBasicInfoWeb? = null             //工单信息
    /**
     * Raw JSON argument. The string "1" marks an absent argument.
     */
    private var res : String? = "-1"
    /**
     * Two-decimal format: 12.5 becomes "12.50". The pay-button check compares the amount field
     * against text in this form.
     */
    private val df: DecimalFormat = DecimalFormat("#0.00")
    private var newPortraitFile: File? = null
    private var tvAccount : EditText? = null
    private var tvNotes : EditText? = null
    /**
     * Only drives the remaining-characters counter. The watcher does not truncate input.
     */
    private val MAX_LENGTH = 100
    private var tv_duration_time: TextView? = null        // 执行时间
    private var tv_time : TextView? = null                //服务开始时间
    /**
     * Date part and clock part of service_start_time, taken from the split on spaces and read by
     * the timer thread.
     */
    var times = arrayOfNulls<String>(2)    //开始时间数组
    var thread: Thread? = null
    /**
     * Latest elapsed-time text. The timer thread writes it and the NFC payment branch reads it.
     */
    var duration_time: String? = null
    /**
     * Loop condition of the timer thread. refreshTime sets it and onDestroy clears it.
     */
    var flag = true
    var staffUpdateOrderResult: StaffUpdateOrderResult? = null
    var playUtil = PlayUtil()

    /**
     * Binds every view before getOrderData runs, because getOrderData writes into llPay, tvNotes,
     * tvAccount and the time views.
     */
    override fun initView(inflater : LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        var view = inflater.inflate(R.layout.fragment_execute_order,container,false)

        llPay = view.findViewById<View>(R.id.ll_pay) as LinearLayout
        ivPicture = view.findViewById<View>(R.id.iv_picture) as ImageView
        ivShowPicture = view.findViewById<View>(R.id.iv_show_picture) as ImageView
        ivBack = view.findViewById<View>(R.id.iv_back) as ImageView
        ivVoice = view.findViewById<View>(R.id.iv_voice) as ImageView
        btnPay = view.findViewById<View>(R.id.btn_pay) as Button
        tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        tvNumber = view.findViewById<View>(R.id.tv_word_number) as TextView
        tvAccount = view.findViewById<View>(R.id.tv_account) as EditText
        etInputWord = view.findViewById<View>(R.id.et_input_word) as EditText
        tvNotes = view.findViewById<View>(R.id.tv_notes) as EditText
        rlPicture = view.findViewById<View>(R.id.rl_picture) as RelativeLayout
        rlVoice = view.findViewById<View>(R.id.rl_voice) as RelativeLayout
        tvVoice = view.findViewById<View>(R.id.tv_voice) as TextView
        btn_play = view.findViewById<View>(R.id.btn_play) as ImageView     //播放
        tv_time = view.findViewById<View>(R.id.tv_time) as TextView
        tv_duration_time = view.findViewById<View>(R.id.tv_duration_time) as TextView


        tvTitle!!.text = "工单执行"

        ivBack!!.setOnClickListener(this)
        btnPay!!.setOnClickListener(this)
        rlPicture!!.setOnClickListener(this)
        ivVoice!!.setOnClickListener(this)
        tvVoice!!.setOnClickListener(this)
        btn_play!!.setOnClickListener(this)

        // Must come after the findViewById calls above, otherwise the !! accesses inside
        // getOrderData would meet null views.
        getOrderData()

        //输入框输入监听
        etInputWord!!.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) { }
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) { }
            override fun afterTextChanged(editable: Editable) {
                val temp = etInputWord!!.text.toString()
                if (TextUtils.isEmpty(temp)) {
                    tvNumber!!.text = "剩余" + MAX_LENGTH + "字"
                    return
                }
                val num = temp.length
                // MAX_LENGTH minus the typed length, for example 30 characters shows "剩余70字". When
                // the field is emptied the full allowance is shown before returning.
                tvNumber!!.text = "剩余" + (MAX_LENGTH - num) + "字"
            }
        })
        return view!!
    }

    /**
     * 获取传入的订单数据
     */
    private fun getOrderData() {
        // Without arguments nothing is filled in and info stays null.
        val fragmentIn = arguments ?: return
        try {
            // A missing key yields the "1" default, so no parse is attempted.
            res = fragmentIn.getString("OrderBasicInfoWeb", "1")
            if (res != "1") {
                info = JsonUtils.jsonToBean(res, OrderBasicInfoWeb::class.java) as OrderBasicInfoWeb
            }
        }catch (e: Exception) {
            e.printStackTrace()
            // A parse failure also skips the payment and timing sections below.
            return
        }

        /**
         * 已经付款，就不用显示了
         */
        try{
            // Any failure here, such as a null info or a non-numeric status, is caught and leaves
            // the fields empty. A paid order hides the amount and notes block completely.
            payStatus = info!!.pay_status.toInt()
            if (payStatus == HAD_PAID) {
                llPay!!.visibility = View.GONE
            }else {
                tvNotes!!.setText(info!!.order_note)
                var value = ""
                // A null amount leaves the amount field empty. Otherwise it is shown in df form.
                if (info!!.amount != null) {
                    value = "" + df.format(info!!.amount)
                }
                tvAccount!!.setText(value)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }


        /**
         * 计时工单
         */
        try {
            // The timing views appear only when a StaffUpdateOrderResult argument is present.
            var res1 = fragmentIn.getString("StaffUpdateOrderResult", "1")
            if (res1 != "1") {
                tv_time!!.visibility = View.VISIBLE
                tv_duration_time!!.visibility = View.VISIBLE
                staffUpdateOrderResult = JsonUtils.jsonToBean(res1, StaffUpdateOrderResult::class.java) as StaffUpdateOrderResult
                tv_time!!.text = "开始时间: " + staffUpdateOrderResult!!.service_start_time
                // Expects "date clock", with the clock as HH:mm because doEndTime appends ":00".
                // Splitting on the space gives the two elements of times.
                times = staffUpdateOrderResult!!.service_start_time.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                refreshTime()
            }else {
                tv_time!!.visibility = View.GONE
                tv_duration_time!!.visibility = View.GONE
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 开始时间，执行时间刷新
     */
    private fun refreshTime() {
        // Reset so a new loop can run after an earlier one was stopped.
        flag = true
        thread = Thread(Runnable {
            try {
                // Each pass recomputes the elapsed time, posts it to the UI thread (views may only
                // be touched there) and sleeps one second. A null part ends the thread at once.
                while (flag) {
                    if (times[0] == null || times[1] == null) {
                        return@Runnable
                    }
                    duration_time = doEndTime(times[0]!!, times[1]!!)
                    owner.runOnUiThread { tv_duration_time!!.text = "执行时间: $duration_time" }
                    Thread.sleep(1000)
                }
            }catch (e: InterruptedException) {
                e.printStackTrace()
            }
        })
        if (!thread!!.isAlive) {
            thread!!.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer loop sees this after its current sleep, so it ends within about one second.
        flag = false
    }

    /**
     * 执行时间计算
     * @param startTime 开始日期 yyyy-MM-dd
     * @param startClock 开始时刻 HH:mm
     * @return 已执行时长，解析失败时为空串
     */
    private fun doEndTime(startTime: String, startClock: String): String {
        // The pattern matches the "date clock:00" string built below.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return try {
            // Seconds are appended because startClock carries only hours and minutes.
            val begin = df.parse("$startTime $startClock:00")
            // Formatting and reparsing the current time drops its milliseconds, so both ends are
            // whole seconds.
            val end = df.parse(df.format(Date()))
            val between = (end.time - begin.time)
            // Splits the milliseconds into days, hours, minutes and seconds. For example, 90061000
            // ms gives day 1, hour 25-24=1, min 1501-1440-60=1, s 90061-86400-3600-60=1, shown as
            // "  1天1时1分1秒".
            val day = between / (24 * 60 * 60 * 1000)
            val hour = between / (60 * 60 * 1000) - day * 24
            val min = between / (60 * 1000) - day * 24 * 60 - hour * 60
            val s = between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
            // The day part is left out when it is zero. Any parse failure returns an empty string.
            if (day > 0) {
                "  " + day + "天" + hour + "时" + min + "分" + s + "秒"
            } else "  " + hour + "时" + min + "分" + s + "秒"
        } catch (e: Exception) {
            ""
        }
    }

    override fun getRealName(): String {
        return "ExecuteOrder"
    }

    /**
     * 显示播放按钮
     */
    fun showPlayButton() {
        // The button is shown only while the host's global map holds an "audioPath" entry.
        if (SdkInterfaceManager.getHostApplicationItf().globalMap["audioPath"] != null) {
            btn_play!!.visibility = View.VISIBLE
        }else {
            btn_play!!.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.iv_back -> {
                MasterFragmentController.chgFragmentBack()
            }
            R.id.rl_picture -> { //拍照
                // Starts the camera. The preview is filled later in onActivityResult.
                doHandlerPhoto(PIC_FROM_CAMERA)
            }
            R.id.iv_voice-> {
                var mParam : Bundle = Bundle()
                // Both voice entries open SendvoiceFragment with the same replyId "-2".
                mParam.putSerializable("replyId", "-2")
                MasterFragmentController.chgFragment(
                    SendvoiceFragment::class.java.name, mParam)
            }
            R.id.tv_voice -> {
                var mParam : Bundle = Bundle()
                mParam.putSerializable("replyId", "-2")
                MasterFragmentController.chgFragment(
                    SendvoiceFragment::class.java.name, mParam)
            }
            R.id.btn_play -> {          //播放语音
                // The stored path is resolved through FilePathConverter.getCacheFile before
                // playing. Nothing happens without an entry.
                val audioPath = SdkInterfaceManager.getHostApplicationItf().globalMap["audioPath"]
                audioPath?.let {
                    playUtil.playUrl(FilePathConverter.getCacheFile(audioPath as String))
                }
            }
            R.id.btn_pay -> {
                try {
                    // An amount that differs as text from the original needs a note. If the note
                    // is empty, the field is reset and the flow stops. Because the check is
                    // textual, an original of 50 (formatted "50.00") edited to "50" also counts as
                    // changed.
                    if (tvAccount!!.text.toString() != "") {
                        if (tvAccount!!.text.toString() != df.format(info!!.amount!!.toDouble())) {
                            if (tvNotes!!.text.toString() == "") {
                                tvAccount!!.setText("" + df.format(info!!.amount!!.toDouble()))
                                ToastManager.showApplicationToast("修改工单金额必须填写备注!")
                                return
                            }
                        }
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
                // The right button starts the upload chain. The left button only dismisses the
                // dialog.
                val dialog = CommenDialog(owner)
                dialog.setOnCommenDialogListener(object : CommenDialog.OnCommenDialogListener {
                    override fun onClickLeft() {
                        dialog.dismiss()
                    }
                    override fun onClickRight() {
                        upload()
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }
    }

    fun upload() {
        // Runs in the default scope from ThreadPoolExecutorManager, so the suspend uploads stay
        // off the calling thread.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            // The photo is uploaded only when a capture path exists. A failed upload is only
            // logged, and the flow still goes on to audio and completion without an image URL.
            if (!mFilePath.isNullOrBlank()) {
                ProcessShow.show(StringsValue.getStringByID(R.string.uploading_tip))
                //先上传图片
                var response  : WebResult<UploadFileResult>? = FileUploadRequestService().requestUploadAnyFiletSuspend(File(mFilePath),"executeOrder")
                val uploadOK = XjbWebResultSuspendUtil.isResponseRetOK(response)
                ProcessShow.close()

                //上传成功，记录图片地址
                if (uploadOK) {
                    Logger.info("upload pic ok, to upload voice")
                    // The returned URL is stored on info, and payStep later copies it into
                    // PayOrderInfo.
                    info?.order_images_file = response?.data?.url
                } else {
                    Logger.error(StringsValue.getStringByID(R.string.upload_fail))
                }
            }
            // Always reached, whether or not a photo was sent.
            uploadAudio()

        }

    }

    /**
     * 上传录音
     */
    private suspend fun uploadAudio() {
        // Without a recording, completion follows at once. With one, it is uploaded first.
        val audioPath = SdkInterfaceManager.getHostApplicationItf().globalMap["audioPath"]
        //没有录音，直接结算
        if (audioPath == null) {
            completeOrder()
            return
        }

        //有录音，上传，并移除全局监听的录音
        ProcessShow.show(StringsValue.getStringByID(R.string.uploading_tip))
        var response : WebResult<UploadFileResult>? = FileUploadRequestService().requestUploadAnyFiletSuspend(File(audioPath as String),"executeOrder")
        if (XjbWebResultSuspendUtil.isResponseRetOK(response)) {
            info?.order_audio_file = response?.data?.url
            // The entry is removed only on success. After a failure it stays in the map, and
            // completion still happens without an audio URL.
            SdkInterfaceManager.getHostApplicationItf().globalMap.remove("audioPath")
        } else {
            Logger.error("upload voice fail")
        }

        ProcessShow.close()
        completeOrder()
    }

    /**
     * 订单支付
     */
    fun completeOrder() {
        //文字
        info!!.order_text = etInputWord!!.text.toString()
        //备注 (取最后一次的填写)
        var amountChanged = false
        // This check compares numbers, unlike the textual check in onClick: "50" against an amount
        // of 50.0 does not count as changed here. An unparsable field is caught and leaves
        // amountChanged false.
        try {
            if (tvAccount!!.text.toString() != "") {
                if (tvAccount!!.text.toString().toDouble() != info!!.amount!!.toDouble()) {
                    info!!.changed_amount = tvAccount!!.text.toString().toDouble()
                    amountChanged = true
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        // The reason is recorded only for an actual change with a non-empty note. payStep uses its
        // presence to flag the change.
        if (amountChanged && tvNotes!!.text.toString() != "") {
            info!!.change_amount_reason = tvNotes!!.text.toString()
        }

        // Snapshot of info, taken before the dialog, which every payment branch stores under
        // "OrdertoPay".
        val temp = JsonUtils.objectToJson(info)
        //未付款
        if (payStatus != HAD_PAID && info!!.pay_way?.toInt() != 1) {
            val dialog =
                SelPayDialog(owner)
            dialog.show()

            // 显示或隐藏服务码
            dialog.showOrhideFWM(info!!.contact_phone)

            dialog.setNFCClickListener(View.OnClickListener {
                dialog.dismiss()

                var mParam : Bundle = Bundle()

                // For order type 4, the start time and the current elapsed text are passed along
                // when available.
                if (info!!.order_type == 4) { //计时工单
                    if (staffUpdateOrderResult != null) {
                        mParam.putString("startTime", staffUpdateOrderResult!!.service_start_time)
                    }
                    if (duration_time != "") {
                        mParam.putString("durationTime",duration_time)
                    }
                }

                // The order JSON goes through the host's global map, and the Bundle carries only
                // the extra fields.
                SdkInterfaceManager.getHostApplicationItf().globalMap.put("OrdertoPay",temp)
                MasterFragmentController.chgFragment(NFCPayFragment::class.java.name,mParam)
            })

            dialog.setSaoMaClickListener(View.OnClickListener {
                dialog.dismiss()

                var mParam : Bundle = Bundle()
                // The QR branch passes only the order id as a string.
                mParam.putString("orderID" , "" + info!!.id)

                SdkInterfaceManager.getHostApplicationItf().globalMap.put("OrdertoPay",temp)
                MasterFragmentController.chgFragment(QRPayFragment::class.java.name,mParam)
            })

            dialog.setFuWuMaClickListener(View.OnClickListener {
                dialog.dismiss()

                var mParam : Bundle = Bundle()
                mParam.putString("orderID" , "" + info!!.id)
                // The service-code branch also passes the contact phone.
                mParam.putString("userTel", "" + info!!.contact_phone)

                SdkInterfaceManager.getHostApplicationItf().globalMap.put("OrdertoPay",temp)
                MasterFragmentController.chgFragment(FuWuMaPayFragment::class.java.name,mParam)
            })
        }else {
            // Reached for paid orders and for pay_way 1.
            payStep()
        }
    }
    /**
     * 订单结算
     */
    private fun payStep() {
        // The progress indicator stays open until the callback closes it on success or error.
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))

        var payOrderInfo = PayOrderInfo()
        payOrderInfo.orderID = info!!.id
        // Defaults to 0. It becomes 1, with the changed amount and note, only when pay_way is not
        // 3 and a non-empty change reason exists.
        payOrderInfo.isChanged = 0
        payOrderInfo.order_audio_file = info!!.order_audio_file
        payOrderInfo.order_images_file = info!!.order_images_file
        payOrderInfo.order_text = info!!.order_text

        //判断是否修改备注
        if (info!!.pay_way?.toInt() != 3) { //不是钱包支付,
            if (info!!.change_amount_reason != null && info!!.change_amount_reason != "") {
                payOrderInfo.changedAmount = info!!.changed_amount
                payOrderInfo.changedNote = info!!.change_amount_reason
                payOrderInfo.isChanged = 1
            }
        }
        // Sends PayOrderInfo under the key "payInfo" to the payorder command, and the result
        // arrives through the callback below.
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/payorder","payInfo",payOrderInfo,
            object : ResultCallback() {
                // On success the fragment goes back once, and again if that lands on
                // WorkOrderInfoFragment. Then whichever list fragment is now current gets
                // refreshed.
                override fun processMessage(res: String?) {
                    ProcessShow.close()
                    MasterFragmentController.chgFragmentBack()
                    if (MasterFragmentController.currentTag == WorkOrderInfoFragment::class.java.name) {
                        MasterFragmentController.chgFragmentBack()
                    }

                    if (MasterFragmentController.currentTag == WorkOrderFragment::class.java.name) {
                        var mFragment = MasterFragmentController.getFragmentByTag(
                            WorkOrderFragment::class.java.name
                        ) as WorkOrderFragment?
                        if (mFragment != null) {
                            mFragment.showOrder(3)
                        }
                    }
                    if (MasterFragmentController.currentTag == ServiceStaffFragment::class.java.name) {
                        var mFragment = MasterFragmentController.getFragmentByTag(
                            ServiceStaffFragment::class.java.name
                        ) as ServiceStaffFragment?
                        if (mFragment != null) {
                            mFragment.refreshOrders()
                        }
                    }
                    if (MasterFragmentController.currentTag == NewPhoneMainFragment::class.java.name) {
                        var mFragment = MasterFragmentController.getFragmentByTag(
                            NewPhoneMainFragment::class.java.name
                        ) as NewPhoneMainFragment?
                        if (mFragment != null) {
                            mFragment.refreshOrders()
                        }
                    }

                    Toast.makeText(
                        owner, StringsValue.getStringByID(R.string.nfc_tip4),
                        Toast.LENGTH_SHORT
                    ).show()
                }


                override fun onError(errcode: Int) {
                    // Known error codes map to specific messages and all others to a generic
                    // failure. The indicator is closed after the message in every case.
                    when(errcode) {
                        12 ->
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.rsp_invalid_pwd))

                        24 ->
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_3))

                        16 ->
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_1))

                        141 ->
                            ToastManager.showApplicationToast("nfc卡密码未设置")

                        else ->
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_2))
                    }
                    ProcessShow.close()
                }
            })
    }

    /**
     * 拍照获取图片
     *
     * @param fromType 类型
     */
    private fun doHandlerPhoto(fromType: Int) {
        try {
            // The directory is created on demand. Each call makes a new timestamped .jpg path.
            val tempFileDir = FileStorageContext.getTempFileDir()
            if (!tempFileDir.exists()) tempFileDir.mkdirs()
            // The path is saved before the camera starts, so onActivityResult can decode or clear
            // it.
            mFilePath = tempFileDir.path + "/" + System.currentTimeMillis() + ".jpg"
            srcPhotoUri = Uri.fromFile(File(mFilePath))

            when (fromType) {
                PIC_FROM_CAMERA -> {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, srcPhotoUri)
                    // PIC_FROM_CAMERA is also the request code that onActivityResult matches.
                    owner.startActivityForResult(intent, PIC_FROM_CAMERA)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("sub","requestCode:" + requestCode)

        when (requestCode) {
            PIC_FROM_CAMERA ->  {
                // A cancelled or failed capture clears the path and the preview, so upload skips
                // the photo.
                if (resultCode != Activity.RESULT_OK) {
                    mFilePath = null
                    ivShowPicture!!.setImageBitmap(null)
                    return
                }
                try {
                    // Decodes at sample size 2, which is half the width and height, a quarter of
                    // the pixels, for the preview.
                    val bitmap = BitmapFactory.decodeFile(mFilePath, getBitmapOption(2))
                    ivShowPicture!!.setImageBitmap(bitmap)

                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getBitmapOption(inSampleSize: Int): BitmapFactory.Options {
        // Asks for a garbage collection before decoding. inPurgeable is ignored from Android 5.0
        // onward, so on those versions only inSampleSize has an effect.
        System.gc()
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        options.inSampleSize = inSampleSize
        return options
    }
}
