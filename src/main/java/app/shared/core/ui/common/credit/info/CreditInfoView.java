/*
 * Receives the credit info CreditInfoPresenter loads, or notice that loading failed.
 */
package app.shared.core.ui.common.credit.info;

import co.valmera.app.data.model.credit.CreditInfo;

public interface CreditInfoView {

    void showCreditInfo(CreditInfo creditInfo);

    void showCreditInfoError();
}
