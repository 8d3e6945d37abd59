/* Part of the backend stand-in (see BackendStub): the credit (coin) information it holds. */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Credits {

    /** The ways to earn coins, in order, and how many each gives; null when none is set up. */
    public List<Map<String, Object>> items;
    public String termsText;

    void reset() {
        items = new ArrayList<>();
        addItem("Invite a tutor who joins", 50);
        addItem("Share a course with a student", 10);
        addItem("Go live for the first time", 25);
        termsText = "Coins can be used for SMS and live-class credits. Coins are not refundable.";
    }

    public void addItem(String title, int coins) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("coins", coins);
        items.add(item);
    }

    void register(BackendStub backend) {
        backend.route("GET", "/credits/info", request -> {
            if (items == null || termsText == null) {
                throw new BackendStub.HttpError(404, "Credit info is not set up");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("creditInfoItems", items);
            info.put("termsText", termsText);
            return info;
        });
    }
}
