/* Stand-in for the FancyShowcaseView tour library (me.toptas.fancyshowcase), which no registry serves here: see FancyShowCaseView.java. */
package me.toptas.fancyshowcase.listener;

public interface OnCompleteListener {
    void onComplete();
}
