/* Stand-in for the FancyShowcaseView tour library (me.toptas.fancyshowcase), which no registry serves here: see FancyShowCaseView.java. */
package me.toptas.fancyshowcase;

public enum FocusShape { CIRCLE, ROUNDED_RECTANGLE }
