package cardserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static cardserver.CardServer.string;

/**
 * The backend stand-in's chat and payments (see CardServer). The chat categories come from
 * chat-categories.json beside this class. A language model can't be had here: the assistant answers
 * with a sentence built from the question and its category. Orders are made unpaid, with the
 * parameters that WeChat Pay or Alipay would take; nothing here collects money.
 */
class Extras {
    private static final String MEMBER_FEE = "365.00";
    private final JsonArray categories;
    private final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>();

    Extras(CardServer server, Book book, Cards cards) {
        categories = JsonParser.parseReader(new InputStreamReader(Extras.class.getResourceAsStream("chat-categories.json"),
                StandardCharsets.UTF_8)).getAsJsonArray();
        server.route("/code/listChatCategory", (user, body) -> {
            JsonArray list = new JsonArray();
            for (JsonElement category : categories) {
                list.add(entry(category.getAsJsonObject()));
            }
            return list;
        });
        server.route("/code/listSubCategory", (user, body) -> {
            JsonArray list = new JsonArray();
            for (JsonElement sub : category(string(body, "category")).getAsJsonArray("sub")) {
                list.add(entry(sub.getAsJsonObject()));
            }
            return list;
        });
        server.route("/chat/preChat", (user, body) -> "您好，我是您的" + topic(body) + "助手，请问有什么可以帮您？");
        server.route("/chat/askGpt", (user, body) -> {
            String question = string(body, "question");
            if (question.isEmpty()) {
                throw new CardServer.Failure("请输入问题");
            }
            return "关于「" + question + "」：作为" + topic(body) + "助手，建议您先说明来意，再简要介绍自己和名片上的信息。";
        });
        server.route("/payment/getUserBonus", (user, body) -> Map.of("userBonus", "0.00", "memberFee", MEMBER_FEE,
                "payAmount", MEMBER_FEE, "bonusTip", "好友充值后，您将获得备用金奖励", "eachdayFee", "1.00"));
        server.route("/payment/submitOrder", (user, body) -> {
            String amount = string(body, "amount");
            String type = string(body, "paymentType");
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || !(type.equals("1") || type.equals("2"))) {
                throw new CardServer.Failure("订单信息有误");
            }
            JsonObject order = new JsonObject();
            order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("amount", amount);
            order.addProperty("paymentType", type);
            order.addProperty("paid", false);
            orders.computeIfAbsent(user.userId, id -> new CopyOnWriteArrayList<>()).add(0, order);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            return type.equals("1")
                    ? Map.of("appId", "YOUR_WECHAT_APP_ID", "partnerId", "0000000000", "prepayId", "wx" + nonce,
                    "nonceStr", nonce, "timestamp", timestamp, "sign", nonce.toUpperCase())
                    : Map.of("timestamp", timestamp, "aliPayOrderString", "out_trade_no=" + nonce + "&total_amount=" + amount);
        });
        server.route("/payment/listOrders", (user, body) -> {
            List<JsonObject> year = new ArrayList<>();
            for (JsonObject order : orders.getOrDefault(user.userId, List.of())) {
                if (string(order, "createTime").startsWith(string(body, "year") + "-")) {
                    year.add(order);
                }
            }
            return year;
        });
        server.route("/friend/listFriends", (user, body) -> {
            List<Map<String, String>> friends = new ArrayList<>();
            for (Book.Friend friend : book.book(user).values()) {
                Cards.Card card = cards.byId.get(friend.cardId);
                if (card != null) {
                    friends.add(Map.of("name", card.get("name"), "createTime", friend.addedAt));
                }
            }
            return friends;
        });
    }

    private static JsonObject entry(JsonObject category) {
        JsonObject entry = new JsonObject();
        entry.addProperty("code", string(category, "code"));
        entry.addProperty("codeValue", string(category, "codeValue"));
        entry.addProperty("select", false);
        return entry;
    }

    private JsonObject category(String code) throws CardServer.Failure {
        for (JsonElement category : categories) {
            if (string(category.getAsJsonObject(), "code").equals(code)) {
                return category.getAsJsonObject();
            }
        }
        throw new CardServer.Failure("分类不存在");
    }

    /** The name of the chat's sub-category, or else of its category. */
    private String topic(JsonObject body) throws CardServer.Failure {
        JsonObject category = category(string(body, "category"));
        for (JsonElement sub : category.getAsJsonArray("sub")) {
            if (string(sub.getAsJsonObject(), "code").equals(string(body, "subCategory"))) {
                return string(sub.getAsJsonObject(), "codeValue");
            }
        }
        return string(category, "codeValue");
    }
}
