/*
 * Stand-in for the web APIs that the app calls and that are not reachable here: the prayer-time
 * API (v1/calendarByCity, v1/gToH) and the station's now_playing/. One HTTP server on 127.0.0.1
 * that does the real work: a month of prayer times computed with adhan for the cities of a small
 * table, the Gregorian date turned into the Hijri one with java.time, and the title that its own
 * schedule of tracks plays at the moment. The app reaches it through the system property
 * api.host.
 */
package standin;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerAdjustments;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

public class WebApis {

    private record City(double latitude, double longitude, String zone) {
    }

    /**
     * Only these four cities are known here, and any other city gets a 400. The real API answers
     * for any city it is given.
     */
    private static final Map<String, City> CITIES = Map.of(
            "singapore", new City(1.3521, 103.8198, "Asia/Singapore"),
            "mecca", new City(21.4225, 39.8262, "Asia/Riyadh"),
            "cairo", new City(30.0444, 31.2357, "Africa/Cairo"),
            "london", new City(51.5072, -0.1276, "Europe/London"));

    /** The API's method numbers. */
    private static final Map<String, CalculationMethod> METHODS = Map.of(
            "2", CalculationMethod.NORTH_AMERICA,
            "3", CalculationMethod.MUSLIM_WORLD_LEAGUE,
            "4", CalculationMethod.UMM_AL_QURA,
            "5", CalculationMethod.EGYPTIAN,
            "11", CalculationMethod.SINGAPORE);

    private static final String[] TRACKS = {
            "Morning Recitation", "Nasheed Hour", "Community News", "Evening Reflections"};
    private static final long TRACK_SECONDS = 240;

    private static final Gson GSON = new Gson();

    /** Starts the server on a free port of 127.0.0.1. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/v1/calendarByCity", WebApis::calendar);
        serve(server, "/v1/gToH", WebApis::hijri);
        serve(server, "/now_playing/", query -> Map.of("title", nowPlaying()));
        server.start();
        return server;
    }

    /** The track that the schedule plays now. */
    public static String nowPlaying() {
        return TRACKS[(int) (Instant.now().getEpochSecond() / TRACK_SECONDS % TRACKS.length)];
    }

    private static void serve(HttpServer server, String path, Function<Map<String, String>, Object> answer) {
        server.createContext(path, exchange -> {
            int code = 200;
            Object body;
            try {
                body = answer.apply(query(exchange.getRequestURI()));
            } catch (RuntimeException e) {
                code = 400;
                body = Map.of("code", 400, "status", "BAD_REQUEST", "data", String.valueOf(e.getMessage()));
            }
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /**
     * One month of timings for a city of the table. tune holds minutes in the API's order (Imsak,
     * Fajr, Sunrise, Dhuhr, Asr, Maghrib, Sunset, Isha, Midnight), added to each time.
     */
    private static Object calendar(Map<String, String> query) {
        City city = CITIES.get(query.getOrDefault("city", "").toLowerCase(Locale.ROOT));
        // Only five method numbers work here, where the real API accepts many more.
        CalculationMethod method = METHODS.get(query.get("method"));
        if (city == null || method == null) {
            throw new IllegalArgumentException("unknown city or method");
        }
        CalculationParameters parameters = method.getParameters();
        String[] tune = query.getOrDefault("tune", "").split(",");
        parameters.adjustments = new PrayerAdjustments(minutes(tune, 1), minutes(tune, 2),
                minutes(tune, 3), minutes(tune, 4), minutes(tune, 5), minutes(tune, 7));
        YearMonth month = YearMonth.of(Integer.parseInt(query.get("year")), Integer.parseInt(query.get("month")));
        // Times come as bare HH:mm. The real API appends the zone, as in "05:41 (+08)".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(city.zone()));
        List<Object> days = new ArrayList<>();
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            PrayerTimes times = new PrayerTimes(new Coordinates(city.latitude(), city.longitude()),
                    new DateComponents(month.getYear(), month.getMonthValue(), day), parameters);
            Map<String, String> timings = new LinkedHashMap<>();
            timings.put("Fajr", format.format(times.fajr));
            timings.put("Sunrise", format.format(times.sunrise));
            timings.put("Dhuhr", format.format(times.dhuhr));
            timings.put("Asr", format.format(times.asr));
            timings.put("Maghrib", format.format(times.maghrib));
            timings.put("Isha", format.format(times.isha));
            // Each day holds only these six timings. The real answer also gives Imsak, Sunset and
            // Midnight, plus each day's date and meta.
            days.add(Map.of("timings", timings));
        }
        return Map.of("code", 200, "status", "OK", "data", days);
    }

    private static int minutes(String[] tune, int index) {
        return index < tune.length ? Integer.parseInt(tune[index].trim()) : 0;
    }

    /** The Hijri date of date (dd-MM-yyyy), moved by adjustment days. */
    private static Object hijri(Map<String, String> query) {
        LocalDate date = LocalDate.parse(query.getOrDefault("date", ""),
                DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT));
        HijrahDate hijri = HijrahDate.from(date)
                .plus(Integer.parseInt(query.getOrDefault("adjustment", "0")), ChronoUnit.DAYS);
        // The real gToH answer holds more than this, such as the weekday and the Gregorian date.
        return Map.of("code", 200, "status", "OK", "data", Map.of("hijri", Map.of(
                "day", String.valueOf(hijri.get(ChronoField.DAY_OF_MONTH)),
                "month", Map.of("en", DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH).format(hijri)),
                "year", String.valueOf(hijri.get(ChronoField.YEAR)))));
    }
}
