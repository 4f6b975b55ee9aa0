/*
 * Stand-in for the tracking server and its reverse geocoder, for runs and tests on this machine
 * (not the real server). It speaks the app's frame protocol on 127.0.0.1 and answers from a small
 * plain-text data file (stubs/server/tracking-data.txt describes its format).
 */
package com.seldetia.stub;

import com.seldetia.gprsapp.config.AppState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Frames (both directions): FF 0B, body length (4 bytes, little-endian), 4 sequence bytes, XOR of
 * those 10 bytes; body: 4 request-id bytes, [01, group, code0, code1], flag, status, header length
 * 11, then UTF-16LE text. Requests carry values joined by AppState.SEPARATOR (ALT_SEPARATOR for
 * the alias request) and end with 00 00. Replies echo the id and command bytes and carry tables:
 * a title table whose row 1 names the columns, TABLE_SEPARATOR, data rows split by ROW_SEPARATOR,
 * values split by COLUMN_SEPARATOR, END_MARKER. Each character and separator is written
 * little-endian, as the app's PacketBuilder writes its requests.
 */
public final class TrackingServer {

    static final String[] USER_COLUMNS = {"nID", "strUser", "strPassword", "strName", "strTel",
            "strCompany", "strAddress", "strEmail", "strRemark", "nLimitSubUser", "nLimitCar",
            "nLimitCtrlTE", "nLimitClientSoft"};
    static final String[] CAR_COLUMNS = {"nID", "strTEID", "strCarNum", "strTESim", "nTEType",
            "strGroupName", "strOwnerName", "strOwnerTel", "strOwnerAddress", "strRemark", "strIconID",
            "nFuelBoxSize", "nMileageInit", "nInterval", "nOverSpeed", "nSMSNoticeState",
            "strSMSNoticeTel1", "strSMSNoticeTel2", "strSMSNoticeTel3", "strNoticeEmail1",
            "strNoticeEmail2", "strNoticeEmail3", "nLimitTime"};
    static final String[] STATE_COLUMNS = {"strTEID", "nTime", "dbLon", "dbLat", "nDirection",
            "nSpeed", "nGSMSignal", "nGPSSignal", "nFuel", "nMileage", "nTemp", "nCarState",
            "nTEState", "nAlarmState"};
    /** Positions of the 0x10 auto-update push (speed before direction, unlike STATE_COLUMNS). */
    static final String[] PUSH_VALUES = {"strTEID", "nTime", "dbLon", "dbLat", "nSpeed",
            "nDirection", "nAltitude", "nMileage", "nFuel", "nGSMSignal", "nGPSSignal", "nCarState",
            "nTEState", "nAlarmState"};
    static final String DEFAULT_DATA = "stubs/server/tracking-data.txt";
    static final int ONLINE_SECONDS = 600;
    static final int MAX_HISTORY_ROWS = 500;
    static final int DRIVE_LOOP_SECONDS = 1200;
    static final long PUSH_PERIOD_MS = 2000;
    static final int HEARTBEAT_EVERY_TICKS = 5;

    private final List<Map<String, String>> users, cars, states, history, places;
    private final long startSeconds = nowSeconds();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private ServerSocket serverSocket;
    private HttpServer geocoder;
    private ScheduledExecutorService pusher;
    private final ExecutorService geocoderThreads = Executors.newCachedThreadPool(TrackingServer::daemon);
    private volatile boolean running = true;
    private int ticks;

    /** One client connection and what it has asked for. */
    private static final class Session {
        final Socket socket;
        final OutputStream out;
        volatile String account;
        final Set<String> monitored = ConcurrentHashMap.newKeySet();
        final Set<String> reported = ConcurrentHashMap.newKeySet();
        long historyAnchor;
        String pageTeid;
        long pageEnd, pageLastTime = Long.MIN_VALUE;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    private record Reply(int flag, byte[] payload) {
    }

    private TrackingServer(Map<String, List<Map<String, String>>> data) {
        users = data.getOrDefault("users", new ArrayList<>());
        cars = data.getOrDefault("cars", new ArrayList<>());
        states = data.getOrDefault("states", new ArrayList<>());
        history = denseTracks(data.getOrDefault("history", new ArrayList<>()));
        places = data.getOrDefault("places", new ArrayList<>());
    }

    // ---------------------------------------------------------------- API

