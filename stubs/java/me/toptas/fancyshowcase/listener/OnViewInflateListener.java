/* Stand-in for the FancyShowcaseView tour library (me.toptas.fancyshowcase), which no registry serves here: see FancyShowCaseView.java. */
package me.toptas.fancyshowcase.listener;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
