// Backend stand-in (a local replacement of the app's server, not the real one): the catalogue,
// read once from the data file stubs/backend/catalogue.json (setting backend.catalogue) with Gson.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The read-only data: songs, genres, albums, artists and DJs, pages, media lists. */
final class Catalogue {

    private final JsonObject root;

    private Catalogue(JsonObject root) {
        this.root = root;
    }

    static Catalogue load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new Catalogue(new JsonParser().parse(text).getAsJsonObject());
    }

    /** The objects of a top-level list ("songs", "albums", ...); empty if the list is absent. */
    List<JsonObject> list(String name) {
        List<JsonObject> result = new ArrayList<>();
        JsonArray array = root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
        for (JsonElement element : array) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    /** The objects of a list whose key equals value. */
    List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject object : list(name)) {
            if (value != null && value.equals(str(object, key))) {
                result.add(object);
            }
        }
        return result;
    }

    /** The first object of a list whose key equals value, or null. */
    JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A top-level string ("onair", "mix_image"). */
    String value(String key) {
        return str(root, key);
    }

    /** One of the text pages: biography, profile, privacy, terms, share. */
    String text(String key) {
        return str(root.getAsJsonObject("texts"), key);
    }

    static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /** "HH:MM:SS" or "MM:SS" to milliseconds. */
    static int millis(String time) {
        int seconds = 0;
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds * 1000;
    }
}
