/*
 * Shows a non-cancelable alert dialog that describes the service outage, with a button that asks
 * the coordinator to check for recovery. The first state comes from the fragment arguments, or
 * from the coordinator's current state when those are missing or incomplete. Later updates arrive
 * through render, which rewrites the title, message and button. The button's listener is replaced
 * in onStart, so a tap starts a check without the dialog's default dismiss-on-click.
 */
package com.renbenix.obtenix.phone.serviceunavailable

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class PhoneServiceUnavailableDialogFragment : DialogFragment() {

    /**
     * The last state applied. It is kept so that onStart can apply updates that arrived before the
     * dialog existed.
     */
    private var renderedState: ServiceUnavailableUiState =
        ServiceUnavailableUiState.fallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        // Bundle arguments survive recreation, while the coordinator state is used only when they
        // lack a title or detail.
        renderedState = stateFromArguments(arguments) ?: PhoneServiceUnavailableCoordinator.currentState()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(renderedState.title)
            .setMessage(displayMessage(renderedState))
            .setPositiveButton(CHECK_RECOVERY_TEXT, null)
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
            }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? AlertDialog ?: return
        // getButton returns null until the dialog has been shown, which happens in super.onStart,
        // so wiring the button cannot move to onCreateDialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            PhoneServiceUnavailableCoordinator.checkRecovery()
        }
        render(renderedState)
    }

    fun render(state: ServiceUnavailableUiState) {
        renderedState = state
        // Before the dialog exists, only renderedState changes, and onStart applies it later.
        val dialog = dialog as? AlertDialog ?: return
        dialog.setTitle(state.title)
        dialog.setMessage(displayMessage(state))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            text = if (state.isChecking) CHECKING_TEXT else CHECK_RECOVERY_TEXT
            // Disabled while a check runs, so repeated taps cannot start further checks.
            isEnabled = !state.isChecking
        }
    }

    private fun displayMessage(state: ServiceUnavailableUiState): String {
        // A null or blank recovery time leaves the message as the detail alone.
        val recovery = state.estimatedRecoveryAt?.takeIf { it.isNotBlank() } ?: return state.detail
        return "${state.detail}\n\n预计恢复时间：$recovery"
    }

    companion object {
        const val TAG = "phone_service_unavailable_dialog"

        private const val ARG_TITLE = "title"
        private const val ARG_DETAIL = "detail"
        private const val ARG_RECOVERY_AT = "recovery_at"
        private const val ARG_IS_CHECKING = "is_checking"
        private const val CHECK_RECOVERY_TEXT = "检查是否恢复"
        private const val CHECKING_TEXT = "正在检查"

        fun newInstance(state: ServiceUnavailableUiState): PhoneServiceUnavailableDialogFragment {
            return PhoneServiceUnavailableDialogFragment().apply {
                // The arguments keep only four fields, so the active flag and the content source
                // are not carried over.
                arguments = Bundle().apply {
                    putString(ARG_TITLE, state.title)
                    putString(ARG_DETAIL, state.detail)
                    putString(ARG_RECOVERY_AT, state.estimatedRecoveryAt)
                    putBoolean(ARG_IS_CHECKING, state.isChecking)
                }
            }
        }

        /**
         * Returns null if the title or detail is absent. The rebuilt state is always marked active
         * with the local fallback source.
         */
        private fun stateFromArguments(arguments: Bundle?): ServiceUnavailableUiState? {
            val bundle = arguments ?: return null
            val title = bundle.getString(ARG_TITLE) ?: return null
            val detail = bundle.getString(ARG_DETAIL) ?: return null
            return ServiceUnavailableUiState(
                active = true,
                title = title,
                detail = detail,
                estimatedRecoveryAt = bundle.getString(ARG_RECOVERY_AT),
                isChecking = bundle.getBoolean(ARG_IS_CHECKING),
                source = ServiceUnavailableContentSource.LOCAL_FALLBACK
            )
        }
    }
}
