/*
 * Inflates or wraps the practice-test question paper screen and keeps typed references to its root
 * and twenty-eight child views: buttons, file containers, a marks form made of inputs, labels and
 * error texts, an attachment list and a separator. inflate builds the tree without attaching it,
 * adds it to the parent only on request, then hands the root to bind. bind searches for each view
 * by id in a fixed order and either builds the binding from all of them or throws, naming the
 * first id it did not find. Every reference is final, so once bind returns, the binding points at
 * the same views for its whole lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds references to the views in the fragment_practice_test_question_paper layout.
 */
public final class PracticeTestQuestionPaperBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot; bind casts the view it was given to ConstraintLayout
     * to fill it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView addButton;
    @NonNull
    public final ConstraintLayout addFilesContainer;
    @NonNull
    public final TextView doneButton;
    @NonNull
    public final ConstraintLayout docsListContainer;
    @NonNull
    public final ImageView collapseHideButton;
    @NonNull
    public final ImageView collapseShowButton;
    @NonNull
    public final TextView correctMarksError;
    @NonNull
    public final TextView disableAddButton;
    @NonNull
    public final ConstraintLayout disableAddFilesContainer;
    /**
     * Both mark inputs are declared as EditText, so the lookups accept EditText or any subclass
     * with these ids.
     */
    @NonNull
    public final EditText correctMarksInput;
    @NonNull
    public final EditText incorrectMarksInput;
    @NonNull
    public final LinearLayout doneButtonLayout;
    @NonNull
    public final LinearLayout correctMarksLayout;
    @NonNull
    public final LinearLayout incorrectMarksLayout;
    @NonNull
    public final LinearLayout maxMarksLayout;
    @NonNull
    public final LinearLayout noOfQuestionsLayout;
    @NonNull
    public final EditText noOfQuestionsInput;
    @NonNull
    public final TextView noQuestionsError;
    /**
     * Filled from the rvAttachmentList id; the field name does not follow the id, so search the
     * layout by id rather than by field name.
     */
    @NonNull
    public final RecyclerView attachmentList;
    @NonNull
    public final AppCompatTextView correctMarksLabel;
    @NonNull
    public final AppCompatTextView headingFileCount;
    @NonNull
    public final AppCompatTextView incorrectMarksLabel;
    @NonNull
    public final AppCompatTextView markingSchemeLabel;
    @NonNull
    public final AppCompatTextView maxMarksLabel;
    @NonNull
    public final AppCompatTextView noOfQuestionsLabel;
    /**
     * Declared as a plain TextView, unlike the neighbouring labels, which must be
     * AppCompatTextView or a subclass of it.
     */
    @NonNull
    public final TextView setMaxMarksLabel;
    @NonNull
    public final AppCompatTextView userHintMessage;
    /**
     * Declared as a plain View, so any view type with the viewSeparator id satisfies the lookup.
     */
    @NonNull
    public final View viewSeparator;

    /**
     * Arguments are matched by position only, and many neighbours share a type (four LinearLayouts
     * in a row, several AppCompatTextViews), so a swapped pair still compiles but points fields at
     * the wrong views.
     */
    public PracticeTestQuestionPaperBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addButton,
            @NonNull ConstraintLayout addFilesContainer, @NonNull TextView doneButton,
            @NonNull ConstraintLayout docsListContainer, @NonNull ImageView collapseHideButton,
            @NonNull ImageView collapseShowButton, @NonNull TextView correctMarksError,
            @NonNull TextView disableAddButton, @NonNull ConstraintLayout disableAddFilesContainer,
            @NonNull EditText correctMarksInput, @NonNull EditText incorrectMarksInput,
            @NonNull LinearLayout doneButtonLayout, @NonNull LinearLayout correctMarksLayout,
            @NonNull LinearLayout incorrectMarksLayout, @NonNull LinearLayout maxMarksLayout,
            @NonNull LinearLayout noOfQuestionsLayout, @NonNull EditText noOfQuestionsInput,
            @NonNull TextView noQuestionsError, @NonNull RecyclerView attachmentList,
            @NonNull AppCompatTextView correctMarksLabel, @NonNull AppCompatTextView headingFileCount,
            @NonNull AppCompatTextView incorrectMarksLabel, @NonNull AppCompatTextView markingSchemeLabel,
            @NonNull AppCompatTextView maxMarksLabel, @NonNull AppCompatTextView noOfQuestionsLabel,
            @NonNull TextView setMaxMarksLabel, @NonNull AppCompatTextView userHintMessage,
            @NonNull View viewSeparator) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.addFilesContainer = addFilesContainer;
        this.doneButton = doneButton;
        this.docsListContainer = docsListContainer;
        this.collapseHideButton = collapseHideButton;
        this.collapseShowButton = collapseShowButton;
        this.correctMarksError = correctMarksError;
        this.disableAddButton = disableAddButton;
        this.disableAddFilesContainer = disableAddFilesContainer;
        this.correctMarksInput = correctMarksInput;
        this.incorrectMarksInput = incorrectMarksInput;
        this.doneButtonLayout = doneButtonLayout;
        this.correctMarksLayout = correctMarksLayout;
        this.incorrectMarksLayout = incorrectMarksLayout;
        this.maxMarksLayout = maxMarksLayout;
        this.noOfQuestionsLayout = noOfQuestionsLayout;
        this.noOfQuestionsInput = noOfQuestionsInput;
        this.noQuestionsError = noQuestionsError;
        this.attachmentList = attachmentList;
        this.correctMarksLabel = correctMarksLabel;
        this.headingFileCount = headingFileCount;
        this.incorrectMarksLabel = incorrectMarksLabel;
        this.markingSchemeLabel = markingSchemeLabel;
        this.maxMarksLabel = maxMarksLabel;
        this.noOfQuestionsLabel = noOfQuestionsLabel;
        this.setMaxMarksLabel = setMaxMarksLabel;
        this.userHintMessage = userHintMessage;
        this.viewSeparator = viewSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This class has no overload without a parent; pass null for parent and false for
     * attachToParent to get an unattached view.
     */
    @NonNull
    public static PracticeTestQuestionPaperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false gives the root layout parameters for
        // that parent without adding it; parent must be non-null whenever attachToParent is true,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_practice_test_question_paper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view given to bind must already contain all twenty-eight ids, and its root must be a
     * ConstraintLayout.
     */
    @NonNull
    public static PracticeTestQuestionPaperBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break out of this block skips the return and reaches the throw with id still set; for
        // example, if etInCorrectMarks is missing but every earlier view exists, the message names
        // etInCorrectMarks, and the lookups after it are never attempted.
        missingId: {
            id = R.id.add_button;
            // findViewById searches rootView and its descendants, and the assignment casts the
            // result, so a view with this id but another type throws ClassCastException rather
            // than the missing-view error.
            TextView addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            // The id is addFiles, but the field is addFilesContainer; the same holds for
            // disableAddFiles and disableAddFilesContainer further down.
            id = R.id.addFiles;
            ConstraintLayout addFilesContainer = rootView.findViewById(id);
            if (addFilesContainer == null) {
                break missingId;
            }

            // This id comes from a different R class than most lookups here; the value in id at
            // the throw is still resolved through rootView's resources.
            id = co.valmera.doctor.R.id.b_done;
            TextView doneButton = rootView.findViewById(id);
            if (doneButton == null) {
                break missingId;
            }

            // Filled from the clDocsListContainer id under the shorter field name
            // docsListContainer.
            id = R.id.clDocsListContainer;
            ConstraintLayout docsListContainer = rootView.findViewById(id);
            if (docsListContainer == null) {
                break missingId;
            }

            // The hide and show collapse buttons are two separate ImageViews, looked up one after
            // the other, and each must be present.
            id = R.id.collapsingButtonHide;
            ImageView collapseHideButton = rootView.findViewById(id);
            if (collapseHideButton == null) {
                break missingId;
            }

            id = R.id.collapsingButtonShow;
            ImageView collapseShowButton = rootView.findViewById(id);
            if (collapseShowButton == null) {
                break missingId;
            }

            id = R.id.correctMarksError;
            TextView correctMarksError = rootView.findViewById(id);
            if (correctMarksError == null) {
                break missingId;
            }

            id = R.id.disable_add_button;
            TextView disableAddButton = rootView.findViewById(id);
            if (disableAddButton == null) {
                break missingId;
            }

            id = R.id.disableAddFiles;
            ConstraintLayout disableAddFilesContainer = rootView.findViewById(id);
            if (disableAddFilesContainer == null) {
                break missingId;
            }

            // The etCorrectMarks and etInCorrectMarks ids fill correctMarksInput and
            // incorrectMarksInput, in that order.
            id = R.id.etCorrectMarks;
            EditText correctMarksInput = rootView.findViewById(id);
            if (correctMarksInput == null) {
                break missingId;
            }

            id = R.id.etInCorrectMarks;
            EditText incorrectMarksInput = rootView.findViewById(id);
            if (incorrectMarksInput == null) {
                break missingId;
            }

            // Five LinearLayouts are looked up in a row here; they share a type, so only the id
            // tells them apart.
            id = R.id.llBtnDone;
            LinearLayout doneButtonLayout = rootView.findViewById(id);
            if (doneButtonLayout == null) {
                break missingId;
            }

            id = R.id.llCorrectMarks;
            LinearLayout correctMarksLayout = rootView.findViewById(id);
            if (correctMarksLayout == null) {
                break missingId;
            }

            id = R.id.llInCorrectMarks;
            LinearLayout incorrectMarksLayout = rootView.findViewById(id);
            if (incorrectMarksLayout == null) {
                break missingId;
            }

            id = R.id.llMaxMarks;
            LinearLayout maxMarksLayout = rootView.findViewById(id);
            if (maxMarksLayout == null) {
                break missingId;
            }

            id = R.id.llNoOfQuestions;
            LinearLayout noOfQuestionsLayout = rootView.findViewById(id);
            if (noOfQuestionsLayout == null) {
                break missingId;
            }

            // The id noOfQue fills noOfQuestionsInput, and the next id, noQueError, fills
            // noQuestionsError.
            id = R.id.noOfQue;
            EditText noOfQuestionsInput = rootView.findViewById(id);
            if (noOfQuestionsInput == null) {
                break missingId;
            }

            id = R.id.noQueError;
            TextView noQuestionsError = rootView.findViewById(id);
            if (noQuestionsError == null) {
                break missingId;
            }

            // The RecyclerView is only located here; the binding attaches no adapter or layout
            // manager to it.
            id = co.valmera.doctor.R.id.rvAttachmentList;
            RecyclerView attachmentList = rootView.findViewById(id);
            if (attachmentList == null) {
                break missingId;
            }

            // The tv-prefixed ids from here on fill the label fields; each declared as
            // AppCompatTextView requires that class or a subclass of it.
            id = R.id.tvCorrectMarks;
            AppCompatTextView correctMarksLabel = rootView.findViewById(id);
            if (correctMarksLabel == null) {
                break missingId;
            }

            id = R.id.tvHeadingFileCount;
            AppCompatTextView headingFileCount = rootView.findViewById(id);
            if (headingFileCount == null) {
                break missingId;
            }

            id = R.id.tvInCorrectMarks;
            AppCompatTextView incorrectMarksLabel = rootView.findViewById(id);
            if (incorrectMarksLabel == null) {
                break missingId;
            }

            id = R.id.tvMarkingScheme;
            AppCompatTextView markingSchemeLabel = rootView.findViewById(id);
            if (markingSchemeLabel == null) {
                break missingId;
            }

            id = co.valmera.doctor.R.id.tvMaxMarks;
            AppCompatTextView maxMarksLabel = rootView.findViewById(id);
            if (maxMarksLabel == null) {
                break missingId;
            }

            id = R.id.tvNoOfQuestions;
            AppCompatTextView noOfQuestionsLabel = rootView.findViewById(id);
            if (noOfQuestionsLabel == null) {
                break missingId;
            }

            id = R.id.tvSetMaxMarks;
            // Declared TextView, so a plain TextView with this id passes, whereas the other tv
            // lookups would reject one.
            TextView setMaxMarksLabel = rootView.findViewById(id);
            if (setMaxMarksLabel == null) {
                break missingId;
            }

            id = co.valmera.doctor.R.id.tvUserHintMessage;
            AppCompatTextView userHintMessage = rootView.findViewById(id);
            if (userHintMessage == null) {
                break missingId;
            }

            id = R.id.viewSeparator;
            // Last lookup in the chain; once it succeeds, the only failure left is the cast of the
            // root.
            View viewSeparator = rootView.findViewById(id);
            if (viewSeparator == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups pass, so a root that is not a
            // ConstraintLayout fails with ClassCastException instead of naming an id.
            return new PracticeTestQuestionPaperBinding((ConstraintLayout) rootView, addButton,
                    addFilesContainer, doneButton, docsListContainer, collapseHideButton,
                    collapseShowButton, correctMarksError, disableAddButton,
                    disableAddFilesContainer, correctMarksInput, incorrectMarksInput,
                    doneButtonLayout, correctMarksLayout, incorrectMarksLayout, maxMarksLayout,
                    noOfQuestionsLayout, noOfQuestionsInput, noQuestionsError, attachmentList,
                    correctMarksLabel, headingFileCount, incorrectMarksLabel, markingSchemeLabel,
                    maxMarksLabel, noOfQuestionsLabel, setMaxMarksLabel, userHintMessage,
                    viewSeparator);
        }
        // getResourceName gives the package:type/entry form, and it throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
