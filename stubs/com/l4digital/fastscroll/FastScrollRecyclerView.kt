/*
 * Stands in for the fastscroll library's FastScrollRecyclerView (not served): the list that the
 * conversation screen's layouts name, here a plain RecyclerView without the scroll thumb.
 */
package com.l4digital.fastscroll

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FastScrollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
