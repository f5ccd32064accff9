package cardserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.sourceforge.pinyin4j.PinyinHelper;

import static cardserver.CardServer.string;

/**
 * The backend stand-in's address books (see CardServer): the cards each user holds, added by a
 * scanned code, from a paper card or from the phone's contacts, and the messages that tell a user
 * that someone added their card. Reading a paper card or a résumé can't be had here: the stand-ins
 * read a vCard or MECARD QR code printed on the photographed card, and "label: value" lines of a
 * plain-text résumé.
 */
public class Book {
    /**
     * A card in a user's address book, with the user's own remark and group, and what its owner
     * changed since the user last opened it.
     */
    static class Friend {
        final String cardId;
        String mark = "";
        String groupId = "";
        String cardUpdateRemindTo = "1";
        final Set<String> modified = ConcurrentHashMap.newKeySet();
        final String addedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        Friend(String cardId) {
            this.cardId = cardId;
        }
    }

    /** A user's group of cards. */
    static class Group {
        final String id;
        String name;

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final CardServer server;
    private final Cards cards;
    private final AtomicLong groupIds = new AtomicLong(300);
    final Map<String, Map<String, Friend>> books = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Group>> groups = new ConcurrentHashMap<>();

    Book(CardServer server, Cards cards) {
        this.server = server;
        this.cards = cards;
        server.route("/card/scanCardQrcode", (user, body) -> scanned(byCode(body)));
        server.route("/card/addFriendByCode", (user, body) -> {
            add(user, byCode(body));
            return null;
        });
        server.route("/paperCard/scanPaperCard", (user, body) -> readPaperCard(server.file(string(body, "url"))));
        server.route("/paperCard/addPaperCardFriend", (user, body) -> {
            if (string(body, "name").isEmpty() || string(body, "mobile").isEmpty()) {
                throw new CardServer.Failure("姓名和手机号不能为空");
            }
            add(user, paperCard(body, string(body, "mobile")));
            return null;
        });
        server.route("/resume/scanResume", (user, body) -> readResume(server.file(string(body, "resumeFile"))));
        server.route("/card/importContact", (user, body) -> {
            int added = 0;
            JsonElement contacts = body.get("contacts");
            for (JsonElement contact : contacts == null || !contacts.isJsonArray() ? new JsonArray() : contacts.getAsJsonArray()) {
                String name = string(contact.getAsJsonObject(), "name");
                String mobile = string(contact.getAsJsonObject(), "mobile").replaceAll("[\\s-]", "");
                if (name.isEmpty() || mobile.isEmpty()) {
                    continue;
                }
                Users.User owner = server.users.byMobile(mobile);
                Cards.Card card = owner == null ? null : cards.personalCard(owner);
                if (card == null) {
                    card = paperCard(contact.getAsJsonObject(), mobile);
                }
                if (!book(user).containsKey(card.id()) && !user.userId.equals(card.ownerId)) {
                    add(user, card);
                    added++;
                }
            }
            return Map.of("friendNum", String.valueOf(added));
        });
        server.route("/cardbook/getMyFriendList", (user, body) -> list(user, f -> true));
        server.route("/cardbook/getMyAllFriendNum", (user, body) -> Map.of("friendNum", String.valueOf(book(user).size())));
        server.route("/cardbook/getMyFriendListNewlyUpdated", (user, body) -> list(user, f -> !f.modified.isEmpty()));
        server.route("/cardbook/getMyFriendNumNewlyUpdated", (user, body) -> Map.of("friendNum",
                String.valueOf(book(user).values().stream().filter(f -> !f.modified.isEmpty()).count())));
        server.route("/cardbook/getFriendCard", (user, body) -> {
            Friend friend = friend(user, string(body, "cardId"));
            JsonObject card = cards.card(friend.cardId).json.deepCopy();
            card.addProperty("name", name(friend));
            Group group = groups(user).get(friend.groupId);
            card.addProperty("cardGroupName", group == null ? "" : group.name);
            card.addProperty("cardUpdateRemindTo", friend.cardUpdateRemindTo);
            card.add("cardModifyList", fieldNames(friend.modified, ""));
            for (String list : new String[]{"mobiles:mobile", "wechats:wechat", "alipays:alipay"}) {
                String[] key = list.split(":");
                for (JsonElement item : card.getAsJsonArray(key[0])) {
                    String value = string(item.getAsJsonObject(), key[1]);
                    item.getAsJsonObject().addProperty("modified", friend.modified.contains(key[0] + ":" + value) ? "1" : "0");
                }
            }
            JsonArray companys = card.getAsJsonArray("companys");
            for (int i = 0; i < companys.size(); i++) {
                companys.get(i).getAsJsonObject().add("companyModifyList", fieldNames(friend.modified, "companys." + i + "."));
            }
            friend.modified.clear();
            return card;
        });
        server.route("/cardbook/deleteFriend", (user, body) -> {
            book(user).remove(friend(user, string(body, "cardId")).cardId);
            return null;
        });
        server.route("/cardbook/search", (user, body) -> {
            String key = string(body, "key");
            return list(user, f -> !key.isEmpty() && (name(f).contains(key) || contains(f, "companyName", key) || contains(f, "position", key)));
        });
        server.route("/cardbook/getMyCardGroup", (user, body) -> groups(user).values().stream()
                .sorted(Comparator.comparing(g -> Long.parseLong(g.id)))
                .map(g -> Map.of("id", g.id, "name", g.name, "friendNum", String.valueOf(
                        book(user).values().stream().filter(f -> f.groupId.equals(g.id)).count())))
                .collect(Collectors.toList()));
        server.route("/cardbook/addCardGroup", (user, body) -> {
            String id = String.valueOf(groupIds.incrementAndGet());
            groups(user).put(id, new Group(id, groupName(body)));
            return null;
        });
        server.route("/cardbook/updateCardGroup", (user, body) -> {
            group(user, string(body, "id")).name = groupName(body);
            return null;
        });
        server.route("/cardbook/deleteCardGroup", (user, body) -> {
            Group group = group(user, string(body, "id"));
            groups(user).remove(group.id);
            book(user).values().stream().filter(f -> f.groupId.equals(group.id)).forEach(f -> f.groupId = "");
            return null;
        });
        server.route("/cardbook/getMyCardGroupFriendList", (user, body) -> {
            Group group = group(user, string(body, "groupId"));
            return list(user, f -> f.groupId.equals(group.id));
        });
        server.route("/cardbook/addFriendToGroup", (user, body) -> {
            friend(user, string(body, "cardId")).groupId = group(user, string(body, "groupId")).id;
            return null;
        });
        server.route("/cardbook/markFriendCard", (user, body) -> {
            Friend friend = friend(user, string(body, "cardId"));
            friend.mark = string(body, "mark");
            if (body.has("cardUpdateRemindTo")) {
                friend.cardUpdateRemindTo = "1".equals(string(body, "cardUpdateRemindTo")) ? "1" : "0";
            }
            return null;
        });
        server.route("/messages/list", (user, body) -> {
            JsonArray items = new JsonArray();
            for (JsonObject message : user.messages) {
                JsonObject item = message.deepCopy();
                item.remove("read");
                items.add(item);
                message.addProperty("read", true);
            }
            return Map.of("items", items);
        });
    }

