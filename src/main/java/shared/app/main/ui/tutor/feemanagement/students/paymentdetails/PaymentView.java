package shared.app.main.ui.tutor.feemanagement.students.paymentdetails;

import java.util.List;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;

/** A student's fee instalments screen as its presenter sees it. */
public interface PaymentView {

    void showInstalments(List<FeeTransaction> instalments);

    void showInstalmentsError();
}
