/*
 * Shows a non-cancellable download indicator that starts with a loading animation and switches to
 * a circular progress bar on the first setProgress call. Callers create it with show and can
 * attach a listener and a converter afterwards through the chainable setters. onViewCreated
 * installs wrapper objects on the bar that read those two fields on every callback, so setters
 * called after the view exists still take effect. The converter chooses the label text, which
 * defaults to a percentage.
 */
package com.lanmenex.smartlife.common.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.lanmenex.smartlife.common.R
import com.lanmenex.smartlife.common.view.AnimatedImageView
import com.lanmenex.smartlife.common.widget.CircleProgressBar
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog

class DownloadProgressDialog private constructor() : AbsBaseDialog() {
    private var progressBar: CircleProgressBar? = null
    private var loadingView: AnimatedImageView? = null
    /**
     * Kept here rather than set on the bar, because the bar exists only after onViewCreated; while
     * null, progress changes are not forwarded.
     */
    private var onProgressChangeListener: CircleProgressBar.OnProgressChangeListener? = null
    private var onProgressChangeConverter: CircleProgressBar.OnProgressChangeConverter? = null

    init {
        isCancelable = false
    }


    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.layout_download_loading
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        progressBar = v.findViewById<View>(android.R.id.progress) as CircleProgressBar
        loadingView = v.findViewById<AnimatedImageView>(R.id.loading)
        progressBar?.apply {
            setOnProgressChangeConverter(object : CircleProgressBar.OnProgressChangeConverter {
                override fun convert(
                    progressBar: CircleProgressBar,
                    progress: Int,
                    max: Int
                ): String? {
                    // With no converter, or one that returns null, the label is the raw progress
                    // with a percent sign, so 42 becomes "42%" whatever max is.
                    return onProgressChangeConverter?.convert(progressBar, progress, max)
                        ?: "$progress%"
                }

            })
            setOnProgressChangeListener(object : CircleProgressBar.OnProgressChangeListener {
                override fun onProgressChange(
                    progressBar: CircleProgressBar,
                    progress: Int,
                    max: Int
                ) {
                    onProgressChangeListener?.onProgressChange(progressBar, progress, max)
                }
            })
        }

    }

    /**
     * Unlike the upgrade dialog, setCancelable is not called on the Dialog here, so back-key
     * handling rests on the isCancelable flag set in init.
     */
    override fun onStart(dialog: Dialog?) {
        super.onStart(dialog)
        dialog?.apply {
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The first call hides the loading animation and shows the bar. Later calls only update the
     * value, and false is passed through to the bar's own setProgress.
     */
    fun setProgress(progress: Int) {
        loadingView?.visibility = View.GONE
        progressBar?.apply {
            visibility = View.VISIBLE
            setProgress(progress, false)
        }

    }

    /**
     * Returns this so the call can be chained onto the result of show; the same holds for
     * setOnProgressChangeConverter.
     */
    fun setOnProgressChangeListener(listener: CircleProgressBar.OnProgressChangeListener): DownloadProgressDialog {
        this.onProgressChangeListener = listener
        return this
    }

    fun setOnProgressChangeConverter(converter: CircleProgressBar.OnProgressChangeConverter): DownloadProgressDialog {
        this.onProgressChangeConverter = converter
        return this
    }

    companion object {
        fun show(activity: AppCompatActivity): DownloadProgressDialog {
            val dialog = DownloadProgressDialog()
            dialog.doShow(activity)
            return dialog
        }
    }

}
