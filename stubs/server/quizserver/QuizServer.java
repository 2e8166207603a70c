/*
 * Stand-in for the quiz server behind KonkoorService, which can't be had here. An HTTP server on a
 * loopback port answers every call of KonkoorService at its path, form-encoded as the app sends
 * them, working on its own state seeded from seed.json beside this file. The SMS gateway's
 * stand-in prints each sign-in code on standard output. Images are served under
 * /samplehost.example/, the marker ChatAdapter looks for in an image address.
 */
package quizserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {

    static class Key {
        String id, name;
    }

    static class User {
        String id, mobile, role, fullname, avatar = "avatar.png";
        final Map<String, Integer> answers = new HashMap<>();
        final List<Map<String, String>> messages = new ArrayList<>();
        final List<String> warnings = new ArrayList<>();
    }

    static class Payment {
        String mobile, date, price;
    }

    static class Question {
        String id, question, ans1, ans2, ans3, ans4, ans5, time;
        int right;
    }

    static class Category {
        String id, name;
        List<Category> subcategories = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
    }

    static class Konkur {
        String id, name, reshte_name, comment, image;
        long starts_in_minutes, lasts_minutes;
        List<Category> categories;
    }

    static class Seed {
        List<Key> cities, reshte, maghta;
        List<String> slider;
        Map<String, String> pages;
        List<User> users;
        List<Payment> payments;
        List<Konkur> konkurs;
    }

    private static final String IMAGES = "samplehost.example/images/";
    private static final String UPLOADS = "samplehost.example/uploads/";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer http;

    public QuizServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                QuizServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's konkoor.base_url setting takes. */
    public String apiUrl() {
        return address() + "api/";
    }

    /** The sign-in code last texted to this mobile. */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    /** The option this user recorded for a question, 0 when none. */
    public synchronized int answer(String mobile, String questionId) {
        return user(mobile).answers.getOrDefault(questionId, 0);
    }

    /** The conversation of the student with this mobile: msg, role and file of each message. */
    public synchronized List<Map<String, String>> messages(String mobile) {
        return new ArrayList<>(user(mobile).messages);
    }

    /** The mobiles of the counsellors who warned this student. */
    public synchronized List<String> warnings(String mobile) {
        return new ArrayList<>(user(mobile).warnings);
    }

    private String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("api/")) {
            Map<String, String> form = form(exchange);
            body = gson.toJson(call(path.substring(4), form)).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith(IMAGES)) {
            type = "image/png";
            try (InputStream in = QuizServer.class.getResourceAsStream("images/" + path.substring(IMAGES.length()))) {
                body = in == null ? null : in.readAllBytes();
            }
        } else if (path.startsWith(UPLOADS)) {
            type = "image/jpeg";
            body = uploads.get(path.substring(UPLOADS.length()));
        } else if (path.startsWith("pages/") && seed.pages.containsKey(path.substring(6))) {
            type = "text/html; charset=utf-8";
            body = ("<html><body><p>" + seed.pages.get(path.substring(6)) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            body = null;
        }
        if (body == null) {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    /** Thrown to answer ok false with a Persian message. */
    private static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    private Object call(String name, Map<String, String> form) {
        try {
            switch (name) {
                case "register.php": return register(form);
                case "login.php": return login(form);
                case "valid_user.php": return validUser(form);
                case "app-info.php": return appInfo();
                case "get_match.php": return konkurs(form, false);
                case "get_match_end.php": return konkurs(form, true);
                case "get_match_info.php": return ok("", List.of(konkurJson(konkur(form))));
                case "get_match_category.php": return ok("", keys(konkur(form).categories));
                case "get_match_subcategory.php": return ok("", keys(category(konkur(form), form).subcategories));
                case "get_match_qus.php": return questions(form);
                case "add_answer_user.php": return addAnswer(form);
                case "correction.php": return correction(form);
                case "profile.php": return profile(form);
                case "pay_list.php": return payments(form);
                case "student-list.php": return students(form);
                case "warning.php": return warning(form);
                case "msg_check.php": return ok("", student(need(form, "mobile")).messages);
                case "send_msg.php": return sendMessage(student(need(form, "mobile")), "1", form);
                case "send_msg_advice.php": return sendAdvice(form);
                default: throw new Refusal("درخواست نامعتبر است");
            }
        } catch (Refusal refusal) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ok", false);
            reply.put("msg", refusal.getMessage());
            return reply;
        }
    }

    private static Map<String, Object> ok(String msg, Object entity) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ok", true);
        reply.put("msg", msg);
        if (entity != null) {
            reply.put("entity", entity);
        }
        return reply;
    }

    private static String need(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal("همه مقادیر را وارد کنید");
        }
        return value.trim();
    }

    private User user(String mobile) {
        for (User user : seed.users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        throw new Refusal("کاربری با این شماره یافت نشد");
    }

    private User user(Map<String, String> form) {
        return user(need(form, "mobile"));
    }

    private User student(String mobile) {
        User user = user(mobile);
        if (!user.role.equals("1")) {
            throw new Refusal("این کاربر دانش آموز نیست");
        }
        return user;
    }

    private User counsellor(Map<String, String> form) {
        User user = user(form);
        if (!user.role.equals("2")) {
            throw new Refusal("این بخش مخصوص مشاور است");
        }
        return user;
    }

    private Konkur konkur(Map<String, String> form) {
        String id = need(form, "match_id");
        for (Konkur konkur : seed.konkurs) {
            if (konkur.id.equals(id)) {
                return konkur;
            }
        }
        throw new Refusal("کنکور یافت نشد");
    }

    private static Category category(Konkur konkur, Map<String, String> form) {
        return find(konkur.categories, need(form, "cat_id"));
    }

    private static Category find(List<Category> categories, String id) {
        for (Category category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        throw new Refusal("دسته یافت نشد");
    }

    private static boolean known(List<Key> keys, String id) {
        for (Key key : keys) {
            if (key.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Object register(Map<String, String> form) {
        String mobile = need(form, "mobile");
        String role = need(form, "role");
        String fullname = need(form, "fullname");
        need(form, "codemeli");
        need(form, "fname");
        if (!role.equals("1") && !role.equals("2")) {
            throw new Refusal("نقش کاربر نامعتبر است");
        }
        if (!known(seed.cities, need(form, "city_id")) || !known(seed.reshte, need(form, "reshte_id"))
                || !known(seed.maghta, need(form, "maghte_id"))) {
            throw new Refusal("شهر، رشته یا مقطع نامعتبر است");
        }
        for (User user : seed.users) {
            if (user.mobile.equals(mobile)) {
                throw new Refusal("این شماره موبایل قبلا ثبت نام کرده است");
            }
        }
        User user = new User();
        user.id = String.valueOf(seed.users.size() + 1);
        user.mobile = mobile;
        user.role = role;
        user.fullname = fullname;
        seed.users.add(user);
        return ok("ثبت نام با موفقیت انجام شد", null);
    }

    private Object login(Map<String, String> form) {
        User user = user(form);
        if (!user.role.equals(need(form, "role"))) {
            throw new Refusal("کاربری با این شماره و نقش یافت نشد");
        }
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(user.mobile, code);
        System.out.println("SMS to " + user.mobile + ": کد ورود شما " + code);
        return ok("کد تایید پیامک شد", null);
    }

    private Object validUser(Map<String, String> form) {
        User user = user(form);
        String pin = need(form, "pin");
        if (!user.role.equals(need(form, "role")) || !pin.equals(codes.get(user.mobile))) {
            throw new Refusal("کد تایید نادرست است");
        }
        codes.remove(user.mobile);
        return ok("خوش آمدید", null);
    }

    private int countdown(Konkur konkur) {
        long left = startedAt + konkur.starts_in_minutes * 60_000 - System.currentTimeMillis();
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, left));
    }

    private Object appInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        List<String> slides = new ArrayList<>();
        for (String slide : seed.slider) {
            slides.add(address() + IMAGES + slide);
        }
        info.put("slider", String.join(";", slides));
        info.put("law_link", address() + "pages/law");
        info.put("help_link", address() + "pages/help");
        info.put("contact_link", address() + "pages/contact");
        info.put("version", 1);
        int next = 0;
        for (Konkur konkur : seed.konkurs) {
            int countdown = countdown(konkur);
            if (countdown > 0 && (next == 0 || countdown < next)) {
                next = countdown;
            }
        }
        info.put("countdown", next);
        info.put("city_list", seed.cities);
        info.put("reshte_list", seed.reshte);
        info.put("maghte_list", seed.maghta);
        return info;
    }

    private Map<String, Object> konkurJson(Konkur konkur) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", konkur.id);
        json.put("name", konkur.name);
        json.put("reshte_name", konkur.reshte_name);
        long start = startedAt + konkur.starts_in_minutes * 60_000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        json.put("time_start", format.format(new Date(start)));
        json.put("time_end", format.format(new Date(start + konkur.lasts_minutes * 60_000)));
        json.put("comment", konkur.comment);
        json.put("image", address() + IMAGES + konkur.image);
        json.put("countdown", countdown(konkur));
        return json;
    }

    private static List<Map<String, String>> keys(List<Category> categories) {
        List<Map<String, String>> keys = new ArrayList<>();
        for (Category category : categories) {
            Map<String, String> key = new LinkedHashMap<>();
            key.put("id", category.id);
            key.put("name", category.name);
            keys.add(key);
        }
        return keys;
    }

    private static List<Question> questions(Konkur konkur) {
        List<Question> questions = new ArrayList<>();
        for (Category category : konkur.categories) {
            questions.addAll(questions(category));
        }
        return questions;
    }

    private static List<Question> questions(Category category) {
        List<Question> questions = new ArrayList<>();
        for (Category subcategory : category.subcategories) {
            questions.addAll(subcategory.questions);
        }
        return questions;
    }

    /** The konkurs there are, or with answered only those this user recorded answers in. */
    private Object konkurs(Map<String, String> form, boolean answered) {
        User user = user(form);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Konkur konkur : seed.konkurs) {
            if (!answered || score(user, questions(konkur)) != null) {
                list.add(konkurJson(konkur));
            }
        }
        return ok("", list);
    }

    private Object questions(Map<String, String> form) {
        User user = user(form);
        Konkur konkur = konkur(form);
        Category subcategory = find(category(konkur, form).subcategories, need(form, "subcat_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Question question : subcategory.questions) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", question.id);
            json.put("question", question.question);
            json.put("ans1", question.ans1);
            json.put("ans2", question.ans2);
            json.put("ans3", question.ans3);
            json.put("ans4", question.ans4);
            json.put("ans5", question.ans5);
            json.put("time", question.time);
            json.put("answer", user.answers.getOrDefault(question.id, 0));
            list.add(json);
        }
        return ok("تعداد سوالات: " + list.size(), list);
    }

    private Object addAnswer(Map<String, String> form) {
        User user = user(form);
        String id = need(form, "qustion_id");
        for (Question question : questions(konkur(form))) {
            if (question.id.equals(id)) {
                String option = need(form, "answer");
                if (!option.matches("[0-4]")) {
                    throw new Refusal("گزینه نامعتبر است");
                }
                int answer = Integer.parseInt(option);
                if (answer == 0) {
                    user.answers.remove(id);
                } else {
                    user.answers.put(id, answer);
                }
                return ok("پاسخ ثبت شد", null);
            }
        }
        throw new Refusal("سوال یافت نشد");
    }

    /** The percentage of these questions the user answered right, null when none is answered. */
    private static Integer score(User user, List<Question> questions) {
        int right = 0;
        boolean answered = false;
        for (Question question : questions) {
            Integer answer = user.answers.get(question.id);
            answered |= answer != null;
            if (answer != null && answer == question.right) {
                right++;
            }
        }
        return answered ? Math.round(100f * right / questions.size()) : null;
    }

    private Object correction(Map<String, String> form) {
        User user = user(form);
        Konkur konkur = konkur(form);
        List<Question> all = questions(konkur);
        Integer score = score(user, all);
        if (score == null) {
            throw new Refusal("شما در این کنکور شرکت نکرده اید");
        }
        int rank = 1;
        for (User other : seed.users) {
            Integer otherScore = score(other, all);
            if (otherScore != null && otherScore > score) {
                rank++;
            }
        }
        List<Map<String, String>> percents = new ArrayList<>();
        for (Category category : konkur.categories) {
            Integer percent = score(user, questions(category));
            Map<String, String> json = new LinkedHashMap<>();
            json.put("name", category.name);
            json.put("percent", String.valueOf(percent == null ? 0 : percent));
            percents.add(json);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("score", String.valueOf(score));
        result.put("score_all", String.valueOf(rank));
        result.put("percent_array", percents);
        return ok("", result);
    }

    private Map<String, String> person(User user) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("fullname", user.fullname);
        json.put("mobile", user.mobile);
        json.put("avatar", address() + IMAGES + user.avatar);
        return json;
    }

    /** A bare array of the profiles with this mobile: empty when nobody has registered it. */
    private Object profile(Map<String, String> form) {
        String mobile = need(form, "mobile");
        List<Map<String, String>> list = new ArrayList<>();
        for (User user : seed.users) {
            if (user.mobile.equals(mobile)) {
                list.add(person(user));
            }
        }
        return list;
    }

    private Object payments(Map<String, String> form) {
        User user = user(form);
        List<Map<String, String>> list = new ArrayList<>();
        for (Payment payment : seed.payments) {
            if (payment.mobile.equals(user.mobile)) {
                Map<String, String> json = new LinkedHashMap<>();
                json.put("date", payment.date);
                json.put("price", payment.price);
                list.add(json);
            }
        }
        return ok("", list);
    }

    private Object students(Map<String, String> form) {
        counsellor(form);
        List<Map<String, String>> list = new ArrayList<>();
        for (User user : seed.users) {
            if (user.role.equals("1")) {
                list.add(person(user));
            }
        }
        return ok("", list);
    }

    private User studentById(String id) {
        for (User user : seed.users) {
            if (user.id.equals(id) && user.role.equals("1")) {
                return user;
            }
        }
        throw new Refusal("دانش آموز یافت نشد");
    }

    private Object warning(Map<String, String> form) {
        User counsellor = counsellor(form);
        User student = studentById(need(form, "std_id"));
        student.warnings.add(counsellor.mobile);
        return ok("اخطار برای " + student.fullname + " ارسال شد", null);
    }

    /** Adds a text, or a base64 image that it stores and serves, to the student's conversation. */
    private Object sendMessage(User student, String role, Map<String, String> form) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("role", role);
        String img = form.get("img");
        if (img != null && !img.trim().isEmpty()) {
            String name = (uploads.size() + 1) + ".jpg";
            uploads.put(name, Base64.getMimeDecoder().decode(img));
            message.put("file", address() + UPLOADS + name);
        } else {
            message.put("msg", need(form, "msg"));
        }
        student.messages.add(message);
        return ok("پیام ارسال شد", null);
    }

    private Object sendAdvice(Map<String, String> form) {
        counsellor(form);
        return sendMessage(studentById(need(form, "user_id")), "2", form);
    }
}
