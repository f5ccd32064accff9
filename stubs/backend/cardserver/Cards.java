package cardserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static cardserver.CardServer.string;

/**
 * The backend stand-in's cards (see CardServer): each user's personal card and company cards, their
 * QR codes (a PNG that the server draws for a code resolving back to the card), generated backgrounds,
 * sharing and the company search.
 */
public class Cards {
    static final String[] PERSONAL_FIELDS = {"avatar", "name", "tel", "address", "originAddress", "birthDate", "email",
            "tiktok", "qq", "companyName", "position", "skill", "hobby", "background"};
    static final String[] COMPANY_CARD_FIELDS = {"avatar", "name", "email", "tiktok", "offcialAccount", "background"};
    static final String[] COMPANY_FIELDS = {"name", "position", "address", "tel", "industry", "department", "website",
            "business", "taxNo", "accountBank", "accountNo"};

    /** A card: its owner, "1" personal or "2" company, the code behind its QR image, and what replies show. */
    public static class Card {
        public final String ownerId;
        public final String type;
        public final String code;
        public final JsonObject json;

        Card(String ownerId, String type, String code, JsonObject json) {
            this.ownerId = ownerId;
            this.type = type;
            this.code = code;
            this.json = json;
        }

        public String id() {
            return json.get("id").getAsString();
        }

        public String get(String key) {
            return string(json, key);
        }
    }

    private final CardServer server;
    private final AtomicLong ids = new AtomicLong(5000);
    private final Random random = new Random();
    final Map<String, Card> byId = new ConcurrentHashMap<>();
    private final Map<String, Card> byCode = new ConcurrentHashMap<>();

