/*
 * Stands in for the app's own server, which can't be had: the PHP web service "EZ-Buzzle-WS"
 * (com.ezb.base/EZB_Base.php, api.v1/*.php, api/*.php, user/getUsersList) and its static folders
 * (/resources/<activity code>/<file>, /profile_resources/, /comments_resources/, /ar_resources/
 * with the AR target databases and resources). A small HTTP
 * server on the JDK's com.sun.net.httpserver, listening on localhost:18080, the base URL the app's
 * string resources name. It answers every call the app makes in the form the app's converters
 * parse (XML for the calls the app reads with SimpleXML, JSON for those it reads with Gson) and
 * does the work on its own store (BackendStore), seeded from stubs/backend/data. Licence keys are
 * never accepted: licenseKeyValidation, licenseKeyValidationAndGetDataForOldUsers,
 * changeClassOfDifferentSchool and the registrations that need a key always answer the refusal.
 * An account whose licence has expired gets no activity content (getActivity,
 * getNewAndRedoActivityList).
 *
 * Start from a test with BackendStandIn.start() (again and again: it starts once), stop with
 * BackendStandIn.stop(); run alone with its main method from the project folder.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    public static final int PORT = 18080;

    /** The seed data, relative to the project folder (where the build and the tests run). */
    public static final String DATA_FOLDER = "stubs/backend/data";

    private static final String BASE = "/EZ-Buzzle-WS/com.ezb.base/EZB_Base.php";
    private static final String API_V1 = "/EZ-Buzzle-WS/api.v1/";
    private static final String API = "/EZ-Buzzle-WS/api/";
    private static final String USERS_LIST = "/user/getUsersList/";

    /** The app plays its "invalid licence" sound for exactly this message. */
    static final String LICENCE_REFUSED = "Looks like the license is invalid. Try Again or Contact Support.";

    /** The answer to an account whose licence has expired: no login and no activity content. */
    static final String LICENCE_EXPIRED = "Your license has expired";

    private static BackendStandIn sInstance;

    private final BackendStore mStore;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    /** While set, requests for comment pictures wait for it; see holdCommentImages. */
    private volatile CountDownLatch mCommentImageHold;
    private volatile boolean mCommentImageAsked;

    private BackendStandIn() throws IOException {
        mStore = new BackendStore(new File(DATA_FOLDER));
        mServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the server unless it runs already; returns the running instance. */
    public static synchronized BackendStandIn start() {
        if (sInstance == null) {
            try {
                sInstance = new BackendStandIn();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sInstance;
    }

    /** Stops the running server; its store goes with it, the next start() seeds a fresh one. */
    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.mServer.stop(0);
            sInstance.mExecutor.shutdownNow();
            sInstance = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in listening on http://localhost:" + PORT + "/ (data: "
                + new File(DATA_FOLDER).getAbsolutePath() + "); Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- what a test reads

    /** The last OTP sent to a phone number and not used yet, or null. */
    public String getLastOtp(String phoneNumber) {
        return mStore.getLastOtp(phoneNumber);
    }

    /** The activities a user uploaded with putActivity, oldest first. */
    public List<BackendStore.Attempt> getAttempts(String userId) {
        return mStore.getAttempts(userId);
    }

    /** The comments posted on an activity (named by any of its codes), oldest first. */
    public List<BackendStore.Comment> getComments(String activityCode) {
        BackendStore.Activity activity = mStore.findActivity(activityCode);
        return activity == null ? new ArrayList<BackendStore.Comment>() : mStore.getComments(activity);
    }

    /** A posted comment picture, or null. */
    public File getCommentImage(String fileName) {
        File file = new File(new File(mStore.getUploadFolder(), "comments_resources"), fileName);
        return file.exists() ? file : null;
    }

    /**
     * From now on a request for a comment picture waits, at most 5 seconds, until the returned
     * latch is counted down, so that a test can look at the app while the picture is on its way.
     */
    public CountDownLatch holdCommentImages() {
        mCommentImageAsked = false;
        return mCommentImageHold = new CountDownLatch(1);
    }

    /** Whether a comment picture was asked for since holdCommentImages. */
    public boolean isCommentImageAsked() {
        return mCommentImageAsked;
    }

    /** A user's profile as the app gets it (a copy), or null. */
    public JsonObject getProfile(String userId) {
        return mStore.getProfile(userId);
    }

    /** A user's onboarding status by screen name. */
    public Map<String, Boolean> getOnBoardingStatus(String userId) {
        return mStore.getOnBoardingStatus(userId);
    }

    /** The FCM tokens registered for a user. */
    public List<String> getFcmTokens(String userId) {
        return mStore.getFcmTokens(userId);
    }

    // ---------------------------------------------------------------- HTTP

    /** One answer: status code, content type and body. */
    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.equals(BASE)) {
                if ("GET".equals(method)) {
                    reply = baseGet(query);
                } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    reply = baseMultipart(parseMultipart(body, contentType));
                } else {
                    reply = basePost(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } else if (path.startsWith(API_V1)) {
                reply = apiV1(path.substring(API_V1.length()), method, query, body);
            } else if (path.startsWith(API)) {
                reply = api(path.substring(API.length()), method, query);
            } else if (path.startsWith(USERS_LIST)) {
                reply = usersList(path.substring(USERS_LIST.length()));
            } else if (path.startsWith("/resources/")) {
                reply = activityResource(path.substring("/resources/".length()));
            } else if (path.startsWith("/profile_resources/")) {
                String name = path.substring("/profile_resources/".length());
                File uploaded = safeFile(new File(mStore.getUploadFolder(), "profile_resources"), name);
                reply = file(uploaded != null && uploaded.exists() ? uploaded
                        : safeFile(new File(mStore.getDataFolder(), "profile_resources"), name));
            } else if (path.startsWith("/comments_resources/")) {
                mCommentImageAsked = true;
                if (mCommentImageHold != null) {
                    awaitQuietly(mCommentImageHold);
                }
                reply = file(safeFile(new File(mStore.getUploadFolder(), "comments_resources"),
                        path.substring("/comments_resources/".length())));
            } else if (path.startsWith("/ar_resources/")) {
                reply = file(safeFile(new File(mStore.getDataFolder(), "ar_resources"),
                        path.substring("/ar_resources/".length())));
            } else {
                reply = notFound();
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // -1: no body; 0 would mean a body of unknown length.
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            // "--" after the boundary closes the body.
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, headerEnd, start);
            int end = indexOf(body, nextDelimiter, headersEnd + headerEnd.length);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String disposition = "";
            for (String header : headers.split("\r\n")) {
                if (header.toLowerCase().startsWith("content-disposition:")) {
                    disposition = header.substring("content-disposition:".length());
                }
            }
            Matcher name = PART_NAME.matcher(disposition);
            Matcher fileName = PART_FILE_NAME.matcher(disposition);
            if (name.find()) {
                byte[] data = new byte[end - headersEnd - headerEnd.length];
                System.arraycopy(body, headersEnd + headerEnd.length, data, 0, data.length);
                parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null, data));
            }
            position = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static String param(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? "" : value;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---------------------------------------------------------------- answers

    /** An XML answer of the base service: a "response" element built child by child. */
    private static final class Xml {
        private final StringBuilder mText = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>");

        /** Adds an element with text; leaves it out for a null or empty value. */
        Xml element(String name, Object value) {
            if (value != null && !String.valueOf(value).isEmpty()) {
                mText.append('<').append(name).append('>').append(escape(String.valueOf(value)))
                        .append("</").append(name).append('>');
            }
            return this;
        }

        Xml open(String name) {
            mText.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            mText.append("</").append(name).append('>');
            return this;
        }

        /** Adds an empty element with attributes: name, then attribute names and values. */
        Xml empty(String name, String... attributes) {
            mText.append('<').append(name);
            for (int i = 0; i + 1 < attributes.length; i += 2) {
                mText.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
            }
            mText.append("/>");
            return this;
        }

        Reply reply() {
            return new Reply(200, "text/xml; charset=utf-8",
                    mText.append("</response>").toString().getBytes(StandardCharsets.UTF_8));
        }

        static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    /** The status answer of the base service: errorcode "1" for success, else the reason. */
    private static Reply status(String errorCode, String errorMessage) {
        return new Xml().element("errorcode", errorCode).element("errormsg", errorMessage).reply();
    }

    /** A JSON answer of the api services: status, message and, when given, the payload. */
    private static Reply json(boolean success, String message, JsonElement response) {
        JsonObject object = new JsonObject();
        object.addProperty("status", success ? "success" : "failure");
        object.addProperty("message", message);
        if (response != null) {
            object.add("response", response);
        }
        return new Reply(200, "application/json; charset=utf-8", object.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The file of a folder with this plain name, or null when the name would leave the folder. */
    private static File safeFile(File folder, String name) {
        return name.isEmpty() || !new File(name).getName().equals(name) || name.equals("..") ? null : new File(folder, name);
    }

    private static Reply file(File file) {
        if (file == null || !file.isFile()) {
            return notFound();
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".xml") ? "text/xml; charset=utf-8"
                : "application/octet-stream";
        try {
            return new Reply(200, type, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- EZB_Base.php

    private Reply baseGet(Map<String, String> query) {
        String action = param(query, "actionToPerform");
        if (action.equals("userLogin")) {
            return userLogin(param(query, "username"), param(query, "password"));
        } else if (action.equals("getActivityShortcode")) {
            if (mStore.getAccount(param(query, "userid")) == null) {
                return status("0", "User not found.");
            }
            Xml xml = new Xml().element("errorcode", "1");
            for (BackendStore.Activity activity : mStore.getActivities()) {
                if (!activity.shortCode.isEmpty()) {
                    xml.empty("activity", "shortcode", activity.shortCode, "activitycode", activity.code);
                }
            }
            return xml.reply();
        } else if (action.equals("forgotPassword")) {
            // The app sends the user id from the forgotten-user-name list as the user name.
            String userName = param(query, "username");
            JsonObject account = mStore.getAccount(userName) != null ? mStore.getAccount(userName) : mStore.findByUserName(userName);
            return account == null ? status("0", "User not found.")
                    : status("1", "Your password has been sent to your registered mobile number.");
        } else if (action.equals("viewComments")) {
            return viewComments(param(query, "activityId"), param(query, "userid"));
        } else if (action.equals("getActivity")) {
            JsonObject account = mStore.getAccount(param(query, "userid"));
            if (account == null) {
                return status("0", "User not found. Please log in again.");
            } else if (isExpired(account)) {
                return status("0", LICENCE_EXPIRED);
            }
            BackendStore.Activity activity = mStore.findActivity(param(query, "activityId"));
            return activity == null ? status("0", "This activity is not available.") : file(activity.xmlFile);
        }
        return status("0", "Unknown action.");
    }

    private Reply userLogin(String userName, String password) {
        JsonObject account = mStore.findByUserName(userName);
        if (account == null || !BackendStore.accountString(account, "password").equals(password)) {
            return status("0", "Invalid user name or password.");
        }
        String userId = BackendStore.profileString(account, "userid");
        if (isExpired(account)) {
            // The app reads the user id after "-#$" and takes it to the licence screen.
            return status("0", LICENCE_EXPIRED + "-#$" + userId);
        }
        return new Xml().element("errorcode", "1")
                .element("userid", userId)
                .element("username", BackendStore.profileString(account, "username"))
                .element("userfirstname", BackendStore.profileString(account, "userfirstname"))
                .element("phonenumber", BackendStore.profileString(account, "phonenumber"))
                .element("usertype", BackendStore.profileString(account, "usertype"))
                .element("parentpin", BackendStore.profileString(account, "parentpin"))
                .element("mailid", BackendStore.profileString(account, "mailid"))
                .reply();
    }

    private static boolean isExpired(JsonObject account) {
        return account.getAsJsonObject("profile").get("isExpired").getAsBoolean();
    }

    private Reply viewComments(String activityId, String userId) {
        if (mStore.getAccount(userId) == null) {
            return status("0", "User not found.");
        }
        BackendStore.Activity activity = mStore.findActivity(activityId);
        if (activity == null) {
            return status("0", "This activity is not available.");
        }
        Xml xml = new Xml().element("errorcode", "1");
        List<BackendStore.Comment> comments = mStore.getComments(activity);
        if (!comments.isEmpty()) {
            xml.open("comments");
            for (BackendStore.Comment comment : comments) {
                StringBuilder likes = new StringBuilder();
                for (String like : comment.likes) {
                    likes.append(likes.length() > 0 ? "," : "").append(like);
                }
                xml.open("comment").element("commentid", comment.commentId).element("name", comment.name)
                        .element("emailid", comment.emailId).element("text", comment.text)
                        .element("image", comment.image).element("likecomments", likes).close("comment");
            }
            xml.close("comments");
        }
        return xml.reply();
    }

    private Reply basePost(JsonObject request) {
        String action = string(request, "actionToPerform");
        if (action.equals("licenseKeyValidation") || action.equals("licenseKeyValidationAndGetDataForOldUsers")
                || action.equals("changeClassOfDifferentSchool")) {
            return status("0", LICENCE_REFUSED);
        } else if (action.equals("forgotUserName")) {
            List<JsonObject> accounts = mStore.findByPhone(string(request, "phonenumber"));
            if (accounts.isEmpty()) {
                return status("0", "No user is registered with this phone number.");
            }
            Xml xml = new Xml().element("errorcode", "1");
            for (JsonObject account : accounts) {
                // "id-name", as the app splits it.
                xml.element("username", BackendStore.profileString(account, "userid") + "-"
                        + BackendStore.profileString(account, "username"));
            }
            return xml.reply();
        }
        String userId = string(request, "userid");
        JsonObject account = mStore.getAccount(userId);
        if (account == null) {
            return status("0", "User not found.");
        }
        String className = string(request, "class").isEmpty() ? BackendStore.profileString(account, "grade") : string(request, "class");
        if (action.equals("putActivity")) {
            mStore.addResults(userId, request.getAsJsonArray("activities"));
            return new Xml().element("errorcode", "1").element("userid", userId).reply();
        } else if (action.equals("getMyPointsBasedOnHighScore")) {
            return points(userId, account);
        } else if (action.equals("getUserInfo")) {
            return userInfo(account);
        } else if (action.equals("getSkillPortfolio")) {
            return skillPortfolio(userId, className);
        } else if (action.equals("getLearningPortfolio")) {
            return learningPortfolio(userId, className);
        } else if (action.equals("getNewAndRedoActivityList")) {
            return isExpired(account) ? status("0", LICENCE_EXPIRED) : newAndRedoActivities(userId, account, className, string(request, "courseCode"));
        } else if (action.equals("getBusinessLogicWS")) {
            boolean onBoarded = mStore.getOnBoardingStatus(userId).containsValue(true);
            JsonObject subscription = account.getAsJsonObject("profile").getAsJsonObject("schoolSubscription");
            return new Xml().element("errorcode", "1").element("userid", userId)
                    .element("isictuser", subscription != null && subscription.has("ICT") && subscription.get("ICT").getAsBoolean())
                    .element("isfirstactivity", mStore.getAttempts(userId).isEmpty())
                    .element("istoshowonboarding", !onBoarded)
                    .element("chapters", BackendStore.accountString(account, "courses"))
                    .element("isdcode", BackendStore.accountString(account, "isdcode"))
                    .reply();
        }
        return status("0", "Unknown action.");
    }

    /** Last upload time of a user's attempts of an activity, in seconds, or 0. */
    private long lastAttemptSeconds(List<BackendStore.Attempt> attempts) {
        return attempts.isEmpty() ? 0 : attempts.get(attempts.size() - 1).receivedMillis / 1000;
    }

    private static int highScore(List<BackendStore.Attempt> attempts) {
        int best = 0;
        for (BackendStore.Attempt attempt : attempts) {
            best = Math.max(best, attempt.getScore());
        }
        return best;
    }

    /** The user's high score of every activity played. */
    private Reply points(String userId, JsonObject account) {
        Xml xml = new Xml().element("errorcode", "1")
                .element("class_code", BackendStore.profileString(account, "grade"))
                .element("section_code", BackendStore.profileString(account, "section"));
        boolean open = false;
        for (BackendStore.Activity activity : mStore.getActivities()) {
            List<BackendStore.Attempt> attempts = mStore.getAttempts(userId, activity);
            if (attempts.isEmpty()) {
                continue;
            }
            if (!open) {
                xml.open("activities");
                open = true;
            }
            xml.open("activity").element("activity_code", activity.code).element("user_id", userId)
                    .element("highscore", highScore(attempts)).element("questionsCount", activity.questions.size())
                    .element("created_timestamp", lastAttemptSeconds(attempts)).element("class_code", activity.className)
                    .element("course_name", activity.subject).element("chapter_name", activity.lesson)
                    .element("shortCode", activity.shortCode).close("activity");
        }
        if (open) {
            xml.close("activities");
        }
        return xml.reply();
    }

    private Reply userInfo(JsonObject account) {
        Xml xml = new Xml().element("errorcode", "1")
                .element("profileimage", BackendStore.profileString(account, "profileimage"))
                .element("userfirstname", BackendStore.profileString(account, "userfirstname"))
                .element("userlastname", BackendStore.profileString(account, "userlastname"))
                .element("schoolName", BackendStore.profileString(account, "school_name"))
                .open("classes");
        for (JsonElement element : account.getAsJsonObject("profile").getAsJsonArray("classList")) {
            JsonObject schoolClass = element.getAsJsonObject();
            xml.open("class").element("classname", string(schoolClass, "class_code"))
                    .element("sectionname", string(schoolClass, "section_code"))
                    .element("groupcode", string(schoolClass, "group_code"))
                    .element("class_ref_id", string(schoolClass, "class_ref_id")).close("class");
        }
        return xml.close("classes").reply();
    }

    /** Activities of a class (any class for an empty name) and subject (any for an empty one). */
    private List<BackendStore.Activity> activitiesOf(String className, String subject) {
        List<BackendStore.Activity> activities = new ArrayList<>();
        for (BackendStore.Activity activity : mStore.getActivities()) {
            if ((className.isEmpty() || activity.className.equalsIgnoreCase(className))
                    && (subject.isEmpty() || activity.subject.equalsIgnoreCase(subject))) {
                activities.add(activity);
            }
        }
        return activities;
    }

    /**
     * The number of a lesson in its class and subject (the app leaves out lesson 0): its place
     * among their lessons by name, from 1.
     */
    private int lessonNo(String className, String subject, String lesson) {
        TreeSet<String> lessons = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (BackendStore.Activity activity : activitiesOf(className, subject)) {
            lessons.add(activity.lesson);
        }
        return lessons.headSet(lesson).size() + 1;
    }

    /** Per subject skill of the class: questions the user tried and answered right. */
    private Reply skillPortfolio(String userId, String className) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, String[]> names = new LinkedHashMap<>();
        for (BackendStore.Activity activity : activitiesOf(className, "")) {
            for (BackendStore.ActivityQuestion question : activity.questions) {
                if (question.skill.isEmpty()) {
                    continue;
                }
                String key = activity.subject + "\n" + question.skill;
                if (!counts.containsKey(key)) {
                    counts.put(key, new int[2]);
                    names.put(key, new String[]{activity.className, activity.subject, question.skill});
                }
                int best = mStore.getBestMark(userId, question.qid);
                counts.get(key)[0] += best >= 0 ? 1 : 0;
                counts.get(key)[1] += best > 0 ? 1 : 0;
            }
        }
        Xml xml = new Xml().element("errorcode", "1").open("skills");
        for (String key : counts.keySet()) {
            xml.open("skill").element("classname", names.get(key)[0]).element("subject", names.get(key)[1])
                    .element("skillname", names.get(key)[2]).element("attemptedQuestions", counts.get(key)[0])
                    .element("answeredQuestions", counts.get(key)[1]).close("skill");
        }
        return xml.close("skills").reply();
    }

    /** Per learning outcome of each lesson of the class: questions, and those answered right. */
    private Reply learningPortfolio(String userId, String className) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, String[]> names = new LinkedHashMap<>();
        for (BackendStore.Activity activity : activitiesOf(className, "")) {
            for (BackendStore.ActivityQuestion question : activity.questions) {
                if (question.elo.isEmpty()) {
                    continue;
                }
                String key = activity.subject + "\n" + activity.lesson + "\n" + question.elo;
                if (!counts.containsKey(key)) {
                    counts.put(key, new int[2]);
                    names.put(key, new String[]{activity.className, activity.subject, activity.lesson, question.elo});
                }
                counts.get(key)[0]++;
                counts.get(key)[1] += mStore.getBestMark(userId, question.qid) > 0 ? 1 : 0;
            }
        }
        Xml xml = new Xml().element("errorcode", "1").open("elos");
        for (String key : counts.keySet()) {
            xml.open("elo").element("classname", names.get(key)[0]).element("subject", names.get(key)[1])
                    .element("lesson", names.get(key)[2])
                    .element("lessonno", lessonNo(names.get(key)[0], names.get(key)[1], names.get(key)[2]))
                    .element("eloname", names.get(key)[3])
                    .element("totalQuestions", counts.get(key)[0]).element("answeredQuestions", counts.get(key)[1])
                    .close("elo");
        }
        return xml.close("elos").reply();
    }

    /** The activities of the class and subject the user has not played, and those played, latest first. */
    private Reply newAndRedoActivities(final String userId, JsonObject account, String className, String subject) {
        List<BackendStore.Activity> unattempted = new ArrayList<>();
        List<BackendStore.Activity> attempted = new ArrayList<>();
        for (BackendStore.Activity activity : activitiesOf(className, subject)) {
            (mStore.getAttempts(userId, activity).isEmpty() ? unattempted : attempted).add(activity);
        }
        Collections.sort(attempted, new Comparator<BackendStore.Activity>() {
            @Override
            public int compare(BackendStore.Activity first, BackendStore.Activity second) {
                return Long.compare(lastAttemptSeconds(mStore.getAttempts(userId, second)),
                        lastAttemptSeconds(mStore.getAttempts(userId, first)));
            }
        });
        Xml xml = new Xml().element("errorcode", "1")
                .element("class_code", BackendStore.profileString(account, "grade"))
                .element("section_code", BackendStore.profileString(account, "section"));
        xml.open("unattempted_activities");
        for (int i = 0; i < unattempted.size(); i++) {
            activityEntry(xml, userId, unattempted.get(i), i, null);
        }
        xml.close("unattempted_activities").open("recently_attempted_activities");
        for (int i = 0; i < attempted.size(); i++) {
            activityEntry(xml, userId, attempted.get(i), i, mStore.getAttempts(userId, attempted.get(i)));
        }
        return xml.close("recently_attempted_activities").reply();
    }

    private void activityEntry(Xml xml, String userId, BackendStore.Activity activity, int index, List<BackendStore.Attempt> attempts) {
        xml.open("activity").element("activityRowId", index + 1).element("shortCode", activity.shortCode)
                .element("activity_code", activity.code).element("activityType", activity.type)
                .element("sort_order_key", index).element("class_code", activity.className)
                .element("course_name", activity.subject).element("chapter_name", activity.lesson)
                .element("chapter_no", lessonNo(activity.className, activity.subject, activity.lesson))
                .element("user_id", userId).element("questionsCount", activity.questions.size())
                // the app stores a high score for every entry, 0 for one not played yet
                .element("highscore", attempts != null ? highScore(attempts) : 0);
        if (attempts != null) {
            // and the picture of the played activity's colour code
            xml.element("created_timestamp", lastAttemptSeconds(attempts)).element("activity_colorwheel", activity.code + ".png");
        }
        xml.close("activity");
    }

    private Reply baseMultipart(Map<String, Part> parts) {
        Part file = parts.get("file");
        try {
            if (parts.containsKey("comment")) {
                JsonObject comment;
                try {
                    comment = JsonParser.parseString(parts.get("comment").text()).getAsJsonObject();
                } catch (RuntimeException e) {
                    return status("0", "The comment could not be read.");
                }
                String userId = string(comment, "userid");
                BackendStore.Activity activity = mStore.findActivity(string(comment, "activityId"));
                if (mStore.getAccount(userId) == null || activity == null) {
                    return status("0", "User or activity not found.");
                }
                String image = file != null ? mStore.saveCommentImage(file.fileName, file.data) : "";
                if (!string(comment, "comment").isEmpty() || !image.isEmpty()) {
                    mStore.addComment(activity.code, userId, string(comment, "comment"), image);
                }
                for (String likedId : string(comment, "likecomments").split(",")) {
                    if (!likedId.trim().isEmpty()) {
                        mStore.likeComment(likedId.trim(), userId);
                    }
                }
                return status("1", null);
            } else if (parts.containsKey("profile")) {
                JsonObject profile = JsonParser.parseString(parts.get("profile").text()).getAsJsonObject();
                String userId = string(profile, "userid");
                if (mStore.getAccount(userId) == null) {
                    return status("0", "User not found.");
                }
                if (string(profile, "actionToPerform").equals("editProfileInfo")) {
                    // The app sends the whole name as the first name and an empty last name.
                    for (String key : new String[]{"userfirstname", "userlastname", "gender", "mailid", "phonenumber"}) {
                        if (profile.has(key) && (!string(profile, key).isEmpty() || key.equals("userlastname"))) {
                            mStore.setProfileValue(userId, key, string(profile, key));
                        }
                    }
                    if (!string(profile, "groupCode").isEmpty()) {
                        mStore.setGroupCode(userId, string(profile, "groupCode"));
                    }
                } else if (!string(profile, "actionToPerform").equals("uploadProfilePicture")) {
                    return status("0", "Unknown action.");
                }
                if ("yes".equals(string(profile, "isProfileImageDeleted"))) {
                    mStore.setProfileValue(userId, "profileimage", "");
                }
                if (file != null) {
                    mStore.saveProfileImage(userId, file.fileName, file.data);
                }
                return status("1", "Profile updated.");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return status("0", "Unknown action.");
    }

    // ---------------------------------------------------------------- api.v1 (JSON)

    private Reply apiV1(String script, String method, Map<String, String> query, byte[] body) {
        boolean isEmail = "1".equals(param(query, "isEmail"));
        if (script.equals("role.php")) {
            if (!param(query, "type").equals("getUserType")) {
                return json(false, "Unknown request.", null);
            }
            List<JsonObject> accounts = isEmail ? mStore.findByMail(param(query, "username")) : mStore.findByPhone(param(query, "username"));
            if (accounts.isEmpty()) {
                return json(false, "This user is not registered with us.", null);
            }
            String userType = BackendStore.profileString(accounts.get(0), "usertype");
            for (JsonObject account : accounts) {
                if (BackendStore.profileString(account, "usertype").equalsIgnoreCase("teacher")) {
                    userType = "teacher";
                }
            }
            JsonObject response = new JsonObject();
            response.addProperty("usertype", userType);
            return json(true, "", response);
        } else if (script.equals("login.php") && method.equals("GET")) {
            if (mStore.findByPhone(param(query, "phonenumber")).isEmpty()) {
                return json(false, "This number is not registered with us.", null);
            }
            mStore.issueOtp(param(query, "phonenumber"));
            return json(true, "OTP sent to your mobile number.", null);
        } else if (script.equals("login.php")) {
            String userName = param(query, "username");
            List<JsonObject> accounts = isEmail ? mStore.findByMail(userName) : mStore.findByPhone(userName);
            if (accounts.isEmpty()) {
                return json(false, "This user is not registered with us.", null);
            }
            JsonObject loggedIn = null;
            if (param(query, "type").equals("login_otp")) {
                loggedIn = mStore.useOtp(userName, param(query, "password")) ? accounts.get(0) : null;
            } else if (param(query, "type").equals("login_password")) {
                for (JsonObject account : accounts) {
                    if (BackendStore.accountString(account, "password").equals(param(query, "password"))) {
                        loggedIn = account;
                    }
                }
            }
            if (loggedIn == null) {
                return json(false, param(query, "type").equals("login_otp") ? "Invalid OTP. Please try again." : "Invalid password.", null);
            }
            JsonObject response = new JsonObject();
            response.addProperty("phonenumber", BackendStore.profileString(loggedIn, "phonenumber"));
            return json(true, "Login successful.", response);
        } else if (script.equals("users.php")) {
            List<JsonObject> accounts = mStore.findByPhone(param(query, "phonenumber"));
            if (accounts.isEmpty()) {
                return json(false, "No user is registered with this phone number.", null);
            }
            JsonArray profiles = new JsonArray();
            for (JsonObject account : accounts) {
                profiles.add(mStore.getProfile(BackendStore.profileString(account, "userid")));
            }
            return json(true, "", profiles);
        } else if (script.equals("phone.php")) {
            return mStore.changePhoneNumber(param(query, "phonenumber"), param(query, "new_phonenumber"))
                    ? json(true, "Phone number updated.", null)
                    : json(false, "No user is registered with this phone number.", null);
        } else if (script.equals("user.php")) {
            return register(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
        } else if (script.equals("onboardstatus.php") && method.equals("GET")) {
            String userId = param(query, "userId");
            if (mStore.getAccount(userId) == null) {
                return json(false, "User not found.", null);
            }
            JsonArray statuses = new JsonArray();
            for (Map.Entry<String, Boolean> screen : mStore.getOnBoardingStatus(userId).entrySet()) {
                JsonObject status = new JsonObject();
                status.addProperty("user_id", userId);
                status.addProperty("screenName", screen.getKey());
                status.addProperty("status", screen.getValue());
                statuses.add(status);
            }
            return json(true, "", statuses);
        } else if (script.equals("onboardstatus.php")) {
            for (JsonElement element : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject status = element.getAsJsonObject();
                if (mStore.getAccount(string(status, "user_id")) != null) {
                    mStore.setOnBoardingStatus(string(status, "user_id"), string(status, "screenName"),
                            status.has("status") && status.get("status").getAsBoolean());
                }
            }
            return json(true, "Onboarding status saved.", null);
        }
        return notFound();
    }

    /**
     * Registers a user. Only a guest (who gives a class) can register here: a teacher's licence
     * and a student's Buzzle id are keys this stand-in never accepts.
     */
    private Reply register(JsonObject request) {
        if (!string(request, "actionToPerform").equals("updatedUserRegisterationFlow")) {
            return json(false, "Unknown request.", null);
        }
        if (!string(request, "usertype").equalsIgnoreCase("guest")) {
            return json(false, LICENCE_REFUSED, null);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("usertype", "guest");
        profile.addProperty("userfirstname", string(request, "childname"));
        profile.addProperty("userlastname", string(request, "userlastname"));
        profile.addProperty("gender", string(request, "gender"));
        profile.addProperty("mailid", string(request, "mailid"));
        profile.addProperty("phonenumber", BackendStore.phoneKey(string(request, "phonenumber")));
        profile.addProperty("grade", string(request, "grade"));
        profile.addProperty("section", "");
        profile.addProperty("groupcode", string(request, "groupCode"));
        profile.addProperty("class_ref_id", "");
        profile.addProperty("school_name", "");
        profile.addProperty("buzzleid", "");
        JsonObject subscription = new JsonObject();
        subscription.addProperty("BUZZLE", true);
        profile.add("schoolSubscription", subscription);
        JsonObject schoolClass = new JsonObject();
        schoolClass.addProperty("class_code", string(request, "grade"));
        schoolClass.addProperty("section_code", "");
        schoolClass.addProperty("group_code", string(request, "groupCode"));
        schoolClass.addProperty("class_ref_id", "");
        JsonArray classList = new JsonArray();
        classList.add(schoolClass);
        profile.add("classList", classList);
        JsonObject account = mStore.addUser(profile);
        JsonObject response = new JsonObject();
        for (String key : new String[]{"userid", "username", "userfirstname", "parentpin", "phonenumber", "usertype", "expirydate"}) {
            response.addProperty(key, BackendStore.profileString(account, key));
        }
        response.addProperty("password", BackendStore.accountString(account, "password"));
        return json(true, "Registration successful.", response);
    }

    // ---------------------------------------------------------------- api (JSON)

    private Reply api(String script, String method, Map<String, String> query) {
        String userId = param(query, "userId");
        if (script.equals("contents.php") && method.equals("GET")) {
            return param(query, "type").equals("languages") ? json(true, "", mStore.getLanguages())
                    : json(false, "Unknown request.", null);
        } else if (script.equals("contents.php")) {
            // The app reads this answer with its XML converter.
            String token = param(query, "fcmToken");
            String type = param(query, "type");
            boolean done = false;
            if (mStore.getAccount(userId) != null && !token.isEmpty()) {
                if (type.equals("addToken")) {
                    mStore.addFcmToken(userId, token);
                    done = true;
                } else if (type.equals("deleteToken")) {
                    done = mStore.removeFcmToken(userId, token);
                }
            }
            return new Xml().element("status", done ? "success" : "failure")
                    .element("message", done ? "Token " + (type.equals("addToken") ? "saved." : "deleted.") : "Token not changed.")
                    .reply();
        } else if (script.equals("dashboard.php")) {
            JsonObject account = mStore.getAccount(userId);
            if (account == null) {
                return json(false, "User not found.", null);
            }
            JsonObject dashboard = mStore.getDashboard(userId);
            if (dashboard == null) {
                dashboard = new JsonObject();
                dashboard.addProperty("classId", BackendStore.profileString(account, "class_ref_id"));
                dashboard.addProperty("className", BackendStore.profileString(account, "grade"));
                dashboard.add("rewards", new JsonArray());
            }
            dashboard.addProperty("totalUsers", String.valueOf(mStore.getUserCount()));
            return json(true, "", dashboard);
        } else if (script.equals("profile.php")) {
            JsonObject profile = mStore.getProfile(userId);
            return profile == null ? json(false, "User not found.", null) : json(true, "", profile);
        } else if (script.equals("arcontents.php")) {
            return param(query, "type").equals("getTargetMapping") ? json(true, "", mStore.getClassTargets(param(query, "classRefId")))
                    : json(false, "Unknown request.", null);
        } else if (script.equals("ar.php")) {
            if (!param(query, "type").equals("getTargetResourcesAndMappedActivites") || mStore.getAccount(param(query, "user_id")) == null) {
                return json(false, "Unknown request or user.", null);
            }
            JsonArray targets = mStore.getTargetMappings(param(query, "target_name"));
            return targets == null ? json(false, "No content is mapped to this page.", null) : json(true, "", targets);
        }
        return notFound();
    }

    /** The students of a phone number, by its phone_number_id, in the form of the AR student list. */
    private Reply usersList(String phoneNumberId) {
        String phoneNumber;
        try {
            phoneNumber = mStore.getPhoneNumber(Integer.parseInt(phoneNumberId));
        } catch (NumberFormatException e) {
            phoneNumber = null;
        }
        if (phoneNumber == null) {
            return json(false, "No user is registered with this phone number.", null);
        }
        JsonArray students = new JsonArray();
        for (JsonObject account : mStore.findByPhone(phoneNumber)) {
            JsonObject profile = account.getAsJsonObject("profile");
            JsonObject student = new JsonObject();
            student.addProperty("user_id", Integer.parseInt(string(profile, "userid")));
            student.addProperty("name", (string(profile, "userfirstname") + " " + string(profile, "userlastname")).trim());
            student.addProperty("gender", string(profile, "gender"));
            student.addProperty("product_id", account.has("product_id") ? account.get("product_id").getAsInt() : 1);
            student.addProperty("phone_number_id", Integer.parseInt(phoneNumberId));
            student.addProperty("dob", BackendStore.accountString(account, "dob"));
            student.addProperty("language_id", account.has("language_id") ? account.get("language_id").getAsInt() : 1);
            student.addProperty("profile_image", string(profile, "profileimage"));
            JsonObject classManagement = new JsonObject();
            classManagement.addProperty("product_id", account.has("product_id") ? account.get("product_id").getAsInt() : 1);
            if (account.has("school_id")) {
                classManagement.addProperty("school_id", account.get("school_id").getAsInt());
            }
            if (!string(profile, "class_ref_id").isEmpty()) {
                classManagement.addProperty("class_reference_id", Integer.parseInt(string(profile, "class_ref_id")));
            }
            classManagement.addProperty("section_code", string(profile, "section"));
            student.add("class_management", classManagement);
            for (JsonElement language : mStore.getLanguages()) {
                if (language.getAsJsonObject().get("language_id").getAsInt() == student.get("language_id").getAsInt()) {
                    student.add("language", language);
                }
            }
            JsonObject phone = new JsonObject();
            phone.addProperty("phone_number_id", Integer.parseInt(phoneNumberId));
            phone.addProperty("phone_number", phoneNumber);
            student.add("phone", phone);
            students.add(student);
        }
        return json(true, "", students);
    }

    // ---------------------------------------------------------------- static files

    /** /resources/<activity code>/<file>: the code may be the activity's code, short code or id. */
    private Reply activityResource(String rest) {
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return notFound();
        }
        BackendStore.Activity activity = mStore.findActivity(rest.substring(0, slash));
        return activity == null ? notFound() : file(safeFile(activity.resourceFolder, rest.substring(slash + 1)));
    }
}
