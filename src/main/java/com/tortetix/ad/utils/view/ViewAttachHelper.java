/*
 * Wraps a laid-out ad in an SDK's ad view and unwraps it again. attach moves every child of a
 * container into the ad view and stores their layout params in the ad view's tag. detach reads
 * that tag to restore each child in order, so detach relies on a matching earlier attach.
 */
package com.tortetix.ad.utils.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a laid-out ad in an SDK's ad view and unwraps it again.
 */
public class ViewAttachHelper {

    /**
     * Moves the views of viewGroup into adView and puts adView in their place, filling viewGroup.
     * Their own layout params are kept on adView (its tag) for detach.
     */
    public static void attach(ViewGroup viewGroup, ViewGroup adView) {
        List<ViewGroup.LayoutParams> params = new ArrayList<>();
        // Index 0 is always taken, so removing a child does not skip the next one, and the
        // children keep their order inside adView.
        while (viewGroup.getChildCount() > 0) {
            View child = viewGroup.getChildAt(0);
            // The list follows child order: position i holds the params of the i-th child, which
            // detach pairs back up.
            params.add(child.getLayoutParams());
            viewGroup.removeViewAt(0);
            adView.addView(child);
        }
        // The tag holds the params list; anything that replaces adView's tag before detach makes
        // the cast there fail.
        adView.setTag(params);
        viewGroup.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes adView out of viewGroup and moves its views back, with the layout params they had.
     */
    @SuppressWarnings("unchecked")
    public static void detach(ViewGroup viewGroup, ViewGroup adView) {
        viewGroup.removeView(adView);
        List<ViewGroup.LayoutParams> params = (List<ViewGroup.LayoutParams>) adView.getTag();
        // i counts the children moved back, so params.get(i) pairs each child with its saved
        // params. For example, three wrapped views get params 0, 1 and 2 in their old order. This
        // expects adView's children to be exactly the ones attach moved in.
        for (int i = 0; adView.getChildCount() > 0; i++) {
            View child = adView.getChildAt(0);
            adView.removeViewAt(0);
            viewGroup.addView(child, params.get(i));
        }
    }
}
