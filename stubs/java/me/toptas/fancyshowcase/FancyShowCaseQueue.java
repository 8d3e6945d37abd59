/* Stand-in for the FancyShowcaseView tour library (me.toptas.fancyshowcase), which no registry serves here: see FancyShowCaseView.java. */
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

import me.toptas.fancyshowcase.listener.OnCompleteListener;

/** Shows its showcases one after another; each next one when the one before is hidden. */
public class FancyShowCaseQueue {
    private final Queue<FancyShowCaseView> queue = new LinkedList<>();
    private OnCompleteListener completeListener;
    private FancyShowCaseView current;

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        queue.add(view);
        return this;
    }

    public void setCompleteListener(OnCompleteListener listener) { completeListener = listener; }

    public FancyShowCaseView getCurrent() { return current; }

    public void show() {
        while (!queue.isEmpty()) {
            current = queue.poll();
            if (!current.isShownBefore()) {
                current.queueListener = this::show;
                current.show();
                return;
            }
        }
        current = null;
        if (completeListener != null) completeListener.onComplete();
    }

    public void cancel(boolean hideCurrent) {
        queue.clear();
        if (hideCurrent && current != null) {
            current.queueListener = null;
            current.hide();
        }
        current = null;
    }
}