    /** Starts both servers on 127.0.0.1 (port 0 = any free port). */
    public static TrackingServer start(int port, int geocodePort, String dataFile) throws IOException {
        TrackingServer server = new TrackingServer(readData(dataFile));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server.serverSocket = new ServerSocket();
        try {
            server.serverSocket.setReuseAddress(true);
            server.serverSocket.bind(new InetSocketAddress(loopback, port));
            server.geocoder = HttpServer.create(new InetSocketAddress(loopback, geocodePort), 0);
        } catch (IOException e) {
            close(server.serverSocket);
            throw e;
        }
        // Every path and every HTTP method gets the geocoder answer; the request is never checked
        // against the Geocoding API's own URL.
        server.geocoder.createContext("/", server::geocode);
        server.geocoder.setExecutor(server.geocoderThreads);
        server.geocoder.start();
        server.pusher = Executors.newSingleThreadScheduledExecutor(TrackingServer::daemon);
        server.pusher.scheduleAtFixedRate(server::push, PUSH_PERIOD_MS, PUSH_PERIOD_MS, TimeUnit.MILLISECONDS);
        daemon(server::accept).start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public int getGeocodePort() {
        return geocoder.getAddress().getPort();
    }

    public String geocodeUrl() {
        return "http://127.0.0.1:" + getGeocodePort() + "/geocode";
    }

    public void stop() {
        running = false;
        pusher.shutdownNow();
        geocoder.stop(0);
        geocoderThreads.shutdownNow();
        close(serverSocket);
        for (Session s : sessions) {
            close(s.socket);
        }
    }

    /** Arguments: [port (9010)] [geocoder port (8090)] [data file]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9010;
        int geocodePort = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        String data = args.length > 2 ? args[2] : DEFAULT_DATA;
        TrackingServer server = start(port, geocodePort, data);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Tracking stand-in on 127.0.0.1:" + server.getPort() + ", geocoder "
                + server.geocodeUrl() + ", data " + data);
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- connections

    private void accept() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Session session = new Session(socket);
                sessions.add(session);
                daemon(() -> serve(session)).start();
            } catch (IOException e) {
                if (running) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    /** Reads frames until the client goes away; a frame with a bad start or checksum is skipped. */
    private void serve(Session s) {
        try (DataInputStream in = new DataInputStream(s.socket.getInputStream())) {
            while (running) {
                int first = in.read();
                if (first < 0) {
                    break;
                }
                if (first != 0xFF) {
                    continue;
                }
                byte[] head = new byte[11];
                head[0] = (byte) 0xFF;
                in.readFully(head, 1, 10);
                if (xor(head, 10) != head[10]) {
                    log("dropped a header with a wrong checksum");
                    continue;
                }
                int length = littleEndian(head, 2);
                if (length < 11 || length > (1 << 20)) {
                    log("dropped a header with body length " + length);
                    continue;
                }
                byte[] body = new byte[length];
                in.readFully(body);
                handle(s, body);
            }
        } catch (IOException e) {
            // the client closed the connection
        } finally {
            sessions.remove(s);
            s.account = null;
            close(s.socket);
        }
    }

    private void handle(Session s, byte[] body) throws IOException {
        byte[] id = Arrays.copyOfRange(body, 0, 4);
        byte[] command = Arrays.copyOfRange(body, 4, 8);
        int headerLength = body[10] & 0xFF;
        byte[] text = Arrays.copyOfRange(body, Math.min(Math.max(headerLength, 11), body.length), body.length);
        byte group = command[1];
        byte[] code = {command[2], command[3]};
        boolean alt = group == 0x20 && Arrays.equals(code, AppState.ALIAS_REQUEST_CODE);
        List<String> values = split(text, alt ? AppState.ALT_SEPARATOR : AppState.SEPARATOR);
        if (alt && values.size() < 2) {
            values = split(text, AppState.SEPARATOR);
        }
        Reply reply;
        synchronized (this) {
            reply = answer(s, group, code, values);
        }
        log(String.format("%02X/%02X%02X %s -> flag %d", group, code[0], code[1], values, reply.flag()));
        send(s, id, command, reply.flag(), reply.payload());
    }

    private Reply answer(Session s, byte group, byte[] code, List<String> v) {
        if (group == 0x21) {
            if (is(code, AppState.login)) {
                return login(s, arg(v, 0), arg(v, 1));
            } else if (is(code, AppState.modifyUserInfo)) {
                return modifyUser(v);
            }
        } else if (group == 0x20) {
            if (is(code, AppState.queryMainAccount)) {
                Map<String, String> user = user(arg(v, 0));
                return userTable(user != null, user == null ? List.of() : List.of(user));
            } else if (is(code, AppState.SUB_USER_QUERY_CODE)) {
                return userTable(true, subUsers(arg(v, 0)));
            } else if (is(code, AppState.DEVICE_ID_QUERY_CODE)) {
                return deviceIds(arg(v, 0));
            } else if (is(code, AppState.ALL_CAR_QUERY_CODE)) {
                return carList(arg(v, 0));
            } else if (is(code, AppState.LAST_POSITION_CODE)) {
                return lastStates(s, String.join(",", v));
            } else if (is(code, AppState.queryHistoryTotal)) {
                return historyCount(s, v);
            } else if (is(code, AppState.queryHistoryData)) {
                return historyRows(s, v);
            } else if (is(code, AppState.ALIAS_LOGIN_CODE)) {
                Map<String, String> sub = user(arg(v, 0));
                boolean known = sub != null && !sub.get("parent").isEmpty();
                return userTable(known, known ? List.of(sub) : List.of());
            } else if (is(code, AppState.ALIAS_REQUEST_CODE)) {
                Map<String, String> sub = user(arg(v, 0));
                boolean ok = sub != null && !sub.get("parent").isEmpty()
                        && sub.get("strPassword").equals(arg(v, 1));
                if (ok) {
                    loggedIn(s, sub.get("strUser"));
                }
                return new Reply(ok ? 1 : 0, end());
            }
        } else if (group == 0x22 && is(code, AppState.monitorVehicle)) {
            String teid = arg(v, 1);
            boolean known = car(teid) != null;
            if (known) {
                s.monitored.add(teid);
            }
            return new Reply(known ? 1 : 0, end());
        } else if (group == 0x11 && (is(code, AppState.ARM_CODE) || is(code, AppState.DISARM_CODE)
                || is(code, AppState.CUT_OIL_CODE) || is(code, AppState.RESTORE_OIL_CODE)
                || is(code, AppState.rollCall))) {
            Map<String, String> state = stateNow(arg(v, 1), nowSeconds());
            return new Reply(state != null && online(state) ? 1 : 0, end());
        }
        return new Reply(0, end());
    }

    // ---------------------------------------------------------------- requests

    /** Plain login: only a main account with its password gets flag 1. */
    private Reply login(Session s, String account, String password) {
        Map<String, String> user = user(account);
        boolean ok = user != null && user.get("parent").isEmpty() && user.get("strPassword").equals(password);
        if (ok) {
            loggedIn(s, account);
        }
        return new Reply(ok ? 1 : 0, end());
    }

    /** Marks the session as the account's and tells its older sessions they were logged out. */
    private void loggedIn(Session s, String account) {
        s.account = account;
        s.monitored.clear();
        s.reported.clear();
        for (Session old : sessions) {
            if (old != s && account.equals(old.account)) {
                // A client that reconnects closes its old socket first: give that close time to
                // arrive, so only a session that is really still open gets the notice.
                pusher.schedule(() -> {
                    if (sessions.contains(old) && account.equals(old.account)) {
                        old.account = null;
                        old.monitored.clear();
                        old.reported.clear();
                        log("logout notice to an older session of " + account);
                        sendQuietly(old, (byte) 0x31, AppState.CODE_LOGOUT_NOTIFY, end());
                    }
                }, 300, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** Values: id, new password, tel, name, address, email, remark, company. */
    private Reply modifyUser(List<String> v) {
        for (Map<String, String> user : users) {
            if (user.get("nID").equals(arg(v, 0)) && !arg(v, 1).isEmpty()) {
                String[] fields = {"strPassword", "strTel", "strName", "strAddress", "strEmail", "strRemark", "strCompany"};
                for (int i = 0; i < fields.length && i + 1 < v.size(); i++) {
                    user.put(fields[i], v.get(i + 1));
                }
                return new Reply(1, end());
            }
        }
        return new Reply(0, end());
    }

    private Reply userTable(boolean ok, List<Map<String, String>> rows) {
        List<String[]> out = new ArrayList<>();
        for (Map<String, String> user : rows) {
            out.add(pick(user, USER_COLUMNS));
        }
        return new Reply(ok ? 1 : 0, table("users", USER_COLUMNS, out));
    }

    private Reply deviceIds(String account) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> car : carsOf(account)) {
            rows.add(new String[] {car.get("owner"), car.get("strTEID")});
        }
        return new Reply(user(account) != null ? 1 : 0, table("devices", new String[] {"strUser", "strTEID"}, rows));
    }

    private Reply carList(String account) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> car : carsOf(account)) {
            rows.add(pick(car, CAR_COLUMNS));
        }
        return new Reply(user(account) != null ? 1 : 0, table("cars", CAR_COLUMNS, rows));
    }

    /** The value is "id,id,...," (or one id, or ""); cars without a last state are left out. */
    private Reply lastStates(Session s, String ids) {
        long now = nowSeconds();
        List<String[]> rows = new ArrayList<>();
        for (String teid : ids.split(",")) {
            Map<String, String> state = stateNow(teid.trim(), now);
            if (state != null) {
                rows.add(pick(state, STATE_COLUMNS));
                s.reported.add(teid.trim());
            }
        }
        return new Reply(1, table("states", STATE_COLUMNS, rows));
    }

    /** Values: TEID, start, end (epoch s). Fixes the "now" the history's ago values count from. */
    private Reply historyCount(Session s, List<String> v) {
        s.historyAnchor = nowSeconds();
        s.pageTeid = null;
        List<Map<String, String>> points = historyPoints(s, v, false);
        if (points == null) {
            return new Reply(0, table("count", new String[] {"strTEID", "nCount"}, List.of()));
        }
        return new Reply(1, table("count", new String[] {"strTEID", "nCount"},
                List.<String[]>of(new String[] {arg(v, 0), String.valueOf(points.size())})));
    }

    /**
     * At most 500 points in time order. The app asks for the next page from the time of the last
     * point it got, so a query that starts exactly there leaves that point out.
     */
    private Reply historyRows(Session s, List<String> v) {
        if (s.historyAnchor == 0) {
            s.historyAnchor = nowSeconds();
        }
        boolean nextPage = arg(v, 0).equals(s.pageTeid) && arg(v, 2).trim().equals(String.valueOf(s.pageEnd))
                && arg(v, 1).trim().equals(String.valueOf(s.pageLastTime));
        List<Map<String, String>> points = historyPoints(s, v, nextPage);
        if (points == null) {
            return new Reply(0, table("history", STATE_COLUMNS, List.of()));
        }
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> point : points.subList(0, Math.min(MAX_HISTORY_ROWS, points.size()))) {
            rows.add(pick(point, STATE_COLUMNS));
        }
        if (!rows.isEmpty()) {
            s.pageTeid = arg(v, 0);
            s.pageEnd = Long.parseLong(arg(v, 2).trim());
            s.pageLastTime = Long.parseLong(rows.get(rows.size() - 1)[1]);
        }
        return new Reply(1, table("history", STATE_COLUMNS, rows));
    }

