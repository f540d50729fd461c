package com.pelsarix.sdk

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * This decorator handles header rendering when an instance of RecyclerView is created.
 * @param parent is the RecyclerView instance for which the decorator is used.
 * This param binds the decorator to the RecyclerView, such that it is initialized inside `init`.
 * @param shouldFadeOutHeader is used to display a fading header while scrolling the RecyclerView.
 * @param isHeader is a boolean function that indicates if the view has to be considered as header.
 */
class HeaderItemDecoration(
  parent: RecyclerView,
  private val shouldFadeOutHeader: Boolean = false,
  private val isHeader: (itemPos: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

  /**
   * Cached header as adapter position plus the holder made for it. Null forces a new holder on the
   * next draw.
   */
  private var currentHeader: Pair<Int, RecyclerView.ViewHolder>? = null

  /**
   * This indicates if the LinearLayoutManager is reversed and we should adapt offset accordingly
   */
  private var isReverseLayout: Boolean = false

  init {
    // Falls back to false when there is no layout manager or it isn't a LinearLayoutManager.
    isReverseLayout = (parent.layoutManager as? LinearLayoutManager)?.reverseLayout ?: false

    // Clear header on data change, since header can't be trusted.
    parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onChanged() {
        currentHeader = null
      }
    })

    //onLayoutChange() is used, because it catches layout update.
    // Such as: removing header from view.
    // Then onDrawOver() is called to handle the changes.
    parent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      currentHeader = null
    }

    recyclerViewTouchListener(parent)
  }

  private fun recyclerViewTouchListener(parent: RecyclerView) {
    parent.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
      override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Consumes a press at or above the cached header's bottom, so items under the header don't
        // get it. With no header the bound is 0.
        return e.action == MotionEvent.ACTION_DOWN && e.y <= (currentHeader?.second?.itemView?.bottom ?: 0)
      }

      override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) {
        // disallow touch reactivity not implemented here.
      }

      override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // click not implemented here
      }
    })
  }

  override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(canvas, parent, state)
    val topChild = getTopChild(parent) ?: return
    val topChildPosition = parent.getChildAdapterPosition(topChild)

    if (topChildPosition == RecyclerView.NO_POSITION) {
      return
    }

    val currentHeader = getHeaderViewForItem(topChildPosition, parent) ?: return
    // The header's bottom is the contact line. The child crossing it decides whether the header is
    // pushed or drawn fixed.
    val contactPoint = calcContactPoint(currentHeader, parent)
    val childInContact = getChildInContact(parent, contactPoint) ?: return

    val childAdapterPosition = parent.getChildAdapterPosition(childInContact)

    // The next header has reached the pinned one, so the pinned one is pushed up instead of drawn
    // in place.
    if (isHeader(childAdapterPosition)) {
      moveHeader(canvas, currentHeader, childInContact, parent.paddingTop)
      return
    }
    // The real header row under the pinned copy is hidden so both aren't drawn. onDraw shows it
    // again once it is past the contact line.
    if (isHeader(topChildPosition)) {
      topChild.visibility = View.INVISIBLE
      topChild.invalidate()
    }
    drawHeader(canvas, currentHeader, parent.paddingTop)
  }

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(canvas, parent, state)
    val topChild = getTopChild(parent) ?: return

    val topChildPosition = parent.getChildAdapterPosition(topChild)
    if (topChildPosition == RecyclerView.NO_POSITION) {
      return
    }

    val contactPoint = calcContactPoint(getHeaderViewForItem(topChildPosition, parent), parent)
    makeHeadersVisible(parent, contactPoint)
  }

  /**
   * Called to make headers visible after passing them
   */
  private fun makeHeadersVisible(parent: RecyclerView, topPoint: Int) {
    parent.findChildViewUnder(parent.paddingStart.toFloat(), topPoint.toFloat())
      ?.let { topChild ->
        val topChildIndex = parent.indexOfChild(topChild)
        for (childIndex in if (isReverseLayout) {
          0..topChildIndex
        } else {
          topChildIndex..parent.childCount
        }) {
          val childAt = parent.getChildAt(childIndex)
          val childPosition = parent.getChildAdapterPosition(childAt)

          if (isHeader(childPosition)) {
            with(childAt) {
              visibility = View.VISIBLE
              invalidate()
            }
          }
        }
      }
  }

  private fun calcContactPoint(headerView: View?, parent: RecyclerView): Int {
    return headerView?.bottom ?: parent.paddingTop
  }

  private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View? {
    parent.adapter ?: return null
    val headerPosition = getHeaderPositionForItem(itemPosition, parent)
    if (headerPosition == RecyclerView.NO_POSITION) {
      return null
    }
    val layoutResId = parent.adapter?.getItemViewType(headerPosition) ?: return null

    // A holder is created and bound only when the header position or view type changed. Otherwise
    // the cached view is reused.
    if (currentHeader?.first != headerPosition || currentHeader?.second?.itemViewType != layoutResId) {
      return parent.adapter?.createViewHolder(parent, layoutResId)?.apply {
        parent.adapter?.onBindViewHolder(this, headerPosition)
        fixLayoutSize(parent, itemView)
        currentHeader = Pair(headerPosition, this)
      }?.itemView
    }

    currentHeader?.second?.let { return it.itemView }

    return null
  }

  private fun getHeaderPositionForItem(itemPosition: Int, parent: RecyclerView): Int {
    var headerPosition = RecyclerView.NO_POSITION
    var position = itemPosition
    val itemsCount = parent.adapter?.itemCount ?: 0
    // Walks toward the list start (up in index when reversed) until a header is found, else
    // NO_POSITION. E.g. item 7 with headers at 0 and 5 gives 5.
    do {
      if (isHeader(position)) {
        headerPosition = position
        break
      }
      if (isReverseLayout) {
        position += 1
      } else {
        position -= 1
      }
    } while (if (isReverseLayout) {
      position < itemsCount
    } else {
      position >= 0
    })

    return headerPosition
  }

  /**
   * Draws a view in the given canvas.
   */
  private fun drawHeader(c: Canvas, header: View, paddingTop: Int) {
    c.save()
    c.translate(0f, paddingTop.toFloat())
    header.draw(c)
    c.restore()
  }

  /**
   * Draws the current header pushed up by the next one, clipped or faded out.
   */
  private fun moveHeader(
    c: Canvas,
    currentHeader: View,
    nextHeader: View,
    paddingTop: Int
  ) {
    c.save()
    if (shouldFadeOutHeader) {
      c.saveLayerAlpha(
        RectF(0f, 0f, c.width.toFloat(), c.height.toFloat()),
        (255 * ((nextHeader.top - paddingTop).toFloat() / nextHeader.height)).toInt()
      )
    } else {
      c.clipRect(0, paddingTop, c.width, paddingTop + currentHeader.height)
    }
    // Puts the header's bottom on the next header's top, e.g. next top 40 and height 60 give -20.
    c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
    currentHeader.draw(c)
    if (shouldFadeOutHeader) {
      c.restore()
    }
    c.restore()
  }

  /**
   * Views being drawn on the RecyclerView don't have width and height at first,
   * so it must be measured and a layout calculated to fit its content,
   * as it is the first header of the RecyclerView.
   */
  private fun fixLayoutSize(parent: ViewGroup, view: View) {

    // Specs for parent (RecyclerView)
    val widthSpec: Int =
      View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    // Unspecified height lets the header take its natural height, not the list's.
    val heightSpec: Int =
      View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

    // Specs for children (headers)
    val childWidthSpec: Int = ViewGroup.getChildMeasureSpec(
      widthSpec,
      parent.paddingLeft + parent.paddingRight,
      view.layoutParams.width
    )
    val childHeightSpec: Int = ViewGroup.getChildMeasureSpec(
      heightSpec,
      parent.paddingTop + parent.paddingBottom,
      view.layoutParams.height
    )

    view.measure(childWidthSpec, childHeightSpec)
    // Laid out at 0,0. The top-padding offset comes from translating the canvas when drawing.
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
  }

  private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
    val childCount: Int = parent.childCount
    for (i in 0 until childCount) {
      val child: View = parent.getChildAt(i)
      val mBounds = Rect()
      parent.getDecoratedBoundsWithMargins(child, mBounds)
      if (mBounds.bottom > contactPoint) {
        if (mBounds.top <= contactPoint) {
          // This child overlaps the contactPoint
          return child
        }
      }
    }
    return null
  }

  /**
   * Gets the child at the top-start corner inside the padding.
   */
  private fun getTopChild(parent: RecyclerView): View? {
    return parent.findChildViewUnder(
      parent.paddingStart.toFloat(),
      parent.paddingTop.toFloat()
    )
  }
}