    Cards(CardServer server) {
        this.server = server;
        server.route("/card/myPersonalCard", (user, body) -> {
            Card card = personalCard(user);
            return card == null ? null : card.json;
        });
        server.route("/card/updatePersonalCard", (user, body) -> {
            Card card = personalCard(user);
            if (card == null) {
                card = create(user, "1");
            }
            JsonObject before = card.json.deepCopy();
            copy(body, card.json, PERSONAL_FIELDS);
            lists(body, card.json);
            card.json.addProperty("cardGalleryId", body.has("cardGalleryId") ? body.get("cardGalleryId").getAsLong() : 0);
            server.book.cardUpdated(card, before);
            return null;
        });
        server.route("/card/generate/background", (user, body) -> {
            BufferedImage image = new BufferedImage(600, 360, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor(random.nextFloat(), 0.25f, 0.97f);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            return server.store(png(image), "png");
        });
        server.route("/card/modify/background", (user, body) -> {
            Card card = own(user, string(body, "id"));
            JsonObject before = card.json.deepCopy();
            card.json.addProperty("background", string(body, "background"));
            server.book.cardUpdated(card, before);
            return null;
        });
        server.route("/cardbook/shareCard", (user, body) -> {
            Card card = card(string(body, "cardId"));
            Users.User owner = card.ownerId == null ? null : server.users.byId(card.ownerId);
            if (owner != null && "0".equals(owner.allowShareCard)) {
                return new CardServer.Coded("2031", "用户不允许分享名片", null);
            }
            String company = card.get("companyName");
            String img = card.get("background").isEmpty() ? card.get("qrcode") : card.get("background");
            return Map.of("title", card.get("name") + "的名片", "content", company.isEmpty() ? card.get("position") : company, "img", img);
        });
        server.route("/company/search/list", (user, body) -> {
            String key = string(body, "key");
            JsonArray found = new JsonArray();
            for (Card card : byId.values()) {
                for (JsonElement company : card.json.getAsJsonArray("companys")) {
                    String name = string(company.getAsJsonObject(), "name");
                    if (!key.isEmpty() && name.contains(key) && !contains(found, name)) {
                        JsonObject entry = new JsonObject();
                        for (String field : new String[]{"name", "accountBank", "accountNo", "taxNo", "address", "tel"}) {
                            entry.addProperty(field, string(company.getAsJsonObject(), field));
                        }
                        found.add(entry);
                    }
                }
            }
            return found;
        });
        server.route("/card/getCompanyCardList", (user, body) -> companyCards(user).stream().map(c -> c.json).collect(Collectors.toList()));
        server.route("/card/myCompnayCard", (user, body) -> {
            List<Card> mine = companyCards(user);
            return mine.isEmpty() ? null : mine.get(0).json;
        });
        server.route("/card/getCompanyCard", (user, body) -> own(user, string(body, "cardId")).json);
        server.route("/card/updateCompanyCard", (user, body) -> {
            Card card = string(body, "id").isEmpty() ? create(user, "2") : own(user, string(body, "id"));
            JsonObject before = card.json.deepCopy();
            copy(body, card.json, COMPANY_CARD_FIELDS);
            lists(body, card.json);
            JsonArray companys = new JsonArray();
            String companyStr = string(body, "companyStr");
            for (JsonElement given : companyStr.isEmpty() ? new JsonArray() : JsonParser.parseString(companyStr).getAsJsonArray()) {
                JsonObject company = new JsonObject();
                copy(given.getAsJsonObject(), company, COMPANY_FIELDS);
                company.addProperty("select", false);
                companys.add(company);
            }
            card.json.add("companys", companys);
            JsonObject first = companys.size() > 0 ? companys.get(0).getAsJsonObject() : new JsonObject();
            card.json.addProperty("companyName", string(first, "name"));
            card.json.addProperty("position", string(first, "position"));
            if (body.has("cardGalleryId")) {
                card.json.addProperty("cardGalleryId", body.get("cardGalleryId").getAsLong());
            }
            server.book.cardUpdated(card, before);
            return card.json;
        });
        server.route("/resume/createResume", (user, body) -> {
            StringBuilder resume = new StringBuilder("简历\n");
            for (String id : string(body, "cardIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    JsonObject card = own(user, id.trim()).json;
                    resume.append("\n姓名: ").append(string(card, "name")).append("\n公司: ").append(string(card, "companyName"))
                            .append("\n职位: ").append(string(card, "position")).append("\n手机: ").append(string(card, "mobileStr"))
                            .append("\n邮箱: ").append(string(card, "email")).append('\n');
                }
            }
            if (resume.length() == 3) {
                throw new CardServer.Failure("请选择名片");
            }
            return Map.of("resumeFile", server.store(resume.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "txt"));
        });
        server.route("/card/deleteCompanyCard", (user, body) -> {
            Card card = own(user, string(body, "cardId"));
            if (!card.type.equals("2")) {
                throw new CardServer.Failure("只能删除企业名片");
            }
            byId.remove(card.id());
            byCode.remove(card.code);
            return null;
        });
    }

    Card personalCard(Users.User user) {
        return byId.values().stream().filter(c -> user.userId.equals(c.ownerId) && c.type.equals("1")).findFirst().orElse(null);
    }

    List<Card> companyCards(Users.User user) {
        return byId.values().stream().filter(c -> user.userId.equals(c.ownerId) && c.type.equals("2"))
                .sorted((a, b) -> Long.compare(Long.parseLong(a.id()), Long.parseLong(b.id()))).collect(Collectors.toList());
    }

    /** The card with that id, or a refusal. */
    Card card(String id) throws CardServer.Failure {
        Card card = byId.get(id);
        if (card == null) {
            throw new CardServer.Failure("名片不存在");
        }
        return card;
    }

    /** The card behind a scanned code, or null. */
    public Card byCode(String code) {
        return byCode.get(code);
    }

    /** The user's own card with that id, or a refusal. */
    Card own(Users.User user, String id) throws CardServer.Failure {
        Card card = card(id);
        if (!user.userId.equals(card.ownerId)) {
            throw new CardServer.Failure("无权操作该名片");
        }
        return card;
    }

    /** A new card of that user (none for a paper or contact card), with its QR code. */
    Card create(Users.User user, String type) {
        String id = String.valueOf(ids.incrementAndGet());
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("type", type);
        for (String field : PERSONAL_FIELDS) {
            json.addProperty(field, "");
        }
        json.addProperty("offcialAccount", "");
        json.addProperty("cardGalleryId", 0);
        json.addProperty("qrcode", server.store(qr(code), "png"));
        json.add("companys", new JsonArray());
        Card card = new Card(user == null ? null : user.userId, type, code, json);
        lists(new JsonObject(), json);
        byId.put(id, card);
        byCode.put(code, card);
        return card;
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.addProperty(field, string(from, field));
            }
        }
    }

    /** The phone, WeChat and Alipay lists from their comma-joined strings; empty parts are dropped. */
    static void lists(JsonObject body, JsonObject card) {
        String[][] lists = {{"mobileStr", "mobiles", "mobile"}, {"wechatStr", "wechats", "wechat"}, {"alipayStr", "alipays", "alipay"}};
        for (String[] list : lists) {
            if (!body.has(list[0]) && card.has(list[1])) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (String part : string(body, list[0]).split(",")) {
                if (!part.trim().isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty(list[2], part.trim());
                    items.add(item);
                }
            }
            card.add(list[1], items);
        }
        StringBuilder mobileStr = new StringBuilder();
        for (JsonElement mobile : card.getAsJsonArray("mobiles")) {
            mobileStr.append(mobileStr.length() == 0 ? "" : ",").append(string(mobile.getAsJsonObject(), "mobile"));
        }
        card.addProperty("mobileStr", mobileStr.toString());
    }

    private static boolean contains(JsonArray companies, String name) {
        for (JsonElement company : companies) {
            if (string(company.getAsJsonObject(), "name").equals(name)) {
                return true;
            }
        }
        return false;
    }

    static byte[] qr(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(image);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