    /** A card that no user owns, from a paper card or a phone contact. */
    private Cards.Card paperCard(JsonObject fields, String mobile) {
        Cards.Card card = cards.create(null, "3");
        for (String field : new String[]{"name", "tel", "email", "companyName", "address", "position", "website"}) {
            card.json.addProperty(field, string(fields, field));
        }
        JsonObject mobiles = new JsonObject();
        mobiles.addProperty("mobileStr", mobile);
        Cards.lists(mobiles, card.json);
        return card;
    }

    Map<String, Friend> book(Users.User user) {
        return books.computeIfAbsent(user.userId, id -> new ConcurrentHashMap<>());
    }

    private Map<String, Group> groups(Users.User user) {
        return groups.computeIfAbsent(user.userId, id -> new ConcurrentHashMap<>());
    }

    private Group group(Users.User user, String id) throws CardServer.Failure {
        Group group = groups(user).get(id);
        if (group == null) {
            throw new CardServer.Failure("分组不存在");
        }
        return group;
    }

    private static String groupName(JsonObject body) throws CardServer.Failure {
        if (string(body, "name").isEmpty()) {
            throw new CardServer.Failure("请输入分组名称");
        }
        return string(body, "name");
    }

    private Friend friend(Users.User user, String cardId) throws CardServer.Failure {
        Friend friend = book(user).get(cardId);
        if (friend == null) {
            throw new CardServer.Failure("该名片不在通讯录中");
        }
        return friend;
    }

    /** The name the user sees: the remark when there is one. */
    private String name(Friend friend) {
        Cards.Card card = cards.byId.get(friend.cardId);
        return !friend.mark.isEmpty() || card == null ? friend.mark : card.get("name");
    }

