package cardserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static cardserver.CardServer.string;

/**
 * The backend stand-in's schedule (see CardServer): each user's entries with a start time
 * "yyyy-MM-dd:HH:mm:ss", a reminder code "0" to "4" and a content, soonest first.
 */
class Schedules {
    private final AtomicLong ids = new AtomicLong(700);
    private final Map<String, Map<String, JsonObject>> schedules = new ConcurrentHashMap<>();

    Schedules(CardServer server) {
        server.route("/schedule/getMyScheduleList", (user, body) -> mine(user).values().stream()
                .sorted(Comparator.comparing(entry -> string(entry, "startTime"))).collect(Collectors.toList()));
        server.route("/schedule/addSchedule", (user, body) -> {
            String id = String.valueOf(ids.incrementAndGet());
            mine(user).put(id, entry(id, body));
            return null;
        });
        server.route("/schedule/updateSchedule", (user, body) -> {
            String id = string(body, "id");
            if (!mine(user).containsKey(id)) {
                throw new CardServer.Failure("行程不存在");
            }
            mine(user).put(id, entry(id, body));
            return null;
        });
        server.route("/schedule/deleteSchedule", (user, body) -> {
            if (mine(user).remove(string(body, "id")) == null) {
                throw new CardServer.Failure("行程不存在");
            }
            return null;
        });
    }

    private Map<String, JsonObject> mine(Users.User user) {
        return schedules.computeIfAbsent(user.userId, id -> new ConcurrentHashMap<>());
    }

    private static JsonObject entry(String id, JsonObject body) throws CardServer.Failure {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
        format.setLenient(false);
        try {
            format.parse(string(body, "startTime"));
        } catch (ParseException e) {
            throw new CardServer.Failure("开始时间有误");
        }
        if (!string(body, "recommandTime").matches("[0-4]")) {
            throw new CardServer.Failure("提醒时间有误");
        }
        if (string(body, "content").isEmpty()) {
            throw new CardServer.Failure("请输入提醒内容");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        for (String field : new String[]{"startTime", "recommandTime", "content"}) {
            entry.addProperty(field, string(body, field));
        }
        return entry;
    }
}
