package cardserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static cardserver.CardServer.string;

/**
 * The backend stand-in's users (see CardServer): SMS codes, login with tokens, the account and its
 * settings. A code is "sent" by printing it; verifyCode hands it to a test that asks.
 */
public class Users {
    /** A user of the stand-in. */
    public static class User {
        public final String userId;
        String mobile;
        String token;
        String password = "";
        String cid = "";
        String allowShareCard = "1";
        String cardUpdateRemind = "1";
        String idCardVerified = "0";
        JsonObject oauthInfo;
        /** The user's messages, newest first; each has "read" until /messages/list shows it. */
        final List<JsonObject> messages = new CopyOnWriteArrayList<>();

        User(String userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> byMobile = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();

    Users(CardServer server) {
        server.route("/user/sendVerifyCode", (user, body) -> {
            String mobile = mobile(body);
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(mobile, code);
            System.out.println("[backend] verify code for " + mobile + ": " + code);
            return null;
        });
        server.route("/user/login", (user, body) -> {
            String mobile = checkCode(body);
            User account = byMobile.computeIfAbsent(mobile, m -> new User(String.valueOf(ids.incrementAndGet()), m));
            if ("3".equals(string(body, "loginType")) && body.has("oauthInfo") && body.get("oauthInfo").isJsonObject()) {
                account.oauthInfo = body.getAsJsonObject("oauthInfo");
            }
            if (account.token != null) {
                byToken.remove(account.token);
            }
            account.token = UUID.randomUUID().toString();
            byToken.put(account.token, account);
            return Map.of("token", account.token, "mobile", account.mobile, "userId", account.userId,
                    "idCardVerified", account.idCardVerified, "oauthInfo", account.oauthInfo == null ? new JsonObject() : account.oauthInfo);
        });
        server.route("/user/getInfo", (user, body) -> Map.of("avatar", "", "name", "", "mobile", user.mobile));
        server.route("/user/logout", (user, body) -> {
            byToken.remove(user.token);
            user.token = null;
            return null;
        });
        server.route("/user/removeUser", (user, body) -> {
            byToken.remove(user.token);
            byMobile.remove(user.mobile);
            return null;
        });
        server.route("/user/modifyAccount", (user, body) -> {
            String mobile = checkCode(body);
            if (byMobile.containsKey(mobile)) {
                throw new CardServer.Failure("该手机号已被使用");
            }
            byMobile.remove(user.mobile);
            user.mobile = mobile;
            byMobile.put(mobile, user);
            return null;
        });
        server.route("/user/getConfig", (user, body) -> Map.of("allowShareCard", user.allowShareCard, "cardUpdateRemind", user.cardUpdateRemind));
        server.route("/user/allowShareCard", (user, body) -> {
            user.allowShareCard = flag(body, "allowShareCard");
            return null;
        });
        server.route("/user/cardUpdateRemind", (user, body) -> {
            user.cardUpdateRemind = flag(body, "cardUpdateRemind");
            return null;
        });
        server.route("/user/checkUserHasSetPassword", (user, body) -> Map.of("hasSetPassword", user.password.isEmpty() ? "0" : "1"));
        server.route("/user/userSetPassword", (user, body) -> {
            String newPassword = string(body, "newPassword");
            if (!newPassword.matches("[0-9a-f]{32}")) {
                throw new CardServer.Failure("新密码有误");
            }
            if (!user.password.isEmpty() && !user.password.equals(string(body, "oldPassword"))) {
                throw new CardServer.Failure("原密码错误");
            }
            user.password = newPassword;
            return null;
        });
        server.route("/user/checkUserIdCard", (user, body) -> {
            if (string(body, "name").isEmpty() || !validIdCard(string(body, "idCard"))) {
                throw new CardServer.Failure("身份证信息有误，认证失败");
            }
            user.idCardVerified = "1";
            return Map.of("idCardVerified", user.idCardVerified);
        });
        server.route("/user/userIdCardVerified", (user, body) -> Map.of("idCardVerified", user.idCardVerified));
        server.route("/user/bindGetuiCid", (user, body) -> {
            user.cid = string(body, "cid");
            return null;
        });
        server.route("/user/getRedNum", (user, body) -> Map.of("redNum",
                String.valueOf(user.messages.stream().filter(m -> !m.get("read").getAsBoolean()).count())));
    }

    User byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    User byId(String userId) {
        return byMobile.values().stream().filter(u -> u.userId.equals(userId)).findFirst().orElse(null);
    }

    User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The last code sent to that mobile and not yet used, or null. */
    public String verifyCode(String mobile) {
        return codes.get(mobile);
    }

    private static String mobile(JsonObject body) throws CardServer.Failure {
        String mobile = string(body, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new CardServer.Failure("请输入正确的手机号");
        }
        return mobile;
    }

    /** The mobile, when the code sent to it is given; the code is used up. */
    private String checkCode(JsonObject body) throws CardServer.Failure {
        String mobile = mobile(body);
        String code = string(body, "verifyCode");
        if (code.isEmpty() || !codes.remove(mobile, code)) {
            throw new CardServer.Failure("验证码错误");
        }
        return mobile;
    }

    /**
     * Stand-in for the identity service: an 18-character mainland ID number, 17 digits and a check
     * character computed from them (ISO 7064 MOD 11-2).
     */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String flag(JsonObject body, String key) throws CardServer.Failure {
        String value = string(body, key);
        if (!value.equals("0") && !value.equals("1")) {
            throw new CardServer.Failure("参数有误");
        }
        return value;
    }
}