    /** The car's points in [start, end] (or (start, end]) in time order; null on bad values. */
    private List<Map<String, String>> historyPoints(Session s, List<String> v, boolean startExclusive) {
        long start, end;
        try {
            start = Long.parseLong(arg(v, 1).trim());
            end = Long.parseLong(arg(v, 2).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        String teid = arg(v, 0);
        Map<String, String> state = state(teid);
        List<Map<String, String>> points = new ArrayList<>();
        for (Map<String, String> row : history) {
            if (!teid.equals(row.get("strTEID"))) {
                continue;
            }
            long time = s.historyAnchor - number(row.get("ago"));
            if ((startExclusive ? time > start : time >= start) && time <= end) {
                Map<String, String> point = new LinkedHashMap<>();
                for (String column : STATE_COLUMNS) {
                    String fallback = column.equals("nAlarmState") || state == null ? "0" : state.getOrDefault(column, "0");
                    String value = row.getOrDefault(column, "");
                    point.put(column, value.isEmpty() ? fallback : value);
                }
                point.put("nTime", String.valueOf(time));
                points.add(point);
            }
        }
        points.sort(Comparator.comparingLong(p -> Long.parseLong(p.get("nTime"))));
        return points;
    }

    // ---------------------------------------------------------------- pushes

    /** Every 2 s: position updates for the monitored online cars; every 10 s heartbeats. */
    private void push() {
        try {
            pushOnce();
        } catch (RuntimeException e) {
            // a failed run must not cancel the schedule
            log("push failed: " + e);
        }
    }

    private void pushOnce() {
        long now = nowSeconds();
        boolean heartbeat = ++ticks % HEARTBEAT_EVERY_TICKS == 0;
        for (Session s : sessions) {
            if (s.account == null) {
                continue;
            }
            for (String teid : s.monitored) {
                Map<String, String> state = stateNow(teid, now);
                if (state != null && online(state)) {
                    sendQuietly(s, (byte) 0x10, AppState.CODE_CAR_AUTO_UPDATE, row(pick(state, PUSH_VALUES)));
                }
            }
            if (heartbeat) {
                // only for cars whose last state this session already got, so the app never sees
                // an online car without a state
                for (String teid : s.reported) {
                    Map<String, String> state = stateNow(teid, now);
                    if (state != null && online(state)) {
                        sendQuietly(s, (byte) 0x10, AppState.CODE_HEARTBEAT, row(new String[] {teid}));
                    }
                }
            }
        }
    }

    /**
     * The car's state now (STATE_COLUMNS plus nAltitude), or null when the data has none. The
     * time is "ago" seconds before now; an online car with speed > 2 drives 10 minutes along its
     * heading and 10 minutes back, round and round, from where the data puts it.
     */
    private Map<String, String> stateNow(String teid, long now) {
        Map<String, String> row = state(teid);
        if (row == null) {
            return null;
        }
        Map<String, String> state = new LinkedHashMap<>(row);
        long ago = number(row.get("ago"));
        state.put("nTime", String.valueOf(now - ago));
        double lat = decimal(row.get("dbLat")), lon = decimal(row.get("dbLon"));
        long speed = number(row.get("nSpeed")), heading = number(row.get("nDirection"));
        if (ago <= ONLINE_SECONDS && speed > 2) {
            long elapsed = now - startSeconds;
            long phase = elapsed % DRIVE_LOOP_SECONDS;
            long out = phase < DRIVE_LOOP_SECONDS / 2 ? phase : DRIVE_LOOP_SECONDS - phase;
            double metres = speed / 3.6 * out;
            double rad = Math.toRadians(heading);
            lat += metres * Math.cos(rad) / 111320.0;
            lon += metres * Math.sin(rad) / (111320.0 * Math.cos(Math.toRadians(lat)));
            state.put("nDirection", String.valueOf(phase < DRIVE_LOOP_SECONDS / 2 ? heading : (heading + 180) % 360));
            state.put("nMileage", String.valueOf(number(row.get("nMileage")) + Math.round(speed / 3.6 * elapsed)));
        }
        state.put("dbLat", String.format(Locale.ROOT, "%.6f", lat));
        state.put("dbLon", String.format(Locale.ROOT, "%.6f", lon));
        state.putIfAbsent("nAltitude", "0");
        return state;
    }

    private static boolean online(Map<String, String> state) {
        return number(state.get("ago")) <= ONLINE_SECONDS;
    }

    // ---------------------------------------------------------------- data

    private Map<String, String> user(String name) {
        for (Map<String, String> user : users) {
            if (user.get("strUser").equals(name)) {
                return user;
            }
        }
        return null;
    }

    private List<Map<String, String>> subUsers(String account) {
        List<Map<String, String>> subs = new ArrayList<>();
        for (Map<String, String> user : users) {
            if (!account.isEmpty() && user.get("parent").equals(account)) {
                subs.add(user);
            }
        }
        return subs;
    }

    /** The account's cars, then its sub-accounts' cars. */
    private List<Map<String, String>> carsOf(String account) {
        List<String> owners = new ArrayList<>();
        owners.add(account);
        for (Map<String, String> sub : subUsers(account)) {
            owners.add(sub.get("strUser"));
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (String owner : owners) {
            for (Map<String, String> car : cars) {
                if (car.get("owner").equals(owner)) {
                    result.add(car);
                }
            }
        }
        return result;
    }

    /**
     * A history row with "every" set stands for one point each that many seconds, on the straight
     * line from it to the car's next row (the data file's way to hold a tracker's dense reports).
     */
    private static List<Map<String, String>> denseTracks(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> row = rows.get(i);
            out.add(row);
            long every = number(row.get("every"));
            Map<String, String> next = i + 1 < rows.size() ? rows.get(i + 1) : null;
            if (every <= 0 || next == null || !next.get("strTEID").equals(row.get("strTEID"))) {
                continue;
            }
            long from = number(row.get("ago")), to = number(next.get("ago"));
            for (long ago = from - every; ago > to; ago -= every) {
                double f = (double) (from - ago) / (from - to);
                Map<String, String> point = new ConcurrentHashMap<>(row);
                point.put("ago", String.valueOf(ago));
                for (String c : new String[] {"dbLat", "dbLon"}) {
                    double v = decimal(row.get(c)) + f * (decimal(next.get(c)) - decimal(row.get(c)));
                    point.put(c, String.format(Locale.ROOT, "%.5f", v));
                }
                out.add(point);
            }
        }
        return out;
    }

    private Map<String, String> car(String teid) {
        return find(cars, teid);
    }

    private Map<String, String> state(String teid) {
        return find(states, teid);
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String teid) {
        for (Map<String, String> row : rows) {
            if (row.get("strTEID").equals(teid)) {
                return row;
            }
        }
        return null;
    }

    /** Reads "[section]" blocks: a column line, then "|"-separated records (see the data file). */
    static Map<String, List<Map<String, String>>> readData(String file) throws IOException {
        Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
        List<Map<String, String>> section = null;
        String[] columns = null;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = data.computeIfAbsent(line.substring(1, line.length() - 1).trim(), k -> new ArrayList<>());
                columns = null;
                continue;
            }
            String[] fields = line.split("\\|", -1);
            for (int i = 0; i < fields.length; i++) {
                fields[i] = fields[i].trim();
            }
            if (section == null) {
                throw new IOException(file + ": a record before any [section]: " + line);
            } else if (columns == null) {
                columns = fields;
            } else {
                Map<String, String> record = new ConcurrentHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    record.put(columns[i], i < fields.length ? fields[i] : "");
                }
                section.add(record);
            }
        }
        for (String needed : new String[] {"users:strUser", "users:parent", "users:strPassword", "users:nID",
                "cars:owner", "cars:strTEID", "states:strTEID", "states:ago", "history:strTEID", "history:ago"}) {
            String[] part = needed.split(":");
            for (Map<String, String> record : data.getOrDefault(part[0], List.of())) {
                if (!record.containsKey(part[1])) {
                    throw new IOException(file + ": [" + part[0] + "] needs a column " + part[1]);
                }
            }
        }
        return data;
    }