    private boolean contains(Friend friend, String field, String key) {
        Cards.Card card = cards.byId.get(friend.cardId);
        return card != null && card.get(field).contains(key);
    }

    private static JsonArray fieldNames(Set<String> modified, String prefix) {
        JsonArray names = new JsonArray();
        for (String field : modified) {
            if (field.startsWith(prefix) && !field.substring(prefix.length()).contains(".") && !field.contains(":")) {
                JsonObject name = new JsonObject();
                name.addProperty("fieldName", field.substring(prefix.length()));
                names.add(name);
            }
        }
        return names;
    }

    /**
     * The user's cards that pass the filter, grouped by the first letter of the shown name: the
     * pinyin initial of a Chinese name, the letter of a Latin one, "#" for anything else.
     */
    private List<Map<String, Object>> list(Users.User user, Predicate<Friend> filter) {
        Map<String, List<Map<String, String>>> letters = new TreeMap<>((a, b) -> a.equals("#") ? (b.equals("#") ? 0 : 1) : b.equals("#") ? -1 : a.compareTo(b));
        for (Friend friend : book(user).values()) {
            Cards.Card card = cards.byId.get(friend.cardId);
            if (card == null || !filter.test(friend)) {
                continue;
            }
            String name = name(friend);
            letters.computeIfAbsent(initial(name), l -> new ArrayList<>()).add(Map.of("id", card.id(), "avatar", card.get("avatar"),
                    "name", name, "position", card.get("position"), "companyName", card.get("companyName")));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        letters.forEach((letter, cardList) -> {
            cardList.sort(Comparator.comparing(c -> c.get("name")));
            result.add(Map.of("firstLetter", letter, "cardList", cardList));
        });
        return result;
    }

    static String initial(String name) {
        char first = name.isEmpty() ? '#' : name.charAt(0);
        if (first < 128) {
            return Character.isLetter(first) ? String.valueOf(Character.toUpperCase(first)) : "#";
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        return pinyin == null || pinyin.length == 0 ? "#" : pinyin[0].substring(0, 1).toUpperCase();
    }

    /**
     * Called when an owner saves a card: the users who hold it see it as newly updated with the
     * changed fields marked, and those with update reminders on get a message.
     */
    void cardUpdated(Cards.Card card, JsonObject before) {
        Set<String> changed = new HashSet<>();
        for (String field : card.json.keySet()) {
            JsonElement old = before.get(field);
            JsonElement now = card.json.get(field);
            if (now.isJsonPrimitive() && (old == null || !old.equals(now))) {
                changed.add(field);
            }
        }
        for (String list : new String[]{"mobiles:mobile", "wechats:wechat", "alipays:alipay"}) {
            String[] key = list.split(":");
            JsonArray old = before.has(key[0]) ? before.getAsJsonArray(key[0]) : new JsonArray();
            for (JsonElement item : card.json.getAsJsonArray(key[0])) {
                if (!old.contains(item)) {
                    changed.add(key[0] + ":" + string(item.getAsJsonObject(), key[1]));
                }
            }
        }
        JsonArray companys = card.json.getAsJsonArray("companys");
        JsonArray oldCompanys = before.has("companys") ? before.getAsJsonArray("companys") : new JsonArray();
        for (int i = 0; i < companys.size(); i++) {
            JsonObject company = companys.get(i).getAsJsonObject();
            JsonObject old = i < oldCompanys.size() ? oldCompanys.get(i).getAsJsonObject() : new JsonObject();
            for (String field : Cards.COMPANY_FIELDS) {
                if (!string(company, field).equals(string(old, field))) {
                    changed.add("companys." + i + "." + field);
                }
            }
        }
        changed.remove("companys");
        if (changed.isEmpty()) {
            return;
        }
        books.forEach((userId, book) -> {
            Friend friend = book.get(card.id());
            Users.User holder = server.users.byId(userId);
            if (friend != null && holder != null) {
                friend.modified.addAll(changed);
                if ("1".equals(holder.cardUpdateRemind) && "1".equals(friend.cardUpdateRemindTo)) {
                    tell(holder, "名片更新", card.get("name") + "更新了名片");
                }
            }
        });
    }

    /** Puts the card into the user's address book and tells its owner. */
    void add(Users.User user, Cards.Card card) throws CardServer.Failure {
        if (user.userId.equals(card.ownerId)) {
            throw new CardServer.Failure("不能添加自己的名片");
        }
        if (book(user).putIfAbsent(card.id(), new Friend(card.id())) != null) {
            throw new CardServer.Failure("该名片已在通讯录中");
        }
        Users.User owner = card.ownerId == null ? null : server.users.byId(card.ownerId);
        if (owner != null) {
            Cards.Card mine = cards.personalCard(user);
            String who = mine == null || mine.get("name").isEmpty() ? user.mobile : mine.get("name");
            tell(owner, "名片交换", who + "添加了您的名片");
        }
    }

    /** Writes a message to the user, newest first. */
    static void tell(Users.User user, String type, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("content", content);
        message.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        message.addProperty("read", false);
        user.messages.add(0, message);
    }

    private Cards.Card byCode(JsonObject body) throws CardServer.Failure {
        Cards.Card card = cards.byCode(string(body, "code"));
        if (card == null) {
            throw new CardServer.Failure("无效的名片二维码");
        }
        return card;
    }

    /** What a scan shows of a card. */
    private static Map<String, String> scanned(Cards.Card card) {
        JsonArray companys = card.json.getAsJsonArray("companys");
        JsonObject company = companys.size() > 0 ? companys.get(0).getAsJsonObject() : new JsonObject();
        Map<String, String> result = new LinkedHashMap<>();
        result.put("name", card.get("name"));
        result.put("mobile", card.get("mobileStr").split(",")[0]);
        result.put("companyName", card.get("companyName"));
        result.put("position", card.get("position"));
        result.put("address", card.get("address").isEmpty() ? string(company, "address") : card.get("address"));
        result.put("tel", card.get("tel").isEmpty() ? string(company, "tel") : card.get("tel"));
        result.put("email", card.get("email"));
        result.put("website", string(company, "website"));
        return result;
    }

    /** The contact in a vCard or MECARD QR code on the photographed card. */
    private static Map<String, String> readPaperCard(byte[] photo) throws CardServer.Failure {
        ParsedResult parsed = null;
        try {
            BufferedImage image = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo));
            if (image != null) {
                int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
                parsed = ResultParser.parseResult(result);
            }
        } catch (IOException | NotFoundException | ChecksumException | FormatException e) {
            parsed = null;
        }
        if (!(parsed instanceof AddressBookParsedResult)) {
            throw new CardServer.Failure("未识别到名片信息，请重新拍摄");
        }
        AddressBookParsedResult contact = (AddressBookParsedResult) parsed;
        Map<String, String> result = new LinkedHashMap<>();
        result.put("name", first(contact.getNames()));
        String[] phones = contact.getPhoneNumbers();
        String mobile = "";
        String tel = "";
        for (String phone : phones == null ? new String[0] : phones) {
            String digits = phone.replaceAll("[^0-9]", "");
            if (mobile.isEmpty() && digits.matches("1[3-9]\\d{9}")) {
                mobile = digits;
            } else if (tel.isEmpty()) {
                tel = phone;
            }
        }
        result.put("mobile", mobile);
        result.put("tel", tel);
        result.put("email", first(contact.getEmails()));
        result.put("companyName", contact.getOrg() == null ? "" : contact.getOrg());
        result.put("position", contact.getTitle() == null ? "" : contact.getTitle());
        result.put("address", first(contact.getAddresses()));
        result.put("website", first(contact.getURLs()));
        return result;
    }

    /** Name, mobile, email, company, position and address from a plain-text résumé. */
    private static Map<String, String> readResume(byte[] file) throws CardServer.Failure {
        String text = file == null ? "" : new String(file, StandardCharsets.UTF_8);
        String[][] labels = {{"name", "姓名"}, {"mobile", "手机"}, {"email", "邮箱"}, {"companyName", "公司"},
                {"position", "职位"}, {"address", "地址"}};
        Map<String, String> result = new LinkedHashMap<>();
        for (String[] label : labels) {
            Matcher line = Pattern.compile("(?m)^\\s*" + label[1] + "\\s*[:：]\\s*(.+?)\\s*$").matcher(text);
            result.put(label[0], line.find() ? line.group(1) : "");
        }
        Matcher mobile = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)").matcher(text);
        if (result.get("mobile").isEmpty() && mobile.find()) {
            result.put("mobile", mobile.group());
        }
        Matcher email = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+").matcher(text);
        if (result.get("email").isEmpty() && email.find()) {
            result.put("email", email.group());
        }
        if (result.values().stream().allMatch(String::isEmpty)) {
            throw new CardServer.Failure("未识别到简历信息");
        }
        return result;
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 || values[0] == null ? "" : values[0];
    }
}
