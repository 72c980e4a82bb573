/*
 * Chooses the position a RecyclerView snaps to after a fling from the horizontal velocity alone,
 * picking among the first visible item, the last visible item and the current snap view.
 */
package com.zalrira.jagrantv.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);

        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        // The cast needs a LinearLayoutManager; any other ScrollVectorProvider throws
        // ClassCastException here.
        LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;
        int firstItemPosition = myLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = myLayoutManager.findLastVisibleItemPosition();

        int currentPosition = layoutManager.getPosition(currentView);

        // A velocity above 400 targets the last visible item, exactly 400 keeps the snap view's
        // position, and anything lower, including every leftward fling, targets the first visible
        // item. For example, with items 3 to 5 visible, velocityX 900 gives 5 and -900 gives 3.
        int targetPosition = firstItemPosition;
        if (velocityX > 400) {
            targetPosition = lastItemPosition;
        }
        else if (velocityX >= 400) {
            targetPosition = currentPosition;
        }

        if (targetPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        return targetPosition;
    }


}
