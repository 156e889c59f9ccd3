// Stand-in for the app's backend, which can't be had here. A small HTTP server (the JDK's
// com.sun.net.httpserver and Gson) that answers both API families of the app on one base URL:
// the ConnectApiCrick paths (home, match/..., news, series/..., rankings, images/...) and the own
// backend's paths (getMatches/, getLiveScore/, getSeries/, ...). Every answer is selected and
// composed from the records of a JSON data file with the request's parameters.
// Record lists of the data file (stubs/data/sample.json is the sample):
//   teams, series, matches, stories, pointsTable, statsTypes, statRows, playerRankings,
//   teamRankings (ConnectApiCrick family); iplMatches, iplTeams, iplPoints (own-backend family).
// Images are one placeholder PNG, stubs/data/placeholder.png.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final String[] FORMATS = {"TEST", "ODI", "T20"};
    private static final String[] KINDS = {"batting", "bowling", "allrounder"};
    private static final String[] ORDINALS = {"first", "second", "third", "fourth"};
    private static final String[] SERIES_KEYS = {"id", "short_name", "full_name", "start_date", "end_date",
            "no_of_teams", "home_match", "points_table", "rss_link", "show_in_app"};
    private static final int PAGE_SIZE = 5;

    private final JsonObject data;
    private final byte[] placeholder = readPlaceholder();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final ExecutorService executor;
    private final HttpServer server;

    public ApiServer(JsonObject data, int port) throws IOException {
        this.data = data;
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        System.out.println("API server stand-in on " + new ApiServer(data, Integer.parseInt(args[1])).url());
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("images/") && placeholder != null) {
                send(exchange, 200, "image/png", placeholder);
                return;
            }
            JsonElement answer = answer(path, params(exchange));
            if (answer == null) {
                send(exchange, 404, "application/json; charset=utf-8", bytes("{\"error\":\"not found\"}"));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", bytes(gson.toJson(answer)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, then the body's fields: a JSON object's, or form fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new Gson().fromJson(body, JsonObject.class).entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            decodeForm(body, params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** stubs/data/placeholder.png, from the working directory or from the project of these classes. */
    private static byte[] readPlaceholder() {
        List<Path> candidates = new ArrayList<>();
        candidates.add(Paths.get("stubs", "data", "placeholder.png"));
        try {
            Path classes = Paths.get(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            candidates.add(classes.resolve("../../stubs/data/placeholder.png").normalize());
        } catch (Exception ignored) {
            // no code source: only the working directory is tried
        }
        for (Path candidate : candidates) {
            try {
                if (Files.isRegularFile(candidate)) {
                    return Files.readAllBytes(candidate);
                }
            } catch (IOException ignored) {
                // try the next one
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------ endpoints

    /** The answer to a path (without its outer slashes), or null for 404. */
    private JsonElement answer(String path, Map<String, String> p) {
        switch (path) {
            case "home": return home();
            case "match/details": return matchDetails(p.get("dataPath"));
            case "match/scorecard": return scoreCard(p.get("dataPath"));
            case "news": return news(p.get("seriesId"), p.get("teamId"));
            case "series/matches": return seriesMatches(p.get("seriesId"), p.get("page"));
            case "series/team-matches": return teamMatches(p.get("seriesId"), p.get("teamId"));
            case "series/teams": return seriesTeams(p.get("seriesId"));
            case "series/stats": return seriesStats();
            case "series/stats/data": return statsData(p.get("seriesId"), p.get("type"));
            case "series/points-table": return pointsTable(p.get("seriesId"));
            case "rankings": return rankings(p.get("type"));
            case "getMatches": return result("data", iplRows(null));
            case "getSeriesSchedule": return result("matchInfo", iplRows(p.get("series_name")));
            case "getLiveScore": return liveScore(p.get("series_name"), p.get("match_id"));
            case "getSeries": return result("data", seriesRows());
            case "getAllIPLTeams": return result("data", iplTeams());
            case "getAuctionTeamPlayers": return result("data", teamPlayers(p.get("team")));
            case "getMatchPoints": return result("data", matchPoints(p.get("series_name")));
            case "getICCRankings": return result("data", iccRankings());
            default: return null;
        }
    }

    // ConnectApiCrick family

    private JsonArray home() {
        JsonArray out = new JsonArray();
        for (JsonObject m : records("matches")) {
            JsonObject match = obj("datapath", str(m, "datapath"), "srsid", str(m, "srsid"),
                    "srs", str(find("series", "id", str(m, "srsid")), "full_name"),
                    "team1", team(str(m, "team1"), false), "team2", team(str(m, "team2"), false),
                    "header", m.get("header"), "miniscore", m.get("miniscore"));
            out.add(match);
        }
        return out;
    }

    private JsonObject matchDetails(String dataPath) {
        JsonObject m = find("matches", "datapath", dataPath);
        if (m == null) {
            return null;
        }
        return obj("srs", str(find("series", "id", str(m, "srsid")), "full_name"), "header", m.get("header"),
                "team1", team(str(m, "team1"), true), "team2", team(str(m, "team2"), true),
                "miniscore", m.get("miniscore"), "batsmen", array(m, "batsmen"), "bowlers", array(m, "bowlers"),
                "commlines", array(m, "commlines"));
    }

    private JsonObject scoreCard(String dataPath) {
        JsonObject m = find("matches", "datapath", dataPath);
        if (m == null) {
            return null;
        }
        if (!(m.get("innings") instanceof JsonObject)) {
            return new JsonObject();
        }
        JsonObject innings = m.getAsJsonObject("innings");
        JsonObject header = object(m, "header");
        JsonArray players = new JsonArray();
        for (String teamId : new String[]{str(m, "team1"), str(m, "team2")}) {
            for (JsonElement player : array(find("teams", "id", teamId), "squad")) {
                players.add(obj("id", str(player.getAsJsonObject(), "id"), "fName", str(player.getAsJsonObject(), "fName")));
            }
        }
        return obj("header", obj("mchState", str(header, "mchState"), "status", str(header, "status"),
                        "addnStatus", orEmpty(str(header, "addnStatus")), "noOfIngs", String.valueOf(innings.entrySet().size())),
                "players", players, "innings", innings);
    }

    private JsonObject news(String seriesId, String teamId) {
        JsonArray stories = new JsonArray();
        for (JsonObject s : records("stories")) {
            if ((seriesId != null && !seriesId.equals(str(s, "seriesId")))
                    || (teamId != null && !contains(array(s, "teamIds"), teamId))) {
                continue;
            }
            String image = url() + "images/story/" + str(s, "id");
            String width = str(s, "iwth");
            String height = str(s, "iht");
            JsonObject story = obj("hline", str(s, "hline"), "intro", str(s, "intro"));
            if (width != null && height != null) {
                story.add("ximg", obj("ipath", image + "/" + width + "x" + height, "iwth", width, "iht", height));
            }
            story.add("img", obj("ipath", image));
            stories.add(story);
        }
        return obj("stories", stories);
    }

    private JsonObject seriesMatches(String seriesId, String page) {
        int first = PAGE_SIZE * (page == null ? 0 : Integer.parseInt(page.trim()));
        JsonArray matches = new JsonArray();
        if (first < 0) {
            return obj("matches", matches);
        }
        List<JsonObject> all = records("matches");
        for (int i = 0, n = 0; i < all.size(); i++) {
            if (eq(seriesId, str(all.get(i), "srsid")) && n++ >= first && matches.size() < PAGE_SIZE) {
                matches.add(seriesMatch(all.get(i)));
            }
        }
        return obj("matches", matches);
    }

    private JsonObject teamMatches(String seriesId, String teamId) {
        JsonArray matches = new JsonArray();
        for (JsonObject m : records("matches")) {
            if (eq(seriesId, str(m, "srsid")) && (eq(teamId, str(m, "team1")) || eq(teamId, str(m, "team2")))) {
                matches.add(seriesMatch(m));
            }
        }
        return obj("matches", matches);
    }

    /** A match record as MatchDetailSeries. */
    private JsonObject seriesMatch(JsonObject m) {
        JsonObject header = object(m, "header");
        String team1 = str(m, "team1");
        String team2 = str(m, "team2");
        JsonObject match = obj("data_path", str(m, "datapath"), "series_id", str(m, "srsid"),
                "series_name", str(find("series", "id", str(m, "srsid")), "full_name"),
                "team1", seriesTeam(team1), "team2", seriesTeam(team2),
                "header", obj("start_time", str(header, "start_time"), "match_desc", str(header, "mchDesc"),
                        "state", str(header, "mchState"), "status", str(header, "status")),
                "venue", obj("name", str(header, "grnd")));
        String batting = str(object(m, "miniscore"), "batteamid");
        if (m.get("innings") instanceof JsonObject && batting != null) {
            String bowling = batting.equals(team1) ? team2 : team1;
            match.add("bat_team", obj("id", batting, "score", inningsScores(m, batting)));
            match.add("bow_team", obj("id", bowling, "score", inningsScores(m, bowling)));
        }
        return match;
    }

    /** "runs/wickets (overs)" of each innings the team batted, matched by its id, short name or name. */
    private JsonArray inningsScores(JsonObject m, String teamId) {
        JsonObject team = find("teams", "id", teamId);
        JsonObject innings = m.getAsJsonObject("innings");
        JsonArray scores = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            JsonObject inning = object(innings, String.valueOf(i));
            String batting = str(inning, "battingteam");
            if (inning != null && batting != null && (batting.equalsIgnoreCase(teamId)
                    || batting.equalsIgnoreCase(str(team, "sName")) || batting.equalsIgnoreCase(str(team, "name")))) {
                scores.add(str(inning, "runs") + "/" + str(inning, "wickets") + " (" + str(inning, "overs") + ")");
            }
        }
        return scores;
    }

    private JsonObject seriesTeam(String id) {
        JsonObject team = find("teams", "id", id);
        return obj("id", id, "name", str(team, "name"), "s_name", str(team, "sName"));
    }

    private JsonObject seriesTeams(String seriesId) {
        JsonArray teams = new JsonArray();
        for (JsonElement id : array(find("series", "id", seriesId), "teams")) {
            JsonObject team = find("teams", "id", id.getAsString());
            teams.add(obj("id", id.getAsString(), "name", str(team, "name"), "s_name", str(team, "sName"),
                    "captain", str(team, "captain")));
        }
        return obj("teams", teams);
    }

    private JsonObject seriesStats() {
        JsonArray types = new JsonArray();
        for (JsonObject type : records("statsTypes")) {
            types.add(obj("header", str(type, "title"), "value", str(type, "value")));
        }
        return obj("series-stats", obj("statsType", types));
    }

    private JsonObject statsData(String seriesId, String type) {
        JsonObject statsType = find("statsTypes", "value", type);
        if (statsType == null) {
            return null;
        }
        JsonObject stats = obj("header", str(statsType, "header"), "feedHeader", str(statsType, "feedHeader"));
        for (String format : new String[]{"test", "odi", "t20"}) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : records("statRows")) {
                if (eq(seriesId, str(row, "seriesId")) && eq(type, str(row, "type"))
                        && format.equalsIgnoreCase(str(row, "format"))) {
                    rows.add(without(row, "seriesId", "type", "format"));
                }
            }
            stats.add(format, rows);
        }
        return stats;
    }

    private JsonObject pointsTable(String seriesId) {
        JsonObject series = find("series", "id", seriesId);
        if (series == null) {
            return null;
        }
        boolean considerGroup = series.has("considerGroup") && series.get("considerGroup").getAsBoolean();
        JsonObject group = new JsonObject();
        for (String letter : considerGroup ? new String[]{"A", "B", "C", "D"} : new String[]{null}) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : records("pointsTable")) {
                if (eq(seriesId, str(row, "seriesId")) && (letter == null || letter.equals(str(row, "group")))) {
                    rows.add(obj("teamName", str(row, "teamName"), "played", str(row, "played"), "won", str(row, "won"),
                            "lost", str(row, "lost"), "pointsscored", str(row, "pointsscored"), "runrate", str(row, "runrate")));
                }
            }
            if (letter == null) {
                group.add(str(series, "full_name"), rows);
            } else if (rows.size() > 0) {
                group.add("GroupHeader " + letter, rows);
            }
        }
        return obj("seriesName", str(series, "full_name"), "considerGroup", considerGroup, "group", group);
    }

    private JsonObject rankings(String type) {
        if (!"player".equals(type) && !"team".equals(type)) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (String format : FORMATS) {
            JsonObject ranks = new JsonObject();
            if (type.equals("team")) {
                ranks.add("teamCurrentRanks", rankRows("teamRankings", format, null));
            } else {
                for (String kind : KINDS) {
                    ranks.add(kind, obj("playerCurrentRanks", rankRows("playerRankings", format, kind)));
                }
            }
            out.add(format, ranks);
        }
        return out;
    }

    private JsonArray rankRows(String list, String format, String kind) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : records(list)) {
            if (format.equalsIgnoreCase(str(row, "format")) && (kind == null || kind.equalsIgnoreCase(str(row, "kind")))) {
                rows.add(without(row, "format", "kind"));
            }
        }
        return rows;
    }

    // Own-backend family

    private JsonObject result(String key, JsonElement rows) {
        return obj("resultcode", 1, key, rows);
    }

    /** The iplMatches rows (of one series, unless null) without scorecard, with their flag URLs. */
    private JsonArray iplRows(String seriesName) {
        JsonArray rows = new JsonArray();
        for (JsonObject m : records("iplMatches")) {
            if (seriesName == null || seriesName.equals(str(m, "series_name"))) {
                JsonObject row = without(m, "scorecard");
                row.addProperty("team_1_flag_url", flag(str(m, "team_1")));
                row.addProperty("team_2_flag_url", flag(str(m, "team_2")));
                rows.add(row);
            }
        }
        return rows;
    }

    private String flag(String team) {
        try {
            return url() + "images/flag?teamId=" + URLEncoder.encode(team == null ? "" : team, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject liveScore(String seriesName, String matchId) {
        JsonObject match = null;
        for (JsonObject m : records("iplMatches")) {
            if (eq(matchId, str(m, "id")) && (seriesName == null || seriesName.equals(str(m, "series_name")))) {
                match = m;
                break;
            }
        }
        JsonObject card = object(match, "scorecard");
        if (card == null) {
            JsonObject none = obj("message", "No scorecard for match " + matchId);
            none.add("data", JsonNull.INSTANCE);
            return none;
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"match_toss", "match_live", "match_result", "squad_1", "squad_2",
                "playing_xi_1", "playing_xi_2"}) {
            out.add(key, card.has(key) ? card.get(key) : JsonNull.INSTANCE);
        }
        JsonArray innings = array(card, "innings");
        for (int i = 0; i < ORDINALS.length; i++) {
            JsonObject inning = i < innings.size() ? innings.get(i).getAsJsonObject() : null;
            int n = i + 1;
            out.add(ORDINALS[i] + "_innings", obj("team_" + n, orEmpty(str(inning, "team")),
                    "score_" + n, orEmpty(str(inning, "score")), "fow_" + n, orEmpty(str(inning, "fow")),
                    "dnb_" + n, orEmpty(str(inning, "dnb")), ORDINALS[i] + "_batsman", array(inning, "batsman"),
                    ORDINALS[i] + "_bowler", array(inning, "bowler")));
        }
        return obj("message", "Scorecard of " + str(match, "team_1") + " vs " + str(match, "team_2"), "data", out);
    }

    private JsonArray seriesRows() {
        JsonArray rows = new JsonArray();
        for (JsonObject s : records("series")) {
            JsonObject row = new JsonObject();
            for (String key : SERIES_KEYS) {
                if (s.has(key)) {
                    row.add(key, s.get(key));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private JsonArray iplTeams() {
        JsonArray rows = new JsonArray();
        for (JsonObject t : records("iplTeams")) {
            rows.add(obj("team", str(t, "team"), "team_flag_url", flag(str(t, "team"))));
        }
        return rows;
    }

    private JsonArray teamPlayers(String team) {
        return array(find("iplTeams", "team", team), "players");
    }

    private JsonArray matchPoints(String seriesName) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : records("iplPoints")) {
            if (eq(seriesName, str(row, "series_name"))) {
                JsonObject point = row.deepCopy();
                point.addProperty("team_flag_url", flag(str(row, "team")));
                rows.add(point);
            }
        }
        return rows;
    }

    private JsonArray iccRankings() {
        JsonArray rows = new JsonArray();
        for (JsonObject r : records("teamRankings")) {
            String format = String.valueOf(str(r, "format")).toLowerCase();
            rows.add(obj("format", format.equals("t20") ? "t20i" : format, "pos", str(r, "currentRank"),
                    "team", str(r, "name"), "matches", str(r, "matches"), "points", str(r, "currentPoints"),
                    "rating", str(r, "currentRating")));
        }
        return rows;
    }

    // ---------------------------------------------------------------------------- records

    /** A team as {id, sName}, and with full also {name, squad: [fName...]}. */
    private JsonObject team(String id, boolean full) {
        JsonObject team = find("teams", "id", id);
        JsonObject out = obj("id", id, "sName", str(team, "sName"));
        if (full) {
            JsonArray squad = new JsonArray();
            for (JsonElement player : array(team, "squad")) {
                squad.add(str(player.getAsJsonObject(), "fName"));
            }
            out.addProperty("name", str(team, "name"));
            out.add("squad", squad);
        }
        return out;
    }

    private List<JsonObject> records(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(data, list)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject record : records(list)) {
            if (value != null && value.equals(str(record, key))) {
                return record;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e instanceof JsonObject ? (JsonObject) e : null;
    }

    /** The array under key, or a new empty one. */
    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e instanceof JsonArray ? (JsonArray) e : new JsonArray();
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** An object of key/value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement && !(v instanceof JsonNull)) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof String) {
                o.add((String) pairs[i], new JsonPrimitive((String) v));
            } else if (v instanceof Number) {
                o.add((String) pairs[i], new JsonPrimitive((Number) v));
            } else if (v instanceof Boolean) {
                o.add((String) pairs[i], new JsonPrimitive((Boolean) v));
            }
        }
        return o;
    }
}
