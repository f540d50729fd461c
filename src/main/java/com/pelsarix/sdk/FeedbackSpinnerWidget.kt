/*
 * Shows one feedback question as a dropdown whose first entry is a placeholder, followed by the
 * choices that a subclass supplies through createValues. init looks up the spinner, attaches the
 * selection listener, builds the adapter, tints the spinner and then fills it. The placeholder
 * always sits at position 0. Each selection writes an Answer, or null, into the shared
 * FeedbackUIModel and reports the model to the listener so the host can check the form again.
 */
package com.pelsarix.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.view.ViewCompat
import com.pelsarix.sdk.FeedbackUIModel.Answer
import com.pelsarix.sdk.FeedbackUIModel.Value

internal abstract class FeedbackSpinnerWidget(
    context: Context,
    feedbackUIModel: FeedbackUIModel,
    listener: FeedbackWidget.Listener
) : FeedbackWidget(context, feedbackUIModel, listener) {

    private lateinit var spinner: Spinner

    private lateinit var adapter: FeedbackSpinnerAdapter

    override fun inflateLayout() {
        View.inflate(context, R.layout.pager_widget_feedback_spinner, this)
    }

    override fun init() {
        super.init()

        spinner = findViewById(R.id.feedback_action)
        spinner.onItemSelectedListener = actionListener()

        // The adapter has to exist before tintSpinner runs, because that method writes the
        // adapter's hint colour.
        adapter = FeedbackSpinnerAdapter(context())

        tintSpinner()
        load()
    }

    abstract fun createValues(): List<Value>

    /**
     * Returns the base model unchanged.
     */
    override fun feedbackUIModel(): FeedbackUIModel {
        return super.feedbackUIModel()
    }

    private fun load() {
        spinner.adapter = adapter
        renderTitle(ColorUtil.primaryColor(context()))
        // The placeholder is added before createValues so that it takes position 0, which the
        // selection listener treats as no answer.
        addPlaceHolder()
        adapter.addAll(createValues())
    }

    private fun addPlaceHolder() {
        var title = feedbackUIModel().data().placeholder()
        // A null or empty placeholder falls back to the bundled string resource.
        if (StringUtils.isNullOrEmpty(title)) {
            title = resources.getString(R.string.pager_feedback_dummy)
        }
        val item = Value("", title)
        adapter.add(item)
    }

    private fun tintSpinner() {
        val pagerUITheme = Pager.pagerUITheme()
        val primaryColorValue = pagerUITheme?.primaryColor() ?: ColorUtil.primaryColor(context())

        // The pressed state gets the primary colour and every other state gets colorControlNormal,
        // since ColorStateList uses the first state set that matches.
        val colorStates = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(-android.R.attr.state_pressed))
        val colors = intArrayOf(primaryColorValue, ColorUtil.colorControlNormal(context()))

        val colorStateList = ColorStateList(colorStates, colors)
        ViewCompat.setBackgroundTintList(spinner, colorStateList)

        // The hint colour is overridden only when the theme provides an on-background colour;
        // otherwise the adapter keeps its default.
        val onBackgroundColorValue = Pager.pagerUITheme()?.onBackgroundColor()
        onBackgroundColorValue?.let { color ->
            adapter.hintOnBackgroundColor = ColorUtil.alphaColor(color)
        }
    }

    private fun actionListener(): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var answer: Answer? = null
                // Position 0 holds the placeholder, which gives no answer.
                if (position > 0) {
                    val key: String? = feedbackUIModel().key()
                    val value: Value = adapter.getItem(position) as Value
                    val valueKey: String = value.key()
                    answer = Answer.create(key, valueKey)
                }
                // Null is also written when the placeholder is picked, which clears any earlier
                // answer before the listener checks the form.
                feedbackUIModel().setAnswer(answer)
                listener().onValueSelected(feedbackUIModel())
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }
}
