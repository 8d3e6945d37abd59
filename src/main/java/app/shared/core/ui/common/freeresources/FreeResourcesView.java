/*
 * Callbacks that FreeResourcesPresenter drives: progress, whether updates are still wanted, tags,
 * a video's status and messages.
 */
package app.shared.core.ui.common.freeresources;

import androidx.annotation.StringRes;

import java.util.ArrayList;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;

public interface FreeResourcesView {

    void setProgressVisible(boolean visible);

    boolean isViewActive();

    void onTagsReceived(ArrayList<NameId> nameIds);

    void onResourceStatusReceived(ResourceStatusResponseModel responseModel);

    /**
     * Takes a string resource id, not text.
     */
    void showMessage(@StringRes int message);
}