    // ---------------------------------------------------------------- geocoder

    /** GET ...?latlng=LAT,LNG&sensor=false&language=.. -> the nearest place's address. */
    private void geocode(HttpExchange exchange) throws IOException {
        // The reply has only a results array, never the status field that Google's Geocoding API
        // sends (such as OK or ZERO_RESULTS). No latlng, a bad latlng and no place all give an
        // empty array with HTTP 200.
        String json = "{\"results\":[]}";
        String query = exchange.getRequestURI().getRawQuery();
        try {
            for (String param : query == null ? new String[0] : query.split("&")) {
                // Only latlng is read. The language and sensor parameters are ignored, so the
                // address comes back as the data file writes it, where the public service
                // localises addresses by language.
                if (param.startsWith("latlng=")) {
                    String[] latLng = URLDecoder.decode(param.substring(7), StandardCharsets.UTF_8).split(",");
                    String address = nearestPlace(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
                    if (address != null) {
                        // There is at most one result: the nearest place in the data file, however
                        // far away it is. It carries only formatted_address, where the public
                        // service can list several matches, each also with address_components,
                        // geometry and types.
                        json = "{\"results\":[{\"formatted_address\":\"" + address.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}";
                    }
                }
            }
        } catch (RuntimeException e) {
            // a bad latlng gets no results
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String nearestPlace(double lat, double lng) {
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map<String, String> place : places) {
            double dLat = decimal(place.get("dbLat")) - lat;
            double dLng = (decimal(place.get("dbLon")) - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place.get("address");
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- frames and payloads

    private void send(Session s, byte[] id, byte[] command, int flag, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[11]);
        frame.write(id);
        frame.write(command);
        frame.write(flag);
        frame.write(1);
        frame.write(11);
        frame.write(payload);
        byte[] bytes = frame.toByteArray();
        bytes[0] = (byte) 0xFF;
        bytes[1] = 0x0B;
        putLittleEndian(bytes, 2, bytes.length - 11);
        putLittleEndian(bytes, 6, sequence.incrementAndGet());
        bytes[10] = xor(bytes, 10);
        synchronized (s.out) {
            s.out.write(bytes);
            s.out.flush();
        }
    }

    private void sendQuietly(Session s, byte group, byte[] code, byte[] payload) {
        try {
            send(s, new byte[4], new byte[] {0x01, group, code[0], code[1]}, 1, payload);
        } catch (IOException e) {
            close(s.socket);
        }
    }

    /** Title table (row 0 the table name, row 1 the column names), then the data rows. */
    static byte[] table(String name, String[] columns, List<String[]> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        text(out, name);
        mark(out, AppState.ROW_SEPARATOR);
        values(out, columns);
        mark(out, AppState.TABLE_SEPARATOR);
        for (int i = 0; i < rows.size(); i++) {
            if (i > 0) {
                mark(out, AppState.ROW_SEPARATOR);
            }
            values(out, rows.get(i));
        }
        mark(out, AppState.END_MARKER);
        return out.toByteArray();
    }

    /** One row of values and the end marker (the push payloads). */
    static byte[] row(String[] values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        values(out, values);
        mark(out, AppState.END_MARKER);
        return out.toByteArray();
    }

    static byte[] end() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mark(out, AppState.END_MARKER);
        return out.toByteArray();
    }

    private static void values(ByteArrayOutputStream out, String[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                mark(out, AppState.COLUMN_SEPARATOR);
            }
            text(out, values[i]);
        }
    }

    /** UTF-16 little-endian; a separator character inside a value becomes a space. */
    private static void text(ByteArrayOutputStream out, String value) {
        for (char c : (value == null ? "" : value).toCharArray()) {
            if (c == character(AppState.COLUMN_SEPARATOR) || c == character(AppState.ROW_SEPARATOR)
                    || c == character(AppState.TABLE_SEPARATOR) || c == character(AppState.END_MARKER)) {
                c = ' ';
            }
            out.write(c & 0xFF);
            out.write(c >>> 8);
        }
    }

    /** A separator is one big-endian character {high, low}: written low byte first. */
    private static void mark(ByteArrayOutputStream out, byte[] separator) {
        out.write(separator[1]);
        out.write(separator[0]);
    }

    private static char character(byte[] separator) {
        return (char) (((separator[0] & 0xFF) << 8) | (separator[1] & 0xFF));
    }

    /** Request text: UTF-16LE values joined by the separator, ending 00 00. */
    static List<String> split(byte[] text, byte[] separator) {
        char sep = character(separator);
        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        int length = text.length & ~1;
        while (length >= 2 && text[length - 2] == 0 && text[length - 1] == 0) {
            length -= 2;
        }
        for (int i = 0; i < length; i += 2) {
            char c = (char) ((text[i] & 0xFF) | (text[i + 1] & 0xFF) << 8);
            if (c == sep) {
                values.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        values.add(value.toString());
        return values;
    }

    static byte xor(byte[] bytes, int count) {
        byte x = 0;
        for (int i = 0; i < count; i++) {
            x ^= bytes[i];
        }
        return x;
    }

    private static int littleEndian(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static void putLittleEndian(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (value >>> (8 * i));
        }
    }

    // ---------------------------------------------------------------- small helpers

    private static boolean is(byte[] code, byte[] constant) {
        return Arrays.equals(code, constant);
    }

    private static String arg(List<String> values, int i) {
        return i < values.size() ? values.get(i) : "";
    }

    private static String[] pick(Map<String, String> record, String[] columns) {
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = record.getOrDefault(columns[i], "");
        }
        return values;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double decimal(String value) {
        try {
            return Double.parseDouble(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Wall-clock seconds. Not System.currentTimeMillis(): under Robolectric, code loaded in the
     * sandbox (this class too, in tests) gets the paused fake clock from that call.
     */
    private static long nowSeconds() {
        return Instant.now().getEpochSecond();
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "tracking-stand-in");
        thread.setDaemon(true);
        return thread;
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException | RuntimeException e) {
            // already closed
        }
    }

    private static void log(String message) {
        System.out.println("[tracking stand-in] " + message);
    }
}
