// Stands in for the cinema chain's ticketing server (the mobile API, RESTTicketing, RESTData,
// RESTLoyalty, OData and the CDN): an HTTP server on 127.0.0.1 answering the calls the app makes
// from cinema-data.json, keeping orders, members and their bookings in memory.
package nz.co.garlerex.android.movie.abc.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;

/**
 * Start with {@link #start(int)}, which also points the app's {@link ConnectivitySettings} at it.
 * Dates in the data file are written relative to today, as "today+1 19:30" or "today-20".
 */
public final class CinemaServerStandIn {

    private static final String API = "/api/v1/";
    private static final String TICKETING = "/WSVistaWebClient/RESTTicketing.svc/";
    private static final String LOYALTY = "/WSVistaWebClient/RESTLoyalty.svc/";
    private static final Pattern CONCESSIONS = Pattern.compile(
            "GET /WSVistaWebClient/RESTData.svc/cinemas/([^/]+)/concessions/grouped-by-tab");
    private static final Pattern ODATA = Pattern.compile(
            "GET /WSVistaWebClient/OData.svc/(AdvertisingProfiles|AdvertisingMediaSets|Attributes|SiteGroups)");
    private static final Pattern SEAT_PLAN = Pattern.compile(
            "GET /WSVistaWebClient/RESTTicketing.svc/cinemas/([^/]+)/sessions/([^/]+)/seat-plan");
    private static final Pattern CDN = Pattern.compile("GET /CDN/media/entity/get/[^/]+/[^/]+");
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)(?: (\\d\\d:\\d\\d))?");

    private static HttpServer sServer;
    private static JsonObject sData;
    /** Concession items, their alternates and modifiers by id, for pricing orders. */
    private static final Map<String, JsonObject> sMenu = new HashMap<>();
    /** The order of each user session, kept as the booking it becomes once paid. */
    private static final Map<String, JsonObject> sOrders = new HashMap<>();
    /** The concession lines posted for each user session's order. */
    private static final Map<String, JsonArray> sOrderItems = new HashMap<>();
    /** The member signed in to each user session. */
    private static final Map<String, String> sSessionMembers = new HashMap<>();
    private static int sLastNumber;

    private CinemaServerStandIn() {
    }

    /**
     * Starts the server with the data file's state on the given port, 0 for a free one, and
     * returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                CinemaServerStandIn.class.getResourceAsStream("cinema-data.json"), StandardCharsets.UTF_8)) {
            sData = resolveDates(JsonParser.parseReader(reader)).getAsJsonObject();
        }
        sMenu.clear();
        sOrders.clear();
        sOrderItems.clear();
        sSessionMembers.clear();
        sLastNumber = 1000;
        indexMenu();
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        sServer.createContext("/", CinemaServerStandIn::handle);
        sServer.start();
        int boundPort = sServer.getAddress().getPort();
        System.setProperty(ConnectivitySettings.HOST_PROPERTY, "http://127.0.0.1:" + boundPort);
        return boundPort;
    }

    public static void stop() {
        HttpServer server;
        synchronized (CinemaServerStandIn.class) {
            server = sServer;
            sServer = null;
            System.clearProperty(ConnectivitySettings.HOST_PROPERTY);
        }
        // Stopped outside the lock, so a call still being answered can finish (stop waits for it).
        server.stop(0);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String call = exchange.getRequestMethod() + " " + uri.getPath();
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] answer;
        try {
            if (CDN.matcher(call).matches()) {
                answer = image(call, query);
                type = "image/png";
            } else {
                JsonElement json = answer(call, query, body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject());
                answer = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = e instanceof NoSuchElementException ? 404 : e instanceof UnsupportedOperationException ? 503
                    : e instanceof SecurityException ? 401 : 500;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JsonElement answer(String call, Map<String, String> query, JsonObject request) {
        switch (call) {
            case "GET " + API + "cinemas":
                return sData.get("Cinemas");
            case "GET " + API + "films":
                return sData.get("Films");
            case "GET " + API + "sessions":
                return sData.get("Sessions");
            case "GET " + API + "sessions/dates":
                return sessionDates();
            case "GET " + API + "bookings":
                // Asked by a user session no member has signed in to, the server refuses it (401).
                if (!sSessionMembers.containsKey(query.get("userSessionId"))) {
                    throw new SecurityException("No member signed in to the user session");
                }
                return bookings(sSessionMembers.get(query.get("userSessionId")));
            case "GET " + API + "feedback":
            case "POST " + API + "feedback":
                return null;
            case "POST " + TICKETING + "order/discount":
                sOrders.computeIfAbsent(string(request, "UserSessionId"), id -> new JsonObject());
                return result("OK");
            case "POST " + TICKETING + "order/concessions":
                addConcessions(request);
                return result("OK");
            case "DELETE " + TICKETING + "order":
                sOrders.remove(string(request, "UserSessionId"));
                sOrderItems.remove(string(request, "UserSessionId"));
                return result("OK");
            case "POST " + TICKETING + "order/payment":
                return pay(request);
            case "GET " + TICKETING + "order/details":
                return orderDetails(query.get("userSessionId"));
            case "POST " + TICKETING + "order/startexternalpayment":
                return startExternalPayment(request);
            case "POST " + LOYALTY + "member/create":
                return createMember(request);
            case "POST " + LOYALTY + "member/update":
                return updateMember(request);
            case "POST " + LOYALTY + "member/validate":
                return validateMember(request);
            case "POST " + LOYALTY + "member/activity/add":
                JsonObject response = new JsonObject();
                response.addProperty("ResponseCode", "OK");
                return response;
            default:
                break;
        }
        Matcher concessions = CONCESSIONS.matcher(call);
        if (concessions.matches()) {
            // A cinema listing its own tabs (none, where it sells no food) has those; the rest the chain's.
            JsonObject cinema = found(find(sData.getAsJsonArray("Cinemas"), "Id", concessions.group(1)));
            return copy(cinema.has("ConcessionTabs") ? cinema : sData, new JsonObject(), "ConcessionTabs");
        }
        Matcher seatPlan = SEAT_PLAN.matcher(call);
        if (seatPlan.matches()) {
            JsonObject session = found(find(sData.getAsJsonArray("Sessions"), "CinemaId", seatPlan.group(1), "SessionId", seatPlan.group(2)));
            return found(session.get("IsAllocatedSeating").getAsBoolean() ? sData.get("SeatLayout") : null);
        }
        Matcher odata = ODATA.matcher(call);
        if (odata.matches()) {
            JsonArray rows = new JsonArray();
            for (JsonElement row : sData.getAsJsonArray(odata.group(1))) {
                if (matches(row.getAsJsonObject(), query.get("$filter"))) {
                    rows.add(row);
                }
            }
            JsonObject response = new JsonObject();
            response.add("value", rows);
            return response;
        }
        throw new NoSuchElementException("No such call: " + call);
    }

    /**
     * Rebuilds the order's booking from every concession line posted for it: prices from the
     * menu, seats from the delivery details, the session and film from the data.
     */
    private static void addConcessions(JsonObject request) {
        String userSessionId = string(request, "UserSessionId");
        JsonArray items = request.get("ReplaceExistingConcessions").getAsBoolean()
                ? new JsonArray() : sOrderItems.getOrDefault(userSessionId, new JsonArray());
        items.addAll(request.getAsJsonArray("Concessions"));
        sOrderItems.put(userSessionId, items);

        JsonArray lines = new JsonArray();
        JsonArray seats = new JsonArray();
        JsonObject firstSeat = null;
        int total = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject sold = found(sMenu.get(string(item, "ItemId")));
            int price = sold.get("PriceInCents").getAsInt();
            for (JsonElement modifier : array(item, "Modifiers")) {
                price += found(sMenu.get(string(modifier.getAsJsonObject(), "ModifierItemId"))).get("PriceInCents").getAsInt()
                        * modifier.getAsJsonObject().get("Quantity").getAsInt();
            }
            int quantity = item.get("Quantity").getAsInt();
            total += price * quantity;
            JsonObject line = copy(sold, new JsonObject(), "Description");
            line.addProperty("PriceInCents", price);
            line.addProperty("Quantity", quantity);
            copy(item, line, "DeliveryOption");
            JsonObject delivery = item.getAsJsonObject("DeliveryInfo");
            if (delivery != null) {
                copy(delivery, line, "UserComment=Comment");
                for (JsonElement seat : array(delivery, "Seats")) {
                    JsonObject bookingSeat = copy(seat.getAsJsonObject(), new JsonObject(),
                            "Row=RowLabel", "Number=SeatLabelExcludingRow", "IsDeliverable");
                    if (!seats.contains(bookingSeat)) {
                        seats.add(bookingSeat);
                    }
                    firstSeat = firstSeat == null ? seat.getAsJsonObject() : firstSeat;
                }
            }
            lines.add(line);
        }

        JsonObject order = copy(request, new JsonObject(), "CinemaId");
        order.addProperty("TotalPurchaseValueInCents", total);
        order.add("Concessions", lines);
        if (request.has("InSeatOrderDeliveryInfo")) {
            copy(request.getAsJsonObject("InSeatOrderDeliveryInfo"), order, "UserComment=Comment");
        }
        JsonObject session = find(sData.getAsJsonArray("Sessions"),
                "SessionId", string(request, "SessionId"), "CinemaId", string(request, "CinemaId"));
        JsonObject film = session == null ? null : find(sData.getAsJsonArray("Films"), "Id", string(session, "FilmId"));
        if (session != null) {
            JsonObject bookingSession = copy(session, new JsonObject(), "Showtime", "EndTime", "DeliveryEndTime",
                    "ScreenName", "IsAllocatedSeating", "HasDeliverableSeats=HasDeliverableArea");
            bookingSession.add("Film", copy(film, new JsonObject(),
                    "FilmId=Id", "FilmHoCode=HoCode", "FilmHopk=Hopk", "Title", "Rating", "RunTime"));
            bookingSession.add("Tickets", new JsonArray());
            bookingSession.add("Seats", seats);
            JsonArray sessions = new JsonArray();
            sessions.add(bookingSession);
            order.add("Sessions", sessions);
        }
        if (firstSeat != null) {
            JsonObject deliveryInfo = copy(firstSeat, new JsonObject(), "Area=AreaLabel", "Row=RowLabel", "SeatNumber=SeatLabelExcludingRow");
            if (session != null) {
                copy(session, deliveryInfo, "Showtime", "Screen=ScreenName");
                copy(film, deliveryInfo, "FilmTitle=Title");
            }
            order.add("DeliveryInfo", deliveryInfo);
        }
        sOrders.put(userSessionId, order);
    }

    /**
     * Completes the order once its payments cover its total, keeping them with it: it gets its
     * booking id and number, and a member earns a point per whole dollar, the booking joining the
     * member's bookings. Payments short of the total are refused as a failed payment.
     */
    private static JsonObject pay(JsonObject request) {
        String userSessionId = string(request, "UserSessionId");
        JsonObject order = found(sOrders.get(userSessionId));
        int paid = 0;
        for (JsonElement payment : array(request, "PaymentInfoCollection")) {
            JsonElement value = payment.getAsJsonObject().get("PaymentValueCents");
            paid += value == null ? 0 : value.getAsInt();
        }
        int total = order.has("TotalPurchaseValueInCents") ? order.get("TotalPurchaseValueInCents").getAsInt() : 0;
        if (!order.has("BookingId") && paid < total) {
            JsonObject refusal = result("PaymentFailed");
            refusal.addProperty("ExtendedResultCode", 1);
            refusal.addProperty("ErrorDescription", "The payments of " + paid + " cents do not cover the order's total of " + total + " cents");
            return refusal;
        }
        String memberId = request.has("OptionalMemberId") ? string(request, "OptionalMemberId") : sSessionMembers.get(userSessionId);
        JsonObject member = member(memberId);
        if (!order.has("BookingId")) {
            int number = ++sLastNumber;
            order.addProperty("BookingId", "WEB" + number);
            order.addProperty("VistaTransactionId", number);
            order.addProperty("CreatedDate", format(ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS)));
            order.add("Payments", array(request, "PaymentInfoCollection"));
            copy(request, order, "LinkedBookingId");
            if (member != null) {
                int earned = total / 100;
                for (JsonElement balance : member.getAsJsonArray("BalanceList")) {
                    if (balance.getAsJsonObject().get("IsDefault").getAsBoolean()) {
                        double points = balance.getAsJsonObject().get("PointsRemaining").getAsDouble() + earned;
                        balance.getAsJsonObject().addProperty("PointsRemaining", points);
                        order.addProperty("LoyaltyPointsBalance", points);
                    }
                }
                order.addProperty("LoyaltyPointsEarned", earned);
                bookings(memberId).add(order);
            }
        }
        JsonObject response = identifiers(order, result("OK"));
        if (member != null && request.get("OptionalReturnMemberBalances").getAsBoolean()) {
            copy(member, response, "MemberBalances=BalanceList");
        }
        return response;
    }

    /**
     * Sends the customer of an open order on to the payment provider's page, its token in the address.
     */
    private static JsonObject startExternalPayment(JsonObject request) {
        String userSessionId = string(request, "UserSessionId");
        found(sOrders.get(userSessionId));
        JsonObject response = result("OK");
        response.addProperty("ExtendedResultCode", 0);
        response.addProperty("PaymentRedirectUrl", "http://127.0.0.1:" + sServer.getAddress().getPort()
                + "/ExternalPayment?token=" + userSessionId);
        return response;
    }

    private static JsonObject orderDetails(String userSessionId) {
        JsonObject response = result("OK");
        response.add("OrderIdentifiers", identifiers(found(sOrders.get(userSessionId)), new JsonObject()));
        JsonObject member = member(sSessionMembers.get(userSessionId));
        if (member != null) {
            copy(member, response, "MemberBalances=BalanceList");
        }
        return response;
    }

    /**
     * A paid order's ids; an unpaid order has none.
     */
    private static JsonObject identifiers(JsonObject order, JsonObject target) {
        if (order.has("BookingId")) {
            copy(order, target, "VistaBookingId=BookingId", "VistaBookingNumber=VistaTransactionId");
            target.addProperty("VistaTransNumber", order.get("VistaTransactionId").getAsString());
        }
        return target;
    }

    private static JsonObject createMember(JsonObject request) {
        JsonObject member = request.getAsJsonObject("LoyaltyMember").deepCopy();
        if (!member.has("MemberId")) {
            member.addProperty("MemberId", "M" + ++sLastNumber);
        }
        if (!member.has("BalanceList")) {
            JsonObject balance = new JsonObject();
            balance.addProperty("PointsRemaining", 0);
            balance.addProperty("IsDefault", true);
            JsonArray balances = new JsonArray();
            balances.add(balance);
            member.add("BalanceList", balances);
        }
        sData.getAsJsonArray("Members").add(member);
        sSessionMembers.put(string(request, "UserSessionId"), string(member, "MemberId"));
        return result("OK");
    }

    /**
     * Takes the member's details as sent; the points balances stay the server's.
     */
    private static JsonObject updateMember(JsonObject request) {
        JsonObject posted = request.getAsJsonObject("LoyaltyMember").deepCopy();
        JsonObject member = member(string(posted, "MemberId"));
        if (member == null) {
            return result("MemberNotFound");
        }
        posted.add("BalanceList", member.get("BalanceList"));
        sData.getAsJsonArray("Members").remove(member);
        sData.getAsJsonArray("Members").add(posted);
        sSessionMembers.put(string(request, "UserSessionId"), string(posted, "MemberId"));
        return result("OK");
    }

    /**
     * Signs the member in to the user session and sends the member as the server holds it.
     */
    private static JsonObject validateMember(JsonObject request) {
        JsonObject member = member(string(request.getAsJsonObject("LoyaltyMember"), "MemberId"));
        if (member == null) {
            return result("MemberNotFound");
        }
        sSessionMembers.put(string(request, "UserSessionId"), string(member, "MemberId"));
        JsonObject response = result("OK");
        response.add("LoyaltyMember", member);
        return response;
    }

    private static JsonObject member(String memberId) {
        return memberId == null ? null : find(sData.getAsJsonArray("Members"), "MemberId", memberId);
    }

    private static JsonArray bookings(String memberId) {
        JsonObject bookings = sData.getAsJsonObject("Bookings");
        if (memberId == null) {
            return new JsonArray();
        }
        if (!bookings.has(memberId)) {
            bookings.add(memberId, new JsonArray());
        }
        return bookings.getAsJsonArray(memberId);
    }

    /**
     * The days that have sessions, each at its start.
     */
    private static JsonArray sessionDates() {
        TreeSet<String> days = new TreeSet<>();
        for (JsonElement session : sData.getAsJsonArray("Sessions")) {
            LocalDate day = OffsetDateTime.parse(string(session.getAsJsonObject(), "Showtime")).toLocalDate();
            days.add(format(day.atStartOfDay(ZoneId.systemDefault())));
        }
        JsonArray dates = new JsonArray();
        days.forEach(dates::add);
        return dates;
    }

    /**
     * A solid square PNG in a colour of the entity's own, in the size asked for.
     */
    private static byte[] image(String call, Map<String, String> query) {
        int width = Integer.parseInt(query.getOrDefault("width", "16"));
        int height = Integer.parseInt(query.getOrDefault("height", "16"));
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, call.hashCode() & 0xFFFFFF);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Fills the menu index and gives each alternate item its parent sale item, as the server does.
     */
    private static void indexMenu() {
        for (JsonElement tab : sData.getAsJsonArray("ConcessionTabs")) {
            for (JsonElement element : tab.getAsJsonObject().getAsJsonArray("ConcessionItems")) {
                JsonObject item = element.getAsJsonObject();
                sMenu.put(string(item, "Id"), item);
                JsonObject parent = item.deepCopy();
                parent.remove("AlternateItems");
                for (JsonElement alternate : array(item, "AlternateItems")) {
                    alternate.getAsJsonObject().add("ParentSaleItem", parent);
                    sMenu.put(string(alternate.getAsJsonObject(), "Id"), alternate.getAsJsonObject());
                }
                for (JsonElement group : array(item, "ModifierGroups")) {
                    for (JsonElement modifier : array(group.getAsJsonObject(), "Modifiers")) {
                        sMenu.put(string(modifier.getAsJsonObject(), "Id"), modifier.getAsJsonObject());
                    }
                }
            }
        }
    }

    /**
     * An OData $filter of "Field eq value" terms joined by "or".
     */
    private static boolean matches(JsonObject row, String filter) {
        if (filter == null) {
            return true;
        }
        for (String term : filter.split(" or ")) {
            String[] parts = term.split(" eq ");
            if (parts[1].trim().replace("'", "").equals(string(row, parts[0].trim()))) {
                return true;
            }
        }
        return false;
    }

    private static JsonElement resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveDates(array.get(i)));
            }
        } else if (element.getAsJsonPrimitive().isString()) {
            Matcher date = RELATIVE_DATE.matcher(element.getAsString());
            if (date.matches()) {
                LocalTime time = date.group(2) == null ? LocalTime.MIDNIGHT : LocalTime.parse(date.group(2));
                LocalDate day = LocalDate.now().plusDays(Integer.parseInt(date.group(1)));
                return new JsonPrimitive(format(day.atTime(time).atZone(ZoneId.systemDefault())));
            }
        }
        return element;
    }

    private static String format(ZonedDateTime time) {
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static JsonObject result(String code) {
        JsonObject response = new JsonObject();
        response.addProperty("Result", code);
        return response;
    }

    /**
     * The first row whose fields hold the given values, given as field, value, field, value...
     */
    private static JsonObject find(JsonArray rows, String... fieldsAndValues) {
        for (JsonElement row : rows) {
            boolean match = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                match &= Objects.equals(fieldsAndValues[i + 1], string(row.getAsJsonObject(), fieldsAndValues[i]));
            }
            if (match) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Copies the named fields that are present; "Target=Source" copies a field under another name.
     */
    private static JsonObject copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            String[] parts = name.split("=");
            JsonElement value = from.get(parts[parts.length - 1]);
            if (value != null && !value.isJsonNull()) {
                to.add(parts[0], value.deepCopy());
            }
        }
        return to;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static <T> T found(T value) {
        if (value == null) {
            throw new NoSuchElementException("Not found");
        }
        return value;
    }
}
