/*
 * Holds one fee instalment and makes it Parcelable. The Parcel constructor and writeToParcel move
 * the same eighteen fields in the same order. Only sendSMS and sendInvoice can be changed
 * afterwards, through their setters.
 */
package co.valmera.app.data.model.payments.transactions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fee instalment of a student, as the backend sends it: unpaid until a payment is recorded,
 * then paid with its mode, receipt date, notes and SMS/invoice choices. Dates are
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (UTC).
 */
public class FeeTransaction implements Parcelable {

    private int id;
    private int studentId;
    private String studentName;
    private String batchName;
    private String transactionName;
    private int instalmentNumber;
    /**
     * The amounts are doubles, stored as given. Nothing here recomputes totalAmount from
     * discountedAmount, taxType and taxValue.
     */
    private double discountedAmount;
    private int taxType;
    private double taxValue;
    /** The amount due or paid, tax included, as the backend works it out. */
    private double totalAmount;
    private String dueDate;
    private String receiptDate;
    /**
     * isPaid and isActive are ints rather than booleans and are parcelled with writeInt as they
     * are, so any value, not just 0 or 1, survives a round trip.
     */
    private int isPaid;
    private int isActive;
    private String paymentMode;
    private String remarks;
    private boolean sendSMS;
    private boolean sendInvoice;

    /**
     * Leaves the numbers at 0, both flags false and the strings null until something fills them.
     */
    public FeeTransaction() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to one method must
     * be mirrored in the other, or every later field is read from the wrong bytes.
     */
    protected FeeTransaction(Parcel in) {
        id = in.readInt();
        studentId = in.readInt();
        studentName = in.readString();
        batchName = in.readString();
        transactionName = in.readString();
        instalmentNumber = in.readInt();
        discountedAmount = in.readDouble();
        taxType = in.readInt();
        taxValue = in.readDouble();
        totalAmount = in.readDouble();
        // Dates stay strings and are never parsed here, so a parcelled copy keeps the backend's
        // exact text.
        dueDate = in.readString();
        receiptDate = in.readString();
        isPaid = in.readInt();
        isActive = in.readInt();
        paymentMode = in.readString();
        remarks = in.readString();
        // Each flag travels as an int, 1 for true and 0 for false. Reading compares with 1, so a
        // true written by writeToParcel comes back true.
        sendSMS = in.readInt() == 1;
        sendInvoice = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(studentId);
        dest.writeString(studentName);
        dest.writeString(batchName);
        dest.writeString(transactionName);
        dest.writeInt(instalmentNumber);
        dest.writeDouble(discountedAmount);
        dest.writeInt(taxType);
        dest.writeDouble(taxValue);
        dest.writeDouble(totalAmount);
        dest.writeString(dueDate);
        dest.writeString(receiptDate);
        dest.writeInt(isPaid);
        dest.writeInt(isActive);
        dest.writeString(paymentMode);
        dest.writeString(remarks);
        dest.writeInt(sendSMS ? 1 : 0);
        dest.writeInt(sendInvoice ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeeTransaction> CREATOR = new Creator<FeeTransaction>() {
        @Override
        public FeeTransaction createFromParcel(Parcel in) {
            return new FeeTransaction(in);
        }

        @Override
        public FeeTransaction[] newArray(int size) {
            return new FeeTransaction[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public int getInstalmentNumber() {
        return instalmentNumber;
    }

    public double getDiscountedAmount() {
        return discountedAmount;
    }

    public int getTaxType() {
        return taxType;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isSendSMS() {
        return sendSMS;
    }

    /**
     * Changes only this object; every other field keeps what the backend or the parcel gave it.
     */
    public void setSendSMS(boolean sendSMS) {
        this.sendSMS = sendSMS;
    }

    public boolean isSendInvoice() {
        return sendInvoice;
    }

    public void setSendInvoice(boolean sendInvoice) {
        this.sendInvoice = sendInvoice;
    }
}
