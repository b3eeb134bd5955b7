/*
 * Backend stand-in: replaces the app's own server. This file is its in-memory state and the
 * rules of each endpoint that ApiInterface names (users, steps, contacts, challenges, deals,
 * notifications); Backend.java is the HTTP side. Answers are shaped as the app's response
 * models (snake_case JSON names).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    public static class User {
        public int u_id;
        public String u_name;
        public String u_phone;
        public String u_phone_country;
        public String u_profile_pic = "";
        public int u_notification = 1;
        public String referred_by;
        public String app_version;
        public String device_id;
        public String device_type;
    }

    /** One step-history row, as the app's Gson writes StepsHistory (id and syncStatus ignored). */
    public static class Row {
        public Date date;
        public int hour;
        public double distance;
        public double cash;
        public int steps;
        public String type;
    }

    public static class Reply {
        public int cr_id;
        public int cr_c_id;
        public int cr_reply_added_by;
        public String cr_mesage;
        public String cr_video;
        public String cr_time;
    }

    public static class Challenge {
        public int c_id;
        public int c_created_by;
        public int c_created_for;
        public String c_title;
        public String c_count;
        public String c_message;
        public String c_type;
        public String c_amount;
        public String c_status = "pending";
        public String c_date_added;
        public long createdMillis;
        /** File name under VIDEO_URL, "" when none was sent. */
        public String video = "";
        public final List<Reply> replays = new ArrayList<>();
    }

    public static class Notification {
        public int userId;
        public String n_title;
        public String n_message;
        public String n_date;
    }

    public static class Purchase {
        public int userId;
        public int dealId;
        public String name;
        public String email;
        public String address;
        public double price;
    }

    public static class Contact {
        public String userId;
        public String name;
        public String phone;
        public String email;
        public String details;
    }

    public static final long DEFAULT_EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

    private static final SimpleDateFormat WALK_DATE = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
    private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final SimpleDateFormat NOTE_DATE = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);

    private final Backend backend;
    private final Gson gson = new Gson();
    private final List<User> users = new ArrayList<>();
    /** Per user: rows keyed by date, hour and type. */
    private final Map<Integer, Map<String, Row>> rows = new HashMap<>();
    private final List<Challenge> challenges = new ArrayList<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<Contact> contactMessages = new ArrayList<>();
    /** Uploaded files by path under /uploads/, e.g. "profilepic/user_1_1.jpg". */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private List<Map<String, Object>> deals;
    private long expiryMillis = DEFAULT_EXPIRY_MILLIS;
    private int nextReplyId = 1;
    private int nextUpload = 1;

    Store(Backend backend) {
        this.backend = backend;
    }

    // ---------------------------------------------------------------- accessors for tests

    public synchronized void setExpiryMillis(long millis) {
        expiryMillis = millis;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) {
            if (u.u_phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<Row> rowsOf(int userId) {
        return new ArrayList<>(rowMap(userId).values());
    }

    public synchronized double balanceOf(int userId) {
        double sum = 0;
        for (Row r : rowMap(userId).values()) {
            sum += r.cash;
        }
        return sum;
    }

    public synchronized List<Challenge> challenges() {
        return new ArrayList<>(challenges);
    }

    public synchronized List<Notification> notificationsOf(int userId) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : notifications) {
            if (n.userId == userId) {
                list.add(0, n);
            }
        }
        return list;
    }

    public synchronized List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    public synchronized List<Contact> contactMessages() {
        return new ArrayList<>(contactMessages);
    }

    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---------------------------------------------------------------- routing

    /** The answer to one API request, or null when no endpoint has that path. */
    synchronized Object handle(String method, Backend.Request q) throws IOException {
        String[] p = q.path;
        boolean post = method.equals("POST");
        if (post && is(p, "auth", "login", "phone")) {
            return login(q);
        } else if (post && is(p, "auth", "validate", "phone")) {
            return userByPhone(q.field("phone")) == null ? ok("Phone number is available")
                    : fail("Phone number already registered");
        } else if (post && is(p, "auth", "register")) {
            return register(q);
        } else if (post && is(p, "auth", "updatemobile")) {
            return updateMobile(q);
        } else if (post && is(p, "user", "settings", "change_name")) {
            return changeName(q);
        } else if (post && is(p, "user", "settings", "change_profile_pic")) {
            return changeProfilePic(q);
        } else if (!post && is(p, "user", "settings", "notification", "*", "*")) {
            return notificationStatus(p[3], p[4]);
        } else if (post && is(p, "getintouch")) {
            return getInTouch(q);
        } else if (post && is(p, "walk")) {
            return walkIn(q);
        } else if (!post && is(p, "walk", "*")) {
            return walkOut(p[1]);
        } else if (post && is(p, "contacts")) {
            return contacts(q);
        } else if (post && is(p, "challange")) {
            return addChallenge(q);
        } else if (!post && is(p, "challange", "user", "*", "*", "*")) {
            return listChallenges(p[2], p[3], p[4]);
        } else if (post && is(p, "challange", "reply", "status", "*")) {
            return setStatus(p[3], q.field("status"));
        } else if (post && is(p, "challange", "reply", "*")) {
            return reply(p[2], q);
        } else if (!post && is(p, "deals")) {
            Map<String, Object> answer = ok(null);
            answer.put("deals", deals());
            return answer;
        } else if (post && is(p, "deals", "redeem")) {
            return redeem(q);
        } else if (!post && is(p, "view", "noti", "*")) {
            return viewNotifications(p[2]);
        }
        return null;
    }

    private static boolean is(String[] path, String... pattern) {
        if (path.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < path.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    static Map<String, Object> ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", true);
        if (message != null) {
            m.put("message", message);
        }
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", false);
        m.put("message", message);
        return m;
    }

    // ---------------------------------------------------------------- users

    private User user(String id) {
        for (User u : users) {
            if (String.valueOf(u.u_id).equals(id.trim())) {
                return u;
            }
        }
        return null;
    }

    private User userByPhone(String phone, String country) {
        User u = userByPhone(phone);
        return u != null && u.u_phone_country.equals(country) ? u : null;
    }

    private Map<String, Object> userAnswer(User u, String message) {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("u_id", u.u_id);
        details.put("u_name", u.u_name);
        details.put("u_phone", u.u_phone);
        details.put("u_phone_country", u.u_phone_country);
        details.put("u_profile_pic", u.u_profile_pic);
        details.put("u_notification", u.u_notification);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_details", details);
        data.put("user_pic_url", backend.imageUrl() + u.u_profile_pic);
        Map<String, Object> answer = ok(message);
        answer.put("data", data);
        return answer;
    }

    private void keepDevice(User u, Backend.Request q) {
        u.app_version = q.field("app_version");
        u.device_id = q.field("device_id");
        u.device_type = q.field("device_type");
    }

    private Object login(Backend.Request q) {
        User u = userByPhone(q.field("phone"), q.field("phone_country"));
        if (u == null) {
            return fail("No account is registered with this phone number.");
        }
        keepDevice(u, q);
        return userAnswer(u, "Login successful");
    }

    private Object register(Backend.Request q) {
        if (q.field("name").trim().isEmpty() || q.field("phone").trim().isEmpty()) {
            return fail("Name and phone number are required");
        }
        if (userByPhone(q.field("phone")) != null) {
            return fail("Phone number already registered");
        }
        User u = new User();
        u.u_id = users.size() + 1;
        u.u_name = q.field("name");
        u.u_phone = q.field("phone");
        u.u_phone_country = q.field("phone_country");
        u.referred_by = q.field("referred_by");
        keepDevice(u, q);
        users.add(u);
        return userAnswer(u, "Registration successful");
    }

    private Object updateMobile(Backend.Request q) {
        User u = user(q.field("userid"));
        if (u == null) {
            return fail("No such user");
        }
        User other = userByPhone(q.field("phone"));
        if (other != null && other != u) {
            return fail("Phone number already registered");
        }
        u.u_phone = q.field("phone");
        u.u_phone_country = q.field("phone_country");
        return ok("Mobile number updated");
    }

    private Object changeName(Backend.Request q) {
        User u = user(q.field("user_id"));
        if (u == null) {
            return fail("No such user");
        }
        if (q.field("new_name").trim().isEmpty()) {
            return fail("Name is required");
        }
        u.u_name = q.field("new_name");
        return ok("Name changed");
    }

    private Object changeProfilePic(Backend.Request q) {
        User u = null;
        for (String key : Arrays.asList("user_id", "userid", "userId", "id")) {
            if (u == null && q.fields.containsKey(key)) {
                u = user(q.field(key));
            }
        }
        if (u == null) {
            return fail("No such user");
        }
        if (q.files.isEmpty()) {
            return fail("No picture was sent");
        }
        String part = q.files.keySet().iterator().next();
        u.u_profile_pic = store("profilepic/", "user_" + u.u_id, q.fileNames.get(part), q.files.get(part), ".jpg");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_pic_url", backend.imageUrl() + u.u_profile_pic);
        Map<String, Object> answer = ok("Profile picture changed");
        answer.put("data", data);
        return answer;
    }

    /** Keeps an upload under dir and gives its new file name (prefix, a counter, the sent extension). */
    private String store(String dir, String prefix, String sentName, byte[] bytes, String defaultExtension) {
        String extension = defaultExtension;
        int dot = sentName == null ? -1 : sentName.lastIndexOf('.');
        if (dot >= 0 && sentName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
            extension = sentName.substring(dot);
        }
        String name = prefix + "_" + (nextUpload++) + extension;
        uploads.put(dir + name, bytes);
        return name;
    }

    private Object notificationStatus(String userId, String status) {
        User u = user(userId);
        if (u == null) {
            return fail("No such user");
        }
        if (!status.equals("0") && !status.equals("1")) {
            return fail("Status must be 1 or 0");
        }
        u.u_notification = Integer.parseInt(status);
        return ok(status.equals("1") ? "Notifications turned on" : "Notifications turned off");
    }

    private Object getInTouch(Backend.Request q) {
        if (q.field("details").trim().isEmpty()) {
            return fail("Please enter the details");
        }
        Contact c = new Contact();
        c.userId = q.field("userId");
        c.name = q.field("name");
        c.phone = q.field("phone");
        c.email = q.field("email");
        c.details = q.field("details");
        contactMessages.add(c);
        return ok("Thank you, we will get back to you soon.");
    }

    // ---------------------------------------------------------------- steps

    private Map<String, Row> rowMap(int userId) {
        Map<String, Row> map = rows.get(userId);
        if (map == null) {
            map = new LinkedHashMap<>();
            rows.put(userId, map);
        }
        return map;
    }

    private void keepRow(int userId, Row r) {
        rowMap(userId).put(r.date.getTime() + "|" + r.hour + "|" + r.type, r);
    }

    private Object walkIn(Backend.Request q) {
        User u = user(q.field("id"));
        if (u == null) {
            return fail("No such user");
        }
        Row[] sent;
        try {
            // The app's own default Gson wrote these rows, so the same default Gson reads the dates.
            sent = gson.fromJson(q.field("data"), Row[].class);
        } catch (RuntimeException e) {
            return fail("Bad step data");
        }
        if (sent == null) {
            return fail("No step data");
        }
        for (Row r : sent) {
            if (r != null && r.date != null) {
                keepRow(u.u_id, r);
            }
        }
        return ok("Steps synced");
    }

    private Object walkOut(String userId) {
        User u = user(userId);
        if (u == null || rowMap(u.u_id).isEmpty()) {
            return fail("No steps found");
        }
        List<Row> list = rowsOf(u.u_id);
        Collections.sort(list, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                int byDate = a.date.compareTo(b.date);
                return byDate != 0 ? byDate : Integer.compare(a.hour, b.hour);
            }
        });
        List<Map<String, Object>> syncData = new ArrayList<>();
        for (Row r : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", WALK_DATE.format(r.date));
            m.put("hour", r.hour);
            m.put("distance", r.distance);
            m.put("cash", r.cash);
            m.put("steps", r.steps);
            m.put("type", r.type);
            syncData.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sync_data", syncData);
        Map<String, Object> answer = ok("Steps found");
        answer.put("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- contacts

    private Object contacts(Backend.Request q) {
        User me = user(q.field("id"));
        List<String> numbers = new ArrayList<>();
        for (String n : q.field("contacts").split(",")) {
            String digits = n.replaceAll("[^0-9]", "");
            if (!digits.isEmpty()) {
                numbers.add(digits);
            }
        }
        List<Map<String, Object>> friends = new ArrayList<>();
        for (User u : users) {
            if (u != me && (numbers.contains(u.u_phone) || numbers.contains(u.u_phone_country + u.u_phone))) {
                friends.add(party(u));
            }
        }
        if (friends.isEmpty()) {
            return fail("None of your contacts is registered");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("friends", friends);
        Map<String, Object> answer = ok("Contacts synced");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> party(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("u_id", u.u_id);
        m.put("u_name", u.u_name);
        m.put("u_phone", u.u_phone);
        m.put("u_profile_pic", u.u_profile_pic);
        return m;
    }

    // ---------------------------------------------------------------- challenges

    private static List<Map<String, Object>> messageList(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        return Collections.singletonList(m);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Object addChallenge(Backend.Request q) {
        User by = user(q.field("by"));
        if (by == null) {
            return messageList("No such user");
        }
        List<User> to = new ArrayList<>();
        for (String id : q.field("to").split(",")) {
            User u = user(id);
            if (u != null && u != by && !to.contains(u)) {
                to.add(u);
            }
        }
        if (to.isEmpty()) {
            return messageList("No such user to challenge");
        }
        if (q.field("type").equals("dyet") && number(q.field("amount")) * to.size() > balanceOf(by.u_id)) {
            return messageList("No dyet cash");
        }
        String video = "";
        if (q.files.containsKey("video")) {
            video = store("challenges/videos/", "challenge", q.fileNames.get("video"), q.files.get("video"), ".mp4");
        }
        long now = System.currentTimeMillis();
        for (User u : to) {
            Challenge c = new Challenge();
            c.c_id = challenges.size() + 1;
            c.c_created_by = by.u_id;
            c.c_created_for = u.u_id;
            c.c_title = q.field("title");
            c.c_count = q.field("count");
            c.c_message = q.field("message");
            c.c_type = q.field("type");
            c.c_amount = q.field("amount");
            c.createdMillis = now;
            c.c_date_added = STAMP.format(new Date(now));
            c.video = video;
            challenges.add(c);
            notify(u.u_id, "New challenge", by.u_name + " challenged you: " + c.c_count + " " + c.c_title);
        }
        return messageList(to.size() == 1 ? "Challenge sent" : "Challenges sent");
    }

    private Challenge challenge(String id) {
        for (Challenge c : challenges) {
            if (String.valueOf(c.c_id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Unanswered (pending, or accepted with no reply yet) for longer than the expiry time. */
    private boolean expired(Challenge c) {
        return (c.c_status.equals("pending") || c.c_status.equals("accepted"))
                && System.currentTimeMillis() - c.createdMillis >= expiryMillis;
    }

    private Object listChallenges(String userId, String list, String status) {
        User me = user(userId);
        if (me == null) {
            return fail("No such user");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = challenges.size() - 1; i >= 0; i--) {
            Challenge c = challenges.get(i);
            boolean mine = c.c_created_by == me.u_id;
            boolean theirs = c.c_created_for == me.u_id;
            boolean inList = list.equals("my") ? mine : list.equals("other") ? theirs : mine || theirs;
            if (!inList || !(status.equals("all") || status.equals(c.c_status))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("c_id", c.c_id);
            m.put("c_created_by", c.c_created_by);
            m.put("c_created_for", c.c_created_for);
            m.put("c_title", c.c_title);
            m.put("c_count", c.c_count);
            m.put("c_message", c.c_message);
            m.put("c_date_added", c.c_date_added);
            m.put("c_status", c.c_status);
            m.put("c_type", c.c_type);
            m.put("c_amount", c.c_amount);
            m.put("c_expired", expired(c) ? "expired" : "");
            m.put("video", c.video.isEmpty() ? "" : backend.videoUrl() + c.video);
            m.putAll(party(user(String.valueOf(mine ? c.c_created_for : c.c_created_by))));
            m.put("replays", c.replays);
            data.add(m);
        }
        if (data.isEmpty()) {
            return fail("No challenges");
        }
        Map<String, Object> answer = ok("Challenges found");
        answer.put("video_url", backend.videoUrl());
        answer.put("data", data);
        return answer;
    }

    private Object setStatus(String challengeId, String status) {
        Challenge c = challenge(challengeId);
        if (c == null) {
            return fail("No such challenge");
        }
        boolean byRecipient = status.equals("accepted") || status.equals("rejected");
        if (!byRecipient && !status.equals("completed") && !status.equals("notcompleted")) {
            return fail("Unknown status");
        }
        if (byRecipient && expired(c)) {
            return fail("This challenge has expired");
        }
        if (c.c_status.equals(status)) {
            return ok("Challenge " + status);
        }
        boolean credit = status.equals("completed") && c.c_type.equals("dyet");
        c.c_status = status;
        User creator = user(String.valueOf(c.c_created_by));
        User recipient = user(String.valueOf(c.c_created_for));
        if (credit) {
            Row r = new Row();
            r.date = today();
            r.hour = 100 + c.c_id;
            r.cash = number(c.c_amount);
            r.type = "challengeCompleted";
            keepRow(recipient.u_id, r);
        }
        String what = c.c_count + " " + c.c_title;
        if (byRecipient) {
            notify(creator.u_id, "Challenge " + status, recipient.u_name + " " + status + " your challenge: " + what);
        } else {
            notify(recipient.u_id, "Challenge " + (status.equals("completed") ? "completed" : "not completed"),
                    creator.u_name + " marked your reply to " + what + " as "
                            + (status.equals("completed") ? "completed" : "not completed"));
        }
        return ok("Challenge " + status);
    }

    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private Object reply(String challengeId, Backend.Request q) {
        Challenge c = challenge(challengeId);
        User u = user(q.field("userid"));
        if (c == null || u == null) {
            return fail(c == null ? "No such challenge" : "No such user");
        }
        if (u.u_id != c.c_created_for) {
            return fail("Only the challenged user can reply");
        }
        if (expired(c)) {
            return fail("This challenge has expired");
        }
        Reply r = new Reply();
        r.cr_id = nextReplyId++;
        r.cr_c_id = c.c_id;
        r.cr_reply_added_by = u.u_id;
        r.cr_mesage = q.field("message");
        r.cr_video = q.files.containsKey("video")
                ? store("challenges/videos/", "reply", q.fileNames.get("video"), q.files.get("video"), ".mp4") : "";
        r.cr_time = STAMP.format(new Date());
        c.replays.add(r);
        c.c_status = "replied";
        notify(c.c_created_by, "Challenge replied", u.u_name + " replied to the challenge: " + c.c_count + " " + c.c_title);
        return ok("Reply sent");
    }

    // ---------------------------------------------------------------- deals and notifications

    private List<Map<String, Object>> deals() throws IOException {
        if (deals == null) {
            InputStreamReader in = new InputStreamReader(Backend.class.getResourceAsStream("/backend/deals.json"), "UTF-8");
            try {
                JsonObject file = JsonParser.parseReader(in).getAsJsonObject();
                deals = new ArrayList<>();
                for (Object d : gson.fromJson(file.get("deals"), List.class)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> deal = (Map<String, Object>) d;
                    deal.put("d_id", ((Number) deal.get("d_id")).intValue());
                    deals.add(deal);
                }
            } finally {
                in.close();
            }
        }
        return deals;
    }

    private Object redeem(Backend.Request q) throws IOException {
        User u = user(q.field("user_id"));
        if (u == null) {
            return fail("No such user");
        }
        Map<String, Object> deal = null;
        for (Map<String, Object> d : deals()) {
            if (String.valueOf(d.get("d_id")).equals(q.field("deal_id"))) {
                deal = d;
            }
        }
        if (deal == null) {
            return fail("No such deal");
        }
        double price = number(q.field("price"));
        if (price > balanceOf(u.u_id)) {
            return fail("You don't have enough cash for this deal.");
        }
        Purchase p = new Purchase();
        p.userId = u.u_id;
        p.dealId = ((Number) deal.get("d_id")).intValue();
        p.name = q.field("name");
        p.email = q.field("email");
        p.address = q.field("address");
        p.price = price;
        purchases.add(p);
        return ok("Deal redeemed, it will be sent to your address.");
    }

    private void notify(int userId, String title, String message) {
        Notification n = new Notification();
        n.userId = userId;
        n.n_title = title;
        n.n_message = message;
        n.n_date = NOTE_DATE.format(new Date());
        notifications.add(n);
    }

    private Object viewNotifications(String userId) {
        User u = user(userId);
        List<Map<String, Object>> list = new ArrayList<>();
        if (u != null) {
            for (Notification n : notificationsOf(u.u_id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("n_title", n.n_title);
                m.put("n_message", n.n_message);
                m.put("n_date", n.n_date);
                list.add(m);
            }
        }
        if (list.isEmpty()) {
            return fail("No notifications");
        }
        Map<String, Object> answer = ok("Notifications found");
        answer.put("notifications", list);
        return answer;
    }
}
