/*
 * Part of the backend stand-in (see BackendStub): OTP login (codes sent to a mobile number or an
 * e-mail, checked when submitted) and the organization's settings that the OTP screen reads.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Otp {

    /** The organization's settings (GET /org/settings). */
    public Map<String, Object> orgSettings;
    /** Whether users may type the code (otherwise only the SMS fills it in). */
    public boolean manualEntry;
    /** SMS the organization can still send; a code by SMS takes one, and with none left the answer is 424. */
    public int smsCredits;
    /** Codes one credential may be sent (the first and its resends) until one is accepted. */
    public int maxSends;
    /** The last message sent to each mobile number or e-mail, as the user gets it. */
    public final Map<String, String> sent = new HashMap<>();

    private final Map<Long, String[]> sessions = new HashMap<>();   // id -> {credential, code}
    private final Map<String, Integer> sends = new HashMap<>();
    private final Random random = new Random();
    private long lastSessionId;

    void reset() {
        orgSettings = new LinkedHashMap<>();
        orgSettings.put("countryISO", "91");
        orgSettings.put("retryOtpCount", 2);
        orgSettings.put("otpHeading", "Code not received?");
        orgSettings.put("otpDescriptionForMobile", "The SMS can take a minute. Check the number, then resend the code.");
        orgSettings.put("otpDescriptionForEmail", "Look in your spam folder, then resend the code.");
        orgSettings.put("toShowAlternateOption", 1);
        manualEntry = true;
        smsCredits = 100;
        maxSends = 3;
        sent.clear();
        sessions.clear();
        sends.clear();
    }

    void register(BackendStub backend) {
        backend.route("GET", "/org/settings", request -> Collections.singletonMap("data", orgSettings));

        backend.route("POST", "/otp/generate", request -> {
            JsonObject body = request.body.getAsJsonObject();
            String credential = body.get("credential").getAsString().trim();
            boolean bySms = body.get("otpMode").getAsInt() == 0;
            if (credential.isEmpty()) throw new BackendStub.HttpError(400, "Enter a mobile number or e-mail");
            int count = sends.getOrDefault(credential, 0);
            if (count >= maxSends) {
                throw new BackendStub.HttpError(429, "Too many OTP requests. Please try again later.");
            }
            if (bySms && smsCredits <= 0) {
                throw new BackendStub.HttpError(424, "OTP by SMS is not available right now");
            }
            if (bySms) smsCredits--;
            sends.put(credential, count + 1);
            // A new code replaces the credential's earlier ones.
            sessions.values().removeIf(session -> session[0].equals(credential));
            String code = String.format("%04d", random.nextInt(10000));
            sessions.put(++lastSessionId, new String[]{credential, code});
            sent.put(credential, "<#> " + code + " is your verification code.");

            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sessionId", lastSessionId);
            answer.put("isManualOtp", manualEntry ? 1 : 0);
            return answer;
        });

        backend.route("POST", "/otp/verify", request -> {
            JsonObject body = request.body.getAsJsonObject();
            String[] session = sessions.get(body.get("sessionId").getAsLong());
            String credential = body.get("credential").getAsString().trim();
            if (session == null || !session[0].equals(credential)) {
                throw new BackendStub.HttpError(400, "This code has expired. Please ask for a new one.");
            }
            if (!session[1].equals(body.get("otp").getAsString())) {
                throw new BackendStub.HttpError(400, "The OTP you entered is incorrect");
            }
            sessions.remove(body.get("sessionId").getAsLong());
            sends.remove(credential);
            return Collections.emptyMap();
        });
    }
}
