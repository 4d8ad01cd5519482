/*
 * A horizontal layout that lets the user choose a time range, either from preset chips or from a
 * calendar range dialog. A chip change goes through setChecked, which builds a preset range ending
 * open at now and hands it to applyDateRange. applyDateRange keeps the bounds as epoch millis with
 * -1 for an open bound, pushes the range to the calendar panel if it exists and notifies the
 * listener. The custom chip inflates that panel once; its views open a MaterialDatePicker whose
 * UTC-based selection is converted to and from local time. SavedState keeps the millis and custom
 * flag across recreation.
 */
package com.privatia.shield.core.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.core.view.marginEnd
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.RangeDateSelector
import com.privatia.shield.R
import app.databinding.DatePickerBinding
import app.databinding.ItemDatePickerCalendarBinding
import com.google.android.material.resources.MaterialAttributes
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Tag passed to showNow when the range dialog is attached to the fragment manager.
 */
private const val fragmentTag = "datepickerdialog"

class StmlDatePickerView : LinearLayout {

    companion object {
        @SuppressLint("ResourceType")
        private val customChipId = R.id.DatePickerItem_chip_custom
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var binding: DatePickerBinding
    private var contentBinding: ItemDatePickerCalendarBinding? = null
    private var rangeListener: OnDateRangeListener? = null

    private var customEnabled = false

    /**
     * -1 marks an open bound; dateRange turns it back into null, and presets always leave the end
     * at -1.
     */
    private var startTimeMillis: Long = -1
    private var endTimeMillis: Long = -1

    val calendarFramePaint = Paint()
    val calendarFrameRect = RectF()
    /**
     * Read once at construction; dispatchDraw insets the frame by this stroke width.
     */
    val calendarFrameThickness = resources.getDimension(R.dimen.calendar_frame_stroke)
    val calendarFrameRadius = resources.getDimension(R.dimen.calendar_frame_radius)

    init {
        this.isSaveEnabled = true
        calendarFramePaint.also {
            it.strokeWidth = calendarFrameThickness
            it.style = Paint.Style.STROKE
            it.color = resources.getColor(R.color.date_outline_color)
        }

        binding = DatePickerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // The listener is registered before the initial call, so later chip taps and the layout's
        // initial chip go through the same path.
        binding.chipGroup.setOnCheckedChangeListener { _, checkedId ->
            setChecked(checkedId)
        }
        // Applies the chip checked in the layout; no range listener can be set yet, so this only
        // fills the stored millis.
        setChecked(binding.chipGroup.checkedChipId)
    }

    private fun setChecked(checkedId: Int) {
        if (checkedId == customChipId) {
            // The custom chip computes no range; it keeps the previous millis and shows the
            // calendar panel instead.
            setCustom(true)
        } else {
            setCustom(false)

            val defaultRange = when (checkedId) {
                R.id.DatePickerItem_chip_day -> {
                    val cal = Calendar.getInstance()
                    // Subtracts 24 hours rather than one calendar day, e.g. 15:00 today gives a
                    // start of 15:00 yesterday.
                    cal.add(Calendar.HOUR, -24)
                    DateRange(cal, null)
                }

                R.id.DatePickerItem_chip_week -> {
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.HOUR, (-24 * 7))
                    DateRange(cal, null)
                }

                R.id.DatePickerItem_chip_month -> {
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.MONTH, -1)
                    DateRange(cal, null)
                }

                R.id.DatePickerItem_chip_year -> {
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.YEAR, -1)
                    DateRange(cal, null)
                }

                -1 -> {
                    DateRange(null, null)
                }

                else -> {
                    // Any chip id not listed above, including new ones added to the layout, fails
                    // here.
                    throw IllegalStateException("Date range for custom, or any not predefined id is not available. Please update definitions here")
                }
            }
            applyDateRange(defaultRange)
        }
    }

    @SuppressLint("RestrictedApi")
    fun showDialog() {
        val calendarRangePicker = MaterialDatePicker.Builder.customDatePicker(
            StmlRangeDateSelector()
        )
        calendarRangePicker.setTitleText(R.string.DatePickerItem_calendar_picker_title)

        // To get times in UTC format
        val startTimeL =
            if (startTimeMillis == -1L) MaterialDatePicker.todayInUtcMilliseconds() else startTimeMillis.correctForUtc()
        // An open end, which every preset has, makes the dialog preselect today as the end.
        val endTimeL = if (endTimeMillis == -1L) {
            System.currentTimeMillis()
        } else {
            endTimeMillis
        }.correctForUtc()

        val selectedPair = Pair(startTimeL, endTimeL)

        calendarRangePicker.setSelection(selectedPair)

        // Days after today are disabled, so a range can never end in the future.
        calendarRangePicker.setCalendarConstraints(
            CalendarConstraints.Builder()
                .setValidator(
                    DateValidatorPointBackward.now()
                ).build()
        )

        val picker = calendarRangePicker.build()

        // The picker returns midnight UTC of the chosen days; reverting the correction maps them
        // back to local midnight.
        val listener = MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
            val from = Calendar.getInstance().also { cal ->
                cal.timeInMillis = it.first.revertUtcCorrection()
            }

            // Last millisecond of the selected end day
            val to = Calendar.getInstance().also { cal ->
                cal.timeInMillis =
                    (it.second + TimeUnit.DAYS.toMillis(1) - 1).revertUtcCorrection()
            }

            applyDateRange(DateRange(from, to))
        }

        picker.addOnPositiveButtonClickListener(listener)
        // With no fragment manager the dialog is not shown and the listener above never fires.
        getFragmentManager()?.let { picker.showNow(it, fragmentTag) }
    }

    // Shifts a local time by the zone offset so the UTC based picker shows the same day
    private fun Long.correctForUtc(): Long {
        // The -1 sentinel passes through unshifted so it keeps meaning an open bound.
        if (this == -1L) return this
        val zone = TimeZone.getDefault()
        // Adds the zone offset in effect at this time, e.g. 3_600_000 ms.
        return this + zone.getOffset(this)
    }

    // Undoes correctForUtc for times coming back from the picker
    private fun Long.revertUtcCorrection(): Long {
        if (this == -1L) return this
        val zone = TimeZone.getDefault()
        // Subtracts the zone offset in effect at this time, matching what correctForUtc adds.
        return this - zone.getOffset(this)
    }

    /**
     * Called by presets, the dialog, and callers; the panel only updates once it has been
     * inflated.
     */
    fun applyDateRange(dateRange: DateRange) {
        startTimeMillis = dateRange.startDate?.timeInMillis ?: -1
        endTimeMillis = dateRange.endDate?.timeInMillis ?: -1

        contentBinding?.pickerState = dateRange

        rangeListener?.onDateRangeChanged(dateRange)
    }

    private fun getFragmentManager(): FragmentManager? {
        // Resolves only when the context is a FragmentContextWrapper whose base is an
        // AppCompatActivity; otherwise the result is null.
        val activity = (context as? FragmentContextWrapper)?.baseContext as? AppCompatActivity
        return activity?.supportFragmentManager
    }

    fun setCustom(enabled: Boolean) {
        customEnabled = enabled

        if (enabled) {
            val contentStub = binding.calendarStub
            // Inflation happens only once; later calls just toggle visibility of the existing
            // panel.
            if (!contentStub.isInflated) {
                contentBinding =
                    contentStub.viewStub?.inflate()?.let { DataBindingUtil.bind<ItemDatePickerCalendarBinding>(it) }
                // Seeds the new panel from the stored millis through the dateRange getter, so a
                // range chosen earlier shows at once.
                contentBinding?.pickerState = dateRange

                contentBinding?.actionButton?.setOnClickListener { showDialog() }
                contentBinding?.titleView?.setOnClickListener { showDialog() }
                contentBinding?.subtitleView?.setOnClickListener { showDialog() }
            }
        }

        val contentView = contentBinding?.root

        contentView?.visibility = if (enabled) View.VISIBLE else View.GONE
        // The chip row and the calendar panel are never visible together.
        binding.horizontalScroll.visibility = if (enabled) View.GONE else View.VISIBLE
    }


    /**
     * Drawn after the children so the rounded frame lies over the calendar panel.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val content = contentBinding
        if (customEnabled && content != null) {
            calendarFrameRect.also { r ->
                content.container.also { v ->
                    r.left = v.left + calendarFrameThickness
                    r.top = v.top + calendarFrameThickness
                    // The right edge follows the icon's right edge plus its end padding and end
                    // margin, not the container's width.
                    content.icon.also { icon ->
                        r.right =
                            icon.right.toFloat() + icon.paddingEnd + icon.marginEnd
                    }
                    r.bottom = v.bottom - calendarFrameThickness
                }
            }
            canvas.drawRoundRect(
                calendarFrameRect,
                calendarFrameRadius,
                calendarFrameRadius,
                calendarFramePaint
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener on detach means a reattached view sends no callbacks until it is
        // set again.
        rangeListener = null
    }

    fun setOnDateRangeListener(listener: OnDateRangeListener) {
        rangeListener = listener
    }

    /**
     * Builds fresh Calendar objects on every read; a -1 bound becomes null.
     */
    val dateRange: DateRange
        get() {
            val fromCal =
                if (startTimeMillis == -1L) null else Calendar.getInstance().also { cal ->
                    cal.timeInMillis = startTimeMillis
                }
            val toCal =
                if (endTimeMillis == -1L) null else Calendar.getInstance().also { cal ->
                    cal.timeInMillis = endTimeMillis
                }

            return DateRange(fromCal, toCal)
        }

    class DateRange(
        val startDate: Calendar?,
        val endDate: Calendar?,
    ) {
        val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())

    }

    override fun onSaveInstanceState(): Parcelable {
        val instance = super.onSaveInstanceState()
        val personSavedState = SavedState(instance)
        personSavedState.customEnabled = customEnabled
        personSavedState.startTimeMillis = startTimeMillis
        personSavedState.endTimeMillis = endTimeMillis
        return personSavedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The state must be a SavedState from onSaveInstanceState; any other Parcelable fails the
        // cast.
        val personSavedState = state as SavedState
        super.onRestoreInstanceState(personSavedState.superState)
        customEnabled = personSavedState.customEnabled
        startTimeMillis = personSavedState.startTimeMillis
        endTimeMillis = personSavedState.endTimeMillis
    }

    internal class SavedState : BaseSavedState {
        var customEnabled: Boolean = false
        var startTimeMillis: Long = -1
        var endTimeMillis: Long = -1

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            startTimeMillis = -1
            endTimeMillis = -1
            customEnabled = source.readInt() != 0
            startTimeMillis = source.readLong()
            endTimeMillis = source.readLong()
        }

        /**
         * The write order int, long, long must match the read order in the Parcel constructor.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (customEnabled) 1 else 0)
            out.writeLong(startTimeMillis)
            out.writeLong(endTimeMillis)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    internal class StmlRangeDateSelector : RangeDateSelector() {
        /**
         * Resolves the dialog theme from materialCalendarTheme in the given context, throwing when
         * the theme lacks it.
         */
        override fun getDefaultThemeResId(context: Context): Int {
            return MaterialAttributes.resolveTypedValueOrThrow(
                context, R.attr.materialCalendarTheme,
                MaterialDatePicker::class.java.canonicalName
            ).data
        }
    }

    fun interface OnDateRangeListener {
        fun onDateRangeChanged(range: DateRange)
    }
}
