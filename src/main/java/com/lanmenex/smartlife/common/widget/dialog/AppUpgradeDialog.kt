/*
 * Shows a non-cancellable upgrade prompt with a message and cancel and upgrade buttons, which the
 * caller can later switch into a progress display. Callers get it only through show, which passes
 * the message and listener to the private constructor and calls doShow. Views are bound in
 * onViewCreated, so setProgress and setMessage change nothing on screen before then. Neither
 * button dismisses the dialog; each only forwards to the listener, which decides what happens
 * next.
 */
package com.lanmenex.smartlife.common.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.lanmenex.smartlife.common.R
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog

class AppUpgradeDialog private constructor(private val message: String? = null, private val onButtonClickListener: OnButtonClickListener? = null) :
    AbsBaseDialog() {
    interface OnButtonClickListener {
        fun onCancel(dialog: AppUpgradeDialog)
        fun onUpgrade(dialog: AppUpgradeDialog)
    }

    private var messageTextView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var titleTextView: TextView? = null
    private var btnCancel: View? = null
    private var btnUpgrade: View? = null
    private var llButtons: View? = null
    private var cardView: View? = null

    /**
     * isCancelable is set at construction, and onStart also disables cancelling on the Dialog
     * itself, so neither the back key nor an outside touch closes it.
     */
    init {
        isCancelable = false
    }


    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.layout_app_upgrade_dialog
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        messageTextView = v.findViewById<TextView>(android.R.id.message)
        titleTextView = v.findViewById<TextView>(android.R.id.title)
        progressBar = v.findViewById<ProgressBar>(android.R.id.progress)
        btnCancel = v.findViewById<View>(R.id.btn_cancel)
        btnUpgrade = v.findViewById<View>(R.id.btn_upgrade)
        llButtons = v.findViewById<View>(R.id.ll_buttons)
        cardView = v.findViewById<View>(R.id.cardview)

        messageTextView?.text = message
        btnCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onButtonClickListener?.onCancel(this@AppUpgradeDialog)
            }
        })
        btnUpgrade?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onButtonClickListener?.onUpgrade(this@AppUpgradeDialog)
            }
        })

    }

    override fun onStart(dialog: Dialog?) {
        super.onStart(dialog)
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    /**
     * Hides the button row and reveals the card holding the bar, so after the first call the user
     * has no cancel or upgrade button left. The value goes straight to the ProgressBar, which
     * clamps it to its own range.
     */
    fun setProgress(progress: Int) {
        llButtons?.visibility = View.GONE
        cardView?.visibility = View.VISIBLE
        progressBar?.progress = progress
    }

    /**
     * Changes only the visible text; the constructor's message stays as it was, so if the view is
     * created again onViewCreated shows the original message.
     */
    fun setMessage(message: String) {
        messageTextView?.text = message
    }

    companion object {
        fun show(activity: AppCompatActivity, message: String, onButtonClickListener:OnButtonClickListener): AppUpgradeDialog {
            val dialog = AppUpgradeDialog(message, onButtonClickListener)
            dialog.doShow(activity)
            return dialog
        }
    }

}
