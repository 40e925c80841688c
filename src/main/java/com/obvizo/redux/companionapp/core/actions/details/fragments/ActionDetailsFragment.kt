/*
 * Shows one recorded action: its name, store id and payload, plus the state before and after
 * reducing, each with a timestamp. newInstance stores the action id in the arguments. onCreateView
 * inflates this screen's layout into the navbar base's content area and makes the back button
 * finish the activity. onViewCreated first sets up titles and colors through initUI, then searches
 * the companion store's action list for the entry with a matching id and fills the views from it.
 */
package com.obvizo.redux.companionapp.core.actions.details.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsInfoView
import com.obvizo.redux.companionapp.core.actions.details.views.ActionDetailsRowCell
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.store.CompanionAppStore

class ActionDetailsFragment : CompanionBaseNavbarFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached inside mContent, which comes from the base class, rather than
        // being returned, so the base view and its navbar stay the root.
        inflater.inflate(LAYOUT_ID, mContent, true)

        mNavbarView.getBackButton().setOnClickListener {
            activity?.finish()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initUI(view)

        // The elvis applies to the whole chain, so this throws when either the state data or its
        // actionList is null. After this line actionList is never null, and the let below always
        // runs.
        val actionList: ArrayList<GlobalActionEntity>? =
            CompanionAppStore.getStateData()?.actionList ?: throw NullPointerException()

        // When there are no arguments or no ARG_ID, this stays null, so no action with a non-null
        // id matches and the views keep their layout defaults.
        var idToDisplay: String? = null

        arguments?.let { bundle ->
            idToDisplay = bundle.getString(ARG_ID)
        }

        // The loop does not stop at the first match. If several actions share the id, the values
        // of the last one are shown.
        actionList?.let {
            for (action: GlobalActionEntity in it) {
                if (action.mActionID == idToDisplay) {

                    val labelTextView: TextView = view.findViewById(R.id.action_details_name_text)
                    labelTextView.text = action.mActionName

                    val storeIdView: TextView =
                        requireView().findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                            .findViewById(R.id.tv_store_id)
                    storeIdView.text = action.mStoreID

                    val payloadView: TextView =
                        requireView().findViewById<ActionDetailsInfoView>(R.id.action_info_view)
                            .findViewById(R.id.tv_action_payload)

                    payloadView.text = action.mPayload


                    // For each state row, the extra-info text gets the timestamp formatted by
                    // TimeParser, and the content text gets the state itself.
                    val previousStateTimeView: TextView =
                        requireView().findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                            .getExtraInfosTextView()

                    previousStateTimeView.text = TimeParser.timestampParser(action.mOnCreationTimestamp)


                    val contentPreviousStateView: TextView =
                        requireView().findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
                            .getContentTextView()

                    contentPreviousStateView.text = action.mPreviousState


                    val reducedStateTimeView: TextView =
                        requireView().findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                            .getExtraInfosTextView()

                    reducedStateTimeView.text = TimeParser.timestampParser(action.mOnReduceTimestamp)

                    val contentReducedStateView: TextView =
                        requireView().findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
                            .getContentTextView()

                    contentReducedStateView.text = action.mReducedState
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Uses requireView() instead of the view parameter. This works because onViewCreated runs only
     * after onCreateView has returned the view. Sets the info view's titles and gives both state
     * rows the list text color for their extra-info text. It throws if the fragment has no
     * context.
     */
    fun initUI(view: View) {
        requireView().findViewById<ActionDetailsInfoView>(R.id.action_info_view).initUI()

        requireView().findViewById<ActionDetailsRowCell>(R.id.previous_state_param).initUI(
            ActionDetailsRowCell.UIParams(
                textColor = getContext()?.resources?.getColor(R.color.companion_list_text_color)
                    ?: throw NullPointerException()
            )
        )
        requireView().findViewById<ActionDetailsRowCell>(R.id.previous_state_param)
            .getTitleTextView().setText("Previous State")

        requireView().findViewById<ActionDetailsRowCell>(R.id.reduced_state_param).initUI(
            ActionDetailsRowCell.UIParams(
                textColor = getContext()?.resources?.getColor(R.color.companion_list_text_color)
                    ?: throw NullPointerException()
            )
        )
        requireView().findViewById<ActionDetailsRowCell>(R.id.reduced_state_param)
            .getTitleTextView().setText("Reduced State")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val LAYOUT_ID = R.layout.companion_action_details_fragment
        /**
         * Bundle key that newInstance writes and onViewCreated reads back.
         */
        val ARG_ID = "ID"

        fun newInstance(actionID: String): ActionDetailsFragment {
            val fragment = ActionDetailsFragment()
            val args = Bundle()
            args.putString(ARG_ID, actionID)
            fragment.arguments = args
            return fragment
        }
    }
}
