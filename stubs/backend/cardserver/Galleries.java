package cardserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static cardserver.CardServer.string;

/**
 * The backend stand-in's card galleries (see CardServer): photos and videos by gallery id. Anyone
 * signed in may read a gallery (friends open it from a card); only its owner adds and deletes.
 */
class Galleries {
    private static class Gallery {
        final String ownerId;
        final List<JsonObject> pics = new CopyOnWriteArrayList<>();
        final List<JsonObject> videos = new CopyOnWriteArrayList<>();

        Gallery(String ownerId) {
            this.ownerId = ownerId;
        }
    }

    private final AtomicLong ids = new AtomicLong(100);
    private final Map<Long, Gallery> galleries = new ConcurrentHashMap<>();

    Galleries(CardServer server, Cards cards) {
        server.route("/cardgallery/addCardGallery", (user, body) -> {
            String cardId = string(body, "cardId");
            Cards.Card card = cardId.isEmpty() ? null : cards.own(user, cardId);
            long id = ids.incrementAndGet();
            galleries.put(id, new Gallery(user.userId));
            if (card != null) {
                card.json.addProperty("cardGalleryId", id);
            }
            return Map.of("id", id);
        });
        server.route("/cardpic/getCardPicList", (user, body) -> gallery(body).pics);
        server.route("/cardvideo/getCardVideoList", (user, body) -> gallery(body).videos);
        server.route("/cardpic/addCardPic", (user, body) -> add(own(user, body).pics, body, "url"));
        server.route("/cardvideo/addCardVideo", (user, body) -> add(own(user, body).videos, body, "url", "thumbnail"));
        server.route("/cardpic/deleteCardPic", (user, body) -> delete(own(user, body).pics, body));
        server.route("/cardvideo/deleteCardVideo", (user, body) -> delete(own(user, body).videos, body));
    }

    private Gallery gallery(JsonObject body) throws CardServer.Failure {
        Gallery gallery = galleries.get(body.has("cardGalleryId") ? body.get("cardGalleryId").getAsLong() : 0);
        if (gallery == null) {
            throw new CardServer.Failure("相册不存在");
        }
        return gallery;
    }

    private Gallery own(Users.User user, JsonObject body) throws CardServer.Failure {
        Gallery gallery = gallery(body);
        if (!gallery.ownerId.equals(user.userId)) {
            throw new CardServer.Failure("无权操作该相册");
        }
        return gallery;
    }

    private Object add(List<JsonObject> items, JsonObject body, String... fields) throws CardServer.Failure {
        JsonObject item = new JsonObject();
        item.addProperty("id", ids.incrementAndGet());
        for (String field : fields) {
            if (string(body, field).isEmpty()) {
                throw new CardServer.Failure("缺少" + field);
            }
            item.addProperty(field, string(body, field));
        }
        items.add(item);
        return null;
    }

    private Object delete(List<JsonObject> items, JsonObject body) throws CardServer.Failure {
        String id = string(body, "id");
        if (!items.removeIf(item -> string(item, "id").equals(id))) {
            throw new CardServer.Failure("内容不存在");
        }
        return null;
    }
}
