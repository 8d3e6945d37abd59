/* Part of the backend stand-in (see BackendStub): the tutor's fee transactions and settings. */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class Fees {

    public static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    public static final int INCLUDING_TAX = 1;
    public static final int EXCLUDING_TAX = 2;

    /** One instalment of a student's fee; unpaid until a payment is recorded. */
    public static class Transaction {
        public int id;
        public int studentId;
        public String studentName;
        public String batchName;
        public String transactionName;
        public int instalmentNumber;
        public double discountedAmount;
        public int taxType;
        /** The tax rate it was paid at. */
        public double taxValue;
        public double totalAmount;
        public String dueDate;
        public String receiptDate;
        public int isPaid;
        public int isActive = 1;
        public String paymentMode;
        public String remarks;
        public boolean sendSMS;
        public boolean sendInvoice;
    }

    public final List<Transaction> transactions = new ArrayList<>();
    /** The current tax rate in percent, for fees that exclude tax. */
    public double taxRate;
    public int smsEnabledByDefault;

    void reset() {
        transactions.clear();
        taxRate = 18;
        smsEnabledByDefault = 1;
        pay(add(1, "Asha Rao", "Class 10 Maths", "Tuition fee", 1, 1000, EXCLUDING_TAX, -40), "Cash", -38);
        add(1, "Asha Rao", "Class 10 Maths", "Tuition fee", 2, 1000, EXCLUDING_TAX, -10);
        add(1, "Asha Rao", "Class 10 Maths", "Tuition fee", 3, 1000, EXCLUDING_TAX, 20);
        pay(add(2, "Ravi Kumar", "Class 12 Physics", "Tuition fee", 1, 2500, INCLUDING_TAX, -30), "Card", -29);
        add(2, "Ravi Kumar", "Class 12 Physics", "Tuition fee", 2, 2500, INCLUDING_TAX, -5);
        add(3, "Meera Iyer", "Class 10 Maths", "Exam fee", 1, 500, INCLUDING_TAX, 15);
    }

    /** A new unpaid instalment due the given number of days from now. */
    public Transaction add(int studentId, String studentName, String batchName, String name,
                           int number, double amount, int taxType, int dueInDays) {
        Transaction transaction = new Transaction();
        transaction.id = transactions.size() + 1;
        transaction.studentId = studentId;
        transaction.studentName = studentName;
        transaction.batchName = batchName;
        transaction.transactionName = name;
        transaction.instalmentNumber = number;
        transaction.discountedAmount = amount;
        transaction.taxType = taxType;
        transaction.dueDate = daysFromNow(dueInDays);
        transactions.add(transaction);
        return transaction;
    }

    private void pay(Transaction transaction, String mode, int paidDaysFromNow) {
        transaction.isPaid = 1;
        transaction.paymentMode = mode;
        transaction.receiptDate = daysFromNow(paidDaysFromNow);
        transaction.taxValue = taxRate;
    }

    public static String daysFromNow(int days) {
        return DATE.format(Instant.now().plus(days, ChronoUnit.DAYS));
    }

    /** paid, unpaid (due date passed) or upcoming. */
    static String stateOf(Transaction transaction) {
        if (transaction.isPaid == 1) return "paid";
        return Instant.parse(transaction.dueDate).isBefore(Instant.now()) ? "unpaid" : "upcoming";
    }

    /** Tax is added on top only for fees that exclude it: at the paid rate, else the current one. */
    double totalOf(Transaction transaction) {
        double total = transaction.discountedAmount;
        if (transaction.taxType == EXCLUDING_TAX) {
            total += total * (transaction.isPaid == 1 ? transaction.taxValue : taxRate) / 100.0;
        }
        return Math.round(total * 100) / 100.0;
    }

    void register(BackendStub backend) {
        backend.route("GET", "/fees/settings", request -> {
            Map<String, Object> settings = new LinkedHashMap<>();
            settings.put("taxRate", taxRate);
            settings.put("smsEnabledByDefault", smsEnabledByDefault);
            return settings;
        });
        backend.route("GET", "/fees/transactions", request -> {
            String state = request.query.get("state");
            if (!"paid".equals(state) && !"unpaid".equals(state) && !"upcoming".equals(state)) {
                throw new BackendStub.HttpError(400, "Unknown fee state: " + state);
            }
            String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
            String batch = request.query.get("batch");
            List<Transaction> rows = new ArrayList<>();
            TreeSet<String> batches = new TreeSet<>();
            double total = 0;
            double cash = 0;
            double card = 0;
            for (Transaction transaction : transactions) {
                if (!state.equals(stateOf(transaction))) continue;
                batches.add(transaction.batchName);
                if (batch != null && !batch.equals(transaction.batchName)) continue;
                if (!transaction.studentName.toLowerCase(Locale.ROOT).contains(search)
                        && !transaction.transactionName.toLowerCase(Locale.ROOT).contains(search)) continue;
                transaction.totalAmount = totalOf(transaction);
                rows.add(transaction);
                total += transaction.totalAmount;
                if ("Cash".equals(transaction.paymentMode)) cash += transaction.totalAmount;
                if ("Card".equals(transaction.paymentMode)) card += transaction.totalAmount;
            }
            rows.sort("paid".equals(state)
                    ? Comparator.comparing((Transaction t) -> t.receiptDate).reversed()
                    : Comparator.comparing((Transaction t) -> t.dueDate));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("transactions", rows);
            answer.put("totalAmount", total);
            answer.put("cashAmount", cash);
            answer.put("cardAmount", card);
            answer.put("batches", batches);
            return answer;
        });
        backend.route("GET", "/fees/instalments", request -> {
            int studentId = Integer.parseInt(request.query.getOrDefault("studentId", "0"));
            List<Transaction> rows = new ArrayList<>();
            for (Transaction transaction : transactions) {
                if (transaction.studentId != studentId) continue;
                transaction.totalAmount = totalOf(transaction);
                rows.add(transaction);
            }
            rows.sort(Comparator.comparingInt(t -> t.instalmentNumber));
            return Collections.singletonMap("transactions", rows);
        });
        backend.route("POST", "/fees/payments", request -> {
            JsonObject body = request.body.getAsJsonObject();
            Transaction transaction = null;
            for (Transaction candidate : transactions) {
                if (candidate.id == body.get("id").getAsInt()) transaction = candidate;
            }
            if (transaction == null) throw new BackendStub.HttpError(404, "No such fee transaction");
            String mode = text(body.get("paymentMode"));
            String receiptDate = text(body.get("receiptDate"));
            if (mode == null) throw new BackendStub.HttpError(400, "Choose a payment mode");
            if (receiptDate == null) throw new BackendStub.HttpError(400, "Choose a receipt date");
            Instant.parse(receiptDate);
            if (transaction.isPaid != 1) transaction.taxValue = taxRate;
            transaction.isPaid = 1;
            transaction.paymentMode = mode;
            transaction.receiptDate = receiptDate;
            transaction.remarks = text(body.get("notes"));
            transaction.sendSMS = body.get("sendSMS").getAsBoolean();
            transaction.sendInvoice = body.get("sendInvoice").getAsBoolean();
            transaction.totalAmount = totalOf(transaction);
            return transaction;
        });
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() || element.getAsString().isBlank() ? null : element.getAsString();
    }
}
