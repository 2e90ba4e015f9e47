/*
 * Inflates the dialog layout, fills the title, message and button labels from string arguments,
 * then calls the setUpClicks hook. The buttons are fields so that subclass hooks can reach them.
 * The default hook passes each button's intent to openMain, which starts the intent and closes
 * both the dialog and its host.
 */
package dating.sexy.love.message.UserInterface.FragmentUI

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import dating.sexy.love.message.ActivtyUI.MainActivity
import dating.sexy.love.message.R

/**
 * A two-button dialog whose title, message and button texts come from its arguments. By default
 * it is the welcome screen's offer: both buttons open MainActivity, the positive one on the More
 * apps tab, and close the welcome screen. Subclasses give the buttons other jobs in setUpClicks.
 */
open class ExtraAppsCustomDialog : DialogFragment() {
    /**
     * Assigned in onCreateView before setUpClicks runs; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btNag: Button
    lateinit var btPos: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.extra_apps_custom_dialog, container, false)
        // A missing argument bundle or key sets null text, which shows as empty.
        view.findViewById<TextView>(R.id.tvTitle).text = arguments?.getString("verseTitle")
        view.findViewById<TextView>(R.id.tvMessage).text = arguments?.getString("message")
        btNag = view.findViewById(R.id.btNag)
        btPos = view.findViewById(R.id.btPos)
        btNag.text = arguments?.getString("buttonNagitiveTile")
        btPos.text = arguments?.getString("btPostiveTitle")
        setUpClicks()
        return view
    }

    open fun setUpClicks() {
        btNag.setOnClickListener { openMain(Intent(it.context, MainActivity::class.java)) }
        btPos.setOnClickListener {
            openMain(Intent(it.context, MainActivity::class.java).setAction(MainActivity.ACTION_MORE_APP))
        }
    }

    private fun openMain(intent: Intent) {
        startActivity(intent)
        // The dialog is dismissed and the host finished only after the start, so the next screen
        // is already requested when the welcome screen closes. activity is null once the dialog
        // has been detached.
        dismiss()
        activity?.finish()
    }
}
