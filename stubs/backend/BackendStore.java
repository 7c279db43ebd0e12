/*
 * Stand-in for the data side of the app's own web service (the PHP "EZ-Buzzle-WS" server and its
 * database), which can't be had: the in-memory store behind BackendStandIn. It is seeded from the
 * files of stubs/backend/data (users.json, languages.json, dashboard.json, ar.json and the
 * activity XML files of activities/ with their resource folders) and keeps what the app sends:
 * the OTPs it issued, the results of putActivity, comments with their pictures, profile changes,
 * onboarding status and FCM tokens. Every method is synchronized: the HTTP threads share it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendStore {

    /** One question of an activity XML, with what the portfolios group it by. */
    public static class ActivityQuestion {
        public final String qid;
        public final String elo;
        public final String skill;

        ActivityQuestion(String qid, String elo, String skill) {
            this.qid = qid;
            this.elo = elo;
            this.skill = skill;
        }
    }

    /** An activity XML of the data folder, read from the attributes of its root element. */
    public static class Activity {
        public final String id;
        public final String code;
        public final String shortCode;
        public final String type;
        public final String className;
        public final String subject;
        public final String lesson;
        public final File xmlFile;
        /** Folder of the activity's pictures and sounds: the XML file's name without ".xml". */
        public final File resourceFolder;
        public final List<ActivityQuestion> questions;

        Activity(File xmlFile, Element root, List<ActivityQuestion> questions) {
            this.xmlFile = xmlFile;
            String base = xmlFile.getName().substring(0, xmlFile.getName().length() - 4);
            this.resourceFolder = new File(xmlFile.getParentFile(), base);
            this.id = root.getAttribute("id");
            this.code = root.getAttribute("activitycode").isEmpty() ? base : root.getAttribute("activitycode");
            this.shortCode = root.getAttribute("shortcode");
            this.type = root.getAttribute("type");
            this.className = root.getAttribute("clas");
            this.subject = root.getAttribute("subject");
            this.lesson = root.getAttribute("lesson");
            this.questions = questions;
        }
    }

    /** One answered question of a putActivity upload. */
    public static class Answer {
        public final String qid;
        public final int mark;
        public final String speed;
        public final String timestamp;

        Answer(String qid, int mark, String speed, String timestamp) {
            this.qid = qid;
            this.mark = mark;
            this.speed = speed;
            this.timestamp = timestamp;
        }
    }

    /** One activity of a putActivity upload: one play of the activity by the user. */
    public static class Attempt {
        public final String userId;
        /** The activity id as the app sent it (the code it was opened with). */
        public final String activityId;
        /** The activity it names, or null when no activity of the data folder has that code. */
        public final Activity activity;
        public final List<Answer> answers;
        public final long receivedMillis;

        Attempt(String userId, String activityId, Activity activity, List<Answer> answers, long receivedMillis) {
            this.userId = userId;
            this.activityId = activityId;
            this.activity = activity;
            this.answers = answers;
            this.receivedMillis = receivedMillis;
        }

        public int getScore() {
            int score = 0;
            for (Answer answer : answers) {
                score += answer.mark;
            }
            return score;
        }
    }

    /** A comment posted on an activity's forum. likes holds the ids of the users who liked it. */
    public static class Comment {
        public final String commentId;
        public final String activityCode;
        public final String userId;
        public final String name;
        public final String emailId;
        public final String text;
        /** Name of the posted picture under /comments_resources/, or "" without one. */
        public final String image;
        public final List<String> likes = new ArrayList<>();

        Comment(String commentId, String activityCode, String userId, String name, String emailId, String text, String image) {
            this.commentId = commentId;
            this.activityCode = activityCode;
            this.userId = userId;
            this.name = name;
            this.emailId = emailId;
            this.text = text;
            this.image = image;
        }
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final JsonArray mPhones;
    /** Accounts by user id: password, courses... and "profile", the profile in the app's JSON form. */
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final JsonArray mLanguages;
    private final JsonObject mDashboards;
    private final JsonObject mArData;
    private final List<Activity> mActivities = new ArrayList<>();
    private final Map<String, String> mOtps = new LinkedHashMap<>();
    private final List<Attempt> mAttempts = new ArrayList<>();
    private final List<Comment> mComments = new ArrayList<>();
    /** Onboarding status by user id, then by screen name. */
    private final Map<String, Map<String, Boolean>> mOnBoarding = new LinkedHashMap<>();
    private final Map<String, List<String>> mFcmTokens = new LinkedHashMap<>();
    /** Where posted pictures are kept: comments_resources/ and profile_resources/. */
    private final File mUploadFolder;
    private final File mDataFolder;

    public BackendStore(File dataFolder) throws IOException {
        mDataFolder = dataFolder;
        JsonObject users = readJson(new File(dataFolder, "users.json")).getAsJsonObject();
        mPhones = users.getAsJsonArray("phones");
        for (JsonElement user : users.getAsJsonArray("users")) {
            JsonObject account = user.getAsJsonObject();
            mUsers.put(profileString(account, "userid"), account);
        }
        mLanguages = readJson(new File(dataFolder, "languages.json")).getAsJsonArray();
        mDashboards = readJson(new File(dataFolder, "dashboard.json")).getAsJsonObject();
        mArData = readJson(new File(dataFolder, "ar.json")).getAsJsonObject();
        File[] xmlFiles = new File(dataFolder, "activities").listFiles();
        if (xmlFiles != null) {
            for (File file : xmlFiles) {
                if (file.getName().endsWith(".xml")) {
                    mActivities.add(readActivity(file));
                }
            }
        }
        mUploadFolder = Files.createTempDirectory("backend-stand-in").toFile();
        new File(mUploadFolder, "comments_resources").mkdirs();
        new File(mUploadFolder, "profile_resources").mkdirs();
    }

    private static JsonElement readJson(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static Activity readActivity(File file) throws IOException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            List<ActivityQuestion> questions = new ArrayList<>();
            NodeList questionNodes = document.getElementsByTagName("question");
            for (int i = 0; i < questionNodes.getLength(); i++) {
                Element question = (Element) questionNodes.item(i);
                questions.add(new ActivityQuestion(childText(question, "qid"), childText(question, "elo"),
                        childText(question, "subjectskill")));
            }
            return new Activity(file, document.getDocumentElement(), questions);
        } catch (Exception e) {
            throw new IOException("Can't read activity " + file, e);
        }
    }

    private static String childText(Element element, String name) {
        NodeList nodes = element.getElementsByTagName(name);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }

    /** The last 10 digits of a phone number, so "+919876543210" and "9876543210" match. */
    static String phoneKey(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    static String profileString(JsonObject account, String key) {
        JsonElement value = account.getAsJsonObject("profile").get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String accountString(JsonObject account, String key) {
        JsonElement value = account.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    File getDataFolder() {
        return mDataFolder;
    }

    File getUploadFolder() {
        return mUploadFolder;
    }

    // ---------------------------------------------------------------- users

    public synchronized JsonObject getAccount(String userId) {
        return userId == null ? null : mUsers.get(userId);
    }

    /** The account with this user name (ignoring case), or null. */
    public synchronized JsonObject findByUserName(String userName) {
        for (JsonObject account : mUsers.values()) {
            if (profileString(account, "username").equalsIgnoreCase(userName)) {
                return account;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> findByPhone(String phoneNumber) {
        List<JsonObject> accounts = new ArrayList<>();
        String key = phoneKey(phoneNumber);
        for (JsonObject account : mUsers.values()) {
            if (!key.isEmpty() && phoneKey(profileString(account, "phonenumber")).equals(key)) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    public synchronized List<JsonObject> findByMail(String mailId) {
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonObject account : mUsers.values()) {
            if (mailId != null && !mailId.isEmpty() && profileString(account, "mailid").equalsIgnoreCase(mailId)) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    public synchronized int getUserCount() {
        return mUsers.size();
    }

    /** The profile of a user in the app's JSON form (a copy), or null for an unknown user. */
    public synchronized JsonObject getProfile(String userId) {
        JsonObject account = getAccount(userId);
        return account == null ? null : account.getAsJsonObject("profile").deepCopy();
    }

    /** The phone_number_id of a phone number, or 0 when it has none. */
    public synchronized int getPhoneNumberId(String phoneNumber) {
        for (JsonElement phone : mPhones) {
            if (phoneKey(phone.getAsJsonObject().get("phone_number").getAsString()).equals(phoneKey(phoneNumber))) {
                return phone.getAsJsonObject().get("phone_number_id").getAsInt();
            }
        }
        return 0;
    }

    public synchronized String getPhoneNumber(int phoneNumberId) {
        for (JsonElement phone : mPhones) {
            if (phone.getAsJsonObject().get("phone_number_id").getAsInt() == phoneNumberId) {
                return phone.getAsJsonObject().get("phone_number").getAsString();
            }
        }
        return null;
    }

    /** Moves every user of one phone number to another; false when no user had the old one. */
    public synchronized boolean changePhoneNumber(String oldNumber, String newNumber) {
        List<JsonObject> accounts = findByPhone(oldNumber);
        for (JsonObject account : accounts) {
            account.getAsJsonObject("profile").addProperty("phonenumber", newNumber);
        }
        for (JsonElement phone : mPhones) {
            if (phoneKey(phone.getAsJsonObject().get("phone_number").getAsString()).equals(phoneKey(oldNumber))) {
                phone.getAsJsonObject().addProperty("phone_number", newNumber);
            }
        }
        return !accounts.isEmpty();
    }

    /**
     * Adds a user and returns its account. The user name is the first name with the user id, the
     * password and parent PIN are random.
     */
    public synchronized JsonObject addUser(JsonObject profile) {
        int userId = 100;
        for (String id : mUsers.keySet()) {
            userId = Math.max(userId, Integer.parseInt(id));
        }
        userId++;
        profile.addProperty("userid", String.valueOf(userId));
        profile.addProperty("username", profile.get("userfirstname").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "") + userId);
        profile.addProperty("parentpin", String.valueOf(1000 + mRandom.nextInt(9000)));
        profile.addProperty("expirydate", "2099-12-31");
        profile.addProperty("isExpired", false);
        profile.addProperty("profileimage", "");
        JsonObject account = new JsonObject();
        account.addProperty("password", String.valueOf(100000 + mRandom.nextInt(900000)));
        account.addProperty("courses", "");
        account.addProperty("isdcode", "+91");
        account.add("profile", profile);
        mUsers.put(String.valueOf(userId), account);
        if (getPhoneNumberId(profile.get("phonenumber").getAsString()) == 0) {
            JsonObject phone = new JsonObject();
            phone.addProperty("phone_number_id", mPhones.size() + 1);
            phone.addProperty("phone_number", profile.get("phonenumber").getAsString());
            mPhones.add(phone);
        }
        return account;
    }

    /** Sets one field of a user's profile. */
    public synchronized void setProfileValue(String userId, String key, String value) {
        getAccount(userId).getAsJsonObject("profile").addProperty(key, value);
    }

    /**
     * Moves a user to one of the classes of its class list, named by group code; false when the
     * list has no such class.
     */
    public synchronized boolean setGroupCode(String userId, String groupCode) {
        JsonObject profile = getAccount(userId).getAsJsonObject("profile");
        for (JsonElement classElement : profile.getAsJsonArray("classList")) {
            JsonObject schoolClass = classElement.getAsJsonObject();
            if (schoolClass.get("group_code").getAsString().equalsIgnoreCase(groupCode)) {
                profile.addProperty("groupcode", schoolClass.get("group_code").getAsString());
                profile.addProperty("grade", schoolClass.get("class_code").getAsString());
                profile.addProperty("section", schoolClass.get("section_code").getAsString());
                profile.addProperty("class_ref_id", schoolClass.get("class_ref_id").getAsString());
                return true;
            }
        }
        return false;
    }

    /** Keeps a posted profile picture and makes it the user's; returns its file name. */
    public synchronized String saveProfileImage(String userId, String fileName, byte[] data) throws IOException {
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = userId + "_" + System.currentTimeMillis() + extension;
        Files.write(new File(new File(mUploadFolder, "profile_resources"), name).toPath(), data);
        setProfileValue(userId, "profileimage", name);
        return name;
    }

    // ---------------------------------------------------------------- OTP

    /** Issues a new random 6-digit OTP for a phone number and returns it. */
    public synchronized String issueOtp(String phoneNumber) {
        String otp = String.valueOf(100000 + mRandom.nextInt(900000));
        mOtps.put(phoneKey(phoneNumber), otp);
        return otp;
    }

    /** The last OTP issued for a phone number and not used yet, or null. */
    public synchronized String getLastOtp(String phoneNumber) {
        return mOtps.get(phoneKey(phoneNumber));
    }

    /** True when the OTP is the one issued for the number; a matching OTP is used up. */
    public synchronized boolean useOtp(String phoneNumber, String otp) {
        String issued = mOtps.get(phoneKey(phoneNumber));
        if (issued != null && issued.equals(otp)) {
            mOtps.remove(phoneKey(phoneNumber));
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- activities

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(mActivities);
    }

    /** The activity with this code, short code, id or XML file name (any case), or null. */
    public synchronized Activity findActivity(String code) {
        if (code == null) {
            return null;
        }
        String name = code.toLowerCase(Locale.ROOT).endsWith(".xml") ? code.substring(0, code.length() - 4) : code;
        for (Activity activity : mActivities) {
            if (name.equalsIgnoreCase(activity.code) || name.equalsIgnoreCase(activity.shortCode)
                    || name.equalsIgnoreCase(activity.id) || name.equalsIgnoreCase(activity.resourceFolder.getName())) {
                return activity;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- results

    /** Keeps the activities of one putActivity upload. */
    public synchronized void addResults(String userId, JsonArray activities) {
        long now = System.currentTimeMillis();
        for (JsonElement element : activities) {
            JsonObject activity = element.getAsJsonObject();
            List<Answer> answers = new ArrayList<>();
            JsonArray questions = activity.getAsJsonArray("question");
            if (questions != null) {
                for (JsonElement questionElement : questions) {
                    JsonObject question = questionElement.getAsJsonObject();
                    answers.add(new Answer(question.get("qid").getAsString(), question.get("mark").getAsInt(),
                            question.has("speed") ? question.get("speed").getAsString() : "",
                            question.has("timestamp") ? question.get("timestamp").getAsString() : ""));
                }
            }
            String activityId = activity.get("activityId").getAsString();
            mAttempts.add(new Attempt(userId, activityId, findActivity(activityId), answers, now));
        }
    }

    /** Every attempt a user uploaded, oldest first. */
    public synchronized List<Attempt> getAttempts(String userId) {
        List<Attempt> attempts = new ArrayList<>();
        for (Attempt attempt : mAttempts) {
            if (attempt.userId.equals(userId)) {
                attempts.add(attempt);
            }
        }
        return attempts;
    }

    /** The user's attempts of one activity of the data folder, oldest first. */
    public synchronized List<Attempt> getAttempts(String userId, Activity activity) {
        List<Attempt> attempts = new ArrayList<>();
        for (Attempt attempt : getAttempts(userId)) {
            if (attempt.activity == activity) {
                attempts.add(attempt);
            }
        }
        return attempts;
    }

    /** The best mark the user got for a question over all attempts, or -1 when never answered. */
    public synchronized int getBestMark(String userId, String qid) {
        int best = -1;
        for (Attempt attempt : getAttempts(userId)) {
            for (Answer answer : attempt.answers) {
                if (answer.qid.equals(qid)) {
                    best = Math.max(best, answer.mark);
                }
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- comments

    public synchronized Comment addComment(String activityCode, String userId, String text, String image) {
        JsonObject account = getAccount(userId);
        Comment comment = new Comment(String.valueOf(mComments.size() + 1), activityCode, userId,
                profileString(account, "userfirstname"), profileString(account, "mailid"), text, image);
        mComments.add(comment);
        return comment;
    }

    /** Adds the user to the likes of a comment it did not like yet. */
    public synchronized void likeComment(String commentId, String userId) {
        for (Comment comment : mComments) {
            if (comment.commentId.equals(commentId) && !comment.likes.contains(userId)) {
                comment.likes.add(userId);
            }
        }
    }

    /** Comments of an activity, oldest first. */
    public synchronized List<Comment> getComments(Activity activity) {
        List<Comment> comments = new ArrayList<>();
        for (Comment comment : mComments) {
            if (comment.activityCode.equals(activity.code)) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /** Keeps a picture posted with a comment under its own name; returns that name. */
    public synchronized String saveCommentImage(String fileName, byte[] data) throws IOException {
        String name = new File(fileName).getName();
        Files.write(new File(new File(mUploadFolder, "comments_resources"), name).toPath(), data);
        return name;
    }

    // ---------------------------------------------------------------- onboarding, tokens

    public synchronized void setOnBoardingStatus(String userId, String screenName, boolean status) {
        Map<String, Boolean> screens = mOnBoarding.get(userId);
        if (screens == null) {
            screens = new LinkedHashMap<>();
            mOnBoarding.put(userId, screens);
        }
        screens.put(screenName, status);
    }

    /** A user's onboarding status by screen name (a copy). */
    public synchronized Map<String, Boolean> getOnBoardingStatus(String userId) {
        Map<String, Boolean> screens = mOnBoarding.get(userId);
        return screens == null ? new LinkedHashMap<String, Boolean>() : new LinkedHashMap<>(screens);
    }

    public synchronized void addFcmToken(String userId, String token) {
        List<String> tokens = mFcmTokens.get(userId);
        if (tokens == null) {
            tokens = new ArrayList<>();
            mFcmTokens.put(userId, tokens);
        }
        if (!tokens.contains(token)) {
            tokens.add(token);
        }
    }

    /** Removes a token; false when the user had no such token. */
    public synchronized boolean removeFcmToken(String userId, String token) {
        List<String> tokens = mFcmTokens.get(userId);
        return tokens != null && tokens.remove(token);
    }

    /** The FCM tokens a user's devices registered (a copy). */
    public synchronized List<String> getFcmTokens(String userId) {
        List<String> tokens = mFcmTokens.get(userId);
        return tokens == null ? new ArrayList<String>() : new ArrayList<>(tokens);
    }

    // ---------------------------------------------------------------- seeded content

    public synchronized JsonArray getLanguages() {
        return mLanguages.deepCopy();
    }

    /** The seeded dashboard of a user, or null. */
    public synchronized JsonObject getDashboard(String userId) {
        JsonElement dashboard = userId == null ? null : mDashboards.get(userId);
        return dashboard == null ? null : dashboard.getAsJsonObject().deepCopy();
    }

    /** The AR class and target rows of a class reference id (empty when it has none). */
    public synchronized JsonArray getClassTargets(String classRefId) {
        JsonElement targets = classRefId == null ? null : mArData.getAsJsonObject("class_targets").get(classRefId);
        return targets == null ? new JsonArray() : targets.getAsJsonArray().deepCopy();
    }

    /** The AR image targets of a target name, or null for an unknown name. */
    public synchronized JsonArray getTargetMappings(String targetName) {
        JsonElement targets = targetName == null ? null : mArData.getAsJsonObject("targets").get(targetName);
        return targets == null ? null : targets.getAsJsonArray().deepCopy();
    }
}
