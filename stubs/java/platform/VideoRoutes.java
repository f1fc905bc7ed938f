// Stand-in for the booking platform's video library: the newest videos, the categories page by page, a category,
// a video, and the last playback position of each client in each video. Videos are only for a client whose pass
// covers them ("coversVideos"); the seeded client has no pass. Thumbnail and stream URLs point at this stand-in.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VideoRoutes {
    private static final int CATEGORY_PREVIEW = 6;
    private static final int NEW_VIDEOS = 5;

    private VideoRoutes() {
    }

    static void register(PlatformServer server) {
        Store store = server.store;

        server.route("GET", "video/videos/new", call -> {
            PlatformServer.Reply refusal = refusal(store, call);
            if (refusal != null) {
                return refusal;
            }
            List<JsonObject> videos = new ArrayList<>();
            store.list("videoLibrary").forEach(video -> videos.add(video.getAsJsonObject()));
            videos.sort(Comparator.comparingInt(video -> video.get("publishedDaysAgo").getAsInt()));
            JsonObject response = Routes.success();
            response.add("videos", describe(server, videos.subList(0, Math.min(NEW_VIDEOS, videos.size()))));
            return Routes.ok(response);
        });

        server.route("GET", "video/categories", call -> {
            PlatformServer.Reply refusal = refusal(store, call);
            if (refusal != null) {
                return refusal;
            }
            JsonArray categories = store.list("videoCategories");
            int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
            JsonArray items = new JsonArray();
            for (int i = offset; i < Math.min(categories.size(), offset + limit); i++) {
                items.add(category(server, categories.get(i).getAsJsonObject(), CATEGORY_PREVIEW));
            }
            JsonObject response = Routes.success();
            response.add("items", items);
            response.addProperty("totalCount", categories.size());
            return Routes.ok(response);
        });

        server.route("GET", "video/categories/([^/]+)", call -> {
            PlatformServer.Reply refusal = refusal(store, call);
            if (refusal != null) {
                return refusal;
            }
            JsonObject category = store.find("videoCategories", call.param(0));
            if (category == null) {
                return Routes.error(404, "CategoryNotFound", "No video category " + call.param(0));
            }
            return Routes.ok(category(server, category, Integer.MAX_VALUE));
        });

        server.route("GET", "video/videos/([^/]+)/position", call -> {
            PlatformServer.Reply refusal = refusal(store, call);
            if (refusal != null) {
                return refusal;
            }
            JsonObject saved = position(store, store.client(call.token), call.param(0));
            return Routes.ok(saved != null ? saved : new JsonObject());
        });

        server.route("PUT", "video/videos/([^/]+)/position", call -> {
            PlatformServer.Reply refusal = refusal(store, call);
            if (refusal != null) {
                return refusal;
            }
            JsonObject client = store.client(call.token);
            JsonObject saved = position(store, client, call.param(0));
            if (saved == null) {
                saved = new JsonObject();
                saved.add("clientId", client.get("id"));
                saved.addProperty("videoId", call.param(0));
                store.list("videoPositions").add(saved);
            }
            saved.add("position", call.body.get("position"));
            saved.add("duration", call.body.get("duration"));
            return Routes.ok(saved);
        });

        server.route("GET", "video/videos/([^/]+)", call -> {
            PlatformServer.Reply refusal = refusal(store, call);
            if (refusal != null) {
                return refusal;
            }
            JsonObject video = store.find("videoLibrary", call.param(0));
            if (video == null) {
                return Routes.error(404, "VideoNotFound", "No video " + call.param(0));
            }
            return Routes.ok(describe(server, video));
        });
    }

    /** Why the platform refuses the caller its videos: not signed in, or no pass that covers videos; else null. */
    private static PlatformServer.Reply refusal(Store store, PlatformServer.Call call) {
        JsonObject client = store.client(call.token);
        if (client == null) {
            return Routes.error(401, "Unauthorized", "Sign in first");
        }
        for (JsonElement element : store.list("passes")) {
            JsonObject pass = element.getAsJsonObject();
            if (pass.get("clientId").getAsString().equals(client.get("id").getAsString())
                    && pass.has("coversVideos") && pass.get("coversVideos").getAsBoolean()) {
                return null;
            }
        }
        return Routes.error(403, "NoVideoAccess", "Your pass does not include the studio's videos.");
    }

    private static JsonObject position(Store store, JsonObject client, String videoId) {
        for (JsonElement element : store.list("videoPositions")) {
            JsonObject saved = element.getAsJsonObject();
            if (saved.get("clientId").getAsString().equals(client.get("id").getAsString())
                    && saved.get("videoId").getAsString().equals(videoId)) {
                return saved;
            }
        }
        return null;
    }

    /** A category with its first [max] videos, as {category, videos}. */
    private static JsonObject category(PlatformServer server, JsonObject category, int max) {
        JsonObject head = new JsonObject();
        head.add("id", category.get("id"));
        head.add("title", category.get("title"));
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement id : category.getAsJsonArray("videoIds")) {
            JsonObject video = server.store.find("videoLibrary", id.getAsString());
            if (video != null && videos.size() < max) {
                videos.add(video);
            }
        }
        JsonObject item = new JsonObject();
        item.add("category", head);
        item.add("videos", describe(server, videos));
        return item;
    }

    private static JsonArray describe(PlatformServer server, List<JsonObject> videos) {
        JsonArray described = new JsonArray();
        videos.forEach(video -> described.add(describe(server, video)));
        return described;
    }

    /** A video as the app reads it: with its category's title and its media on this stand-in. */
    private static JsonObject describe(PlatformServer server, JsonObject video) {
        JsonObject copy = video.deepCopy();
        String id = video.get("id").getAsString();
        for (JsonElement element : server.store.list("videoCategories")) {
            JsonObject category = element.getAsJsonObject();
            for (JsonElement videoId : category.getAsJsonArray("videoIds")) {
                if (videoId.getAsString().equals(id) && !copy.has("category")) {
                    copy.add("category", category.get("title"));
                }
            }
        }
        copy.addProperty("url", id);
        copy.addProperty("thumbnailUrl", server.url() + "video/media/" + id + "/thumbnail.jpg");
        copy.addProperty("streamUrl", server.url() + "video/media/" + id + "/stream.mp4");
        return copy;
    }
}
