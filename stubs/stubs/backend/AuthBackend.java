// Stand-in for the account and referral REST service at https://auth.example/ (AuthApiService):
// accounts with salted PBKDF2 password hashes, e-mailed codes (kept here for tests to read through
// otpFor, never returned to the app), access/refresh/reset tokens, profile, avatar, deletion, and
// referral codes with their progress. Google ID tokens are accepted only when a test adds them.
package stubs.backend;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The auth.example routes of {@link BackendServer}. */
public class AuthBackend {
    /** Referred friends who must subscribe for each reward tier. */
    private static final int[] TIERS = {3, 5};
    private static final String[] REWARDS = {"1 month of Pro", "3 months of Pro"};

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> googleTokens = new ConcurrentHashMap<>();
    private int nextId = 1;

    private static final class Account {
        int id;
        String firstName, lastName, email, salt, hash, referralCode, createdAt, verifiedAt, avatarUrl;
        String otp, resetOtp, appliedCode, subscriptionStatus = "No Subscription";
        boolean redeemed;
    }

    /** The last code e-mailed to [email] (sign-up or reset), for tests; null when none. */
    public synchronized String otpFor(String email) {
        Account a = accounts.get(email.toLowerCase(Locale.ROOT));
        return a == null ? null : (a.resetOtp != null ? a.resetOtp : a.otp);
    }

    /** Lets a test's Google account sign in with [idToken]. */
    public void addGoogleAccount(String idToken, String email, String name) {
        googleTokens.put(idToken, new String[]{email, name});
    }

    synchronized MockResponse route(RecordedRequest request, String path) {
        String method = request.getMethod();
        Map<?, ?> body = "GET".equals(method) || "DELETE".equals(method) ? Map.of() : parse(request);
        String p = path.startsWith("/") ? path.substring(1) : path;
        if ("GET".equals(method) && p.startsWith("api/auth/v2/resend-verify-otp/")) {
            return resend(p.substring(p.lastIndexOf('/') + 1));
        }
        switch (method + " " + p) {
            case "POST api/auth/v2/register": return register(body);
            case "POST api/auth/v2/verify": return verify(body);
            case "POST api/auth/v2/login": return login(body);
            case "POST api/auth/v2/request-otp": return requestReset(body);
            case "POST api/auth/v2/verify-otp": return verifyReset(body);
            case "POST api/auth/v2/reset-password": return resetPassword(body);
            case "POST api/auth/v2/refresh-token": return refresh(body);
            case "POST api/auth/v2/social/id-token": return google(request.getRequestUrl().queryParameter("idToken"));
            default: break;
        }
        Account a = bearer(request);
        if (a == null) return error(401, "Invalid or expired token");
        String key = "DELETE".equals(method) && p.startsWith("api/auth/v2/user/") ? "DELETE api/auth/v2/user/{}" : method + " " + p;
        switch (key) {
            case "GET api/auth/v2/me": return ok(Map.of("status", "success", "data", user(a)));
            case "POST api/users/v2/update-profile":
                if (body.get("firstName") instanceof String) a.firstName = (String) body.get("firstName");
                if (body.containsKey("lastName")) a.lastName = (String) body.get("lastName");
                return ok(Map.of("status", "success", "data", user(a)));
            case "POST api/users/v2/update-avatar":
                if (request.getBodySize() == 0) return error(400, "file is required");
                a.avatarUrl = "https://auth.example/avatars/" + a.id + "-" + token().substring(0, 8) + ".jpg";
                return ok(Map.of("status", "success", "data", user(a)));
            case "DELETE api/auth/v2/user/{}":
                if (!p.endsWith("/" + a.id)) return error(403, "You can only delete your own account");
                accounts.remove(a.email);
                accessTokens.values().removeIf(a.email::equals);
                refreshTokens.values().removeIf(a.email::equals);
                return generic(200, "Account deleted");
            case "POST api/referral/status":
                a.subscriptionStatus = String.valueOf(body.get("status"));
                return ok(Map.of("status", "success", "data", Map.of("status", a.subscriptionStatus)));
            case "GET api/referral/progress": return ok(Map.of("status", "success", "data", progress(a)));
            case "POST api/referral/apply": return apply(a, body);
            case "POST api/referral/redeem": return redeem(a);
            default: return error(404, "Not found");
        }
    }

    private MockResponse register(Map<?, ?> b) {
        String email = str(b, "email").toLowerCase(Locale.ROOT), password = str(b, "password");
        if (email.isEmpty() || password.length() < 8 || str(b, "firstName").isEmpty()) {
            return error(400, "firstName, email and a password of at least 8 characters are required");
        }
        Account existing = accounts.get(email);
        if (existing != null && existing.verifiedAt != null) return error(409, "An account with this email already exists");
        Account a = new Account();
        a.id = nextId++;
        a.email = email;
        a.firstName = str(b, "firstName");
        a.lastName = b.get("lastName") instanceof String ? (String) b.get("lastName") : null;
        a.salt = token();
        a.hash = hash(password, a.salt);
        a.referralCode = "REF" + (1000 + a.id);
        a.createdAt = now();
        a.otp = code();
        accounts.put(email, a);
        return generic(201, "Registration successful. A verification code has been sent to your email.");
    }

    private MockResponse verify(Map<?, ?> b) {
        Account a = accounts.get(str(b, "email").toLowerCase(Locale.ROOT));
        if (a == null) return error(404, "Account not found");
        if (a.otp == null || !a.otp.equals(str(b, "otp"))) return error(400, "Invalid verification code");
        a.otp = null;
        a.verifiedAt = now();
        return session(a);
    }

    private MockResponse resend(String email) {
        Account a = accounts.get(java.net.URLDecoder.decode(email, java.nio.charset.StandardCharsets.UTF_8).toLowerCase(Locale.ROOT));
        if (a == null) return error(404, "Account not found");
        if (a.verifiedAt != null) return error(400, "Account is already verified");
        a.otp = code();
        return generic(200, "Verification code sent");
    }

    private MockResponse login(Map<?, ?> b) {
        Account a = accounts.get(str(b, "email").toLowerCase(Locale.ROOT));
        if (a == null || !a.hash.equals(hash(str(b, "password"), a.salt))) return error(400, "Invalid email or password");
        if (a.verifiedAt == null) return error(410, "Please verify your email first");
        return session(a);
    }

    private MockResponse requestReset(Map<?, ?> b) {
        Account a = accounts.get(str(b, "email").toLowerCase(Locale.ROOT));
        if (a == null) return error(404, "No account found with this email");
        a.resetOtp = code();
        return generic(200, "Password reset code sent");
    }

    private MockResponse verifyReset(Map<?, ?> b) {
        Account a = accounts.get(str(b, "email").toLowerCase(Locale.ROOT));
        if (a == null || a.resetOtp == null || !a.resetOtp.equals(str(b, "otp"))) return error(400, "Invalid or expired code");
        a.resetOtp = null;
        String reset = token();
        resetTokens.put(reset, a.email);
        return ok(Map.of("status", "success", "data", Map.of("reset_token", reset)));
    }

    private MockResponse resetPassword(Map<?, ?> b) {
        String email = resetTokens.remove(str(b, "resetToken"));
        Account a = email == null ? null : accounts.get(email);
        if (a == null) return error(400, "Invalid or expired reset token");
        if (str(b, "newPassword").length() < 8) return error(400, "Password must be at least 8 characters long");
        a.salt = token();
        a.hash = hash(str(b, "newPassword"), a.salt);
        return generic(200, "Password reset successful");
    }

    private MockResponse refresh(Map<?, ?> b) {
        String email = refreshTokens.remove(str(b, "refresh_token"));
        Account a = email == null ? null : accounts.get(email);
        return a == null ? error(401, "Invalid refresh token") : session(a);
    }

    private MockResponse google(String idToken) {
        String[] who = idToken == null ? null : googleTokens.get(idToken);
        if (who == null) return error(401, "Invalid Google ID token");
        Account a = accounts.get(who[0].toLowerCase(Locale.ROOT));
        if (a == null) {
            a = new Account();
            a.id = nextId++;
            a.email = who[0].toLowerCase(Locale.ROOT);
            a.firstName = who[1];
            a.salt = token();
            a.hash = hash(token(), a.salt);
            a.referralCode = "REF" + (1000 + a.id);
            a.createdAt = now();
            accounts.put(a.email, a);
        }
        if (a.verifiedAt == null) a.verifiedAt = now();
        return session(a);
    }

    private MockResponse apply(Account a, Map<?, ?> b) {
        String code = str(b, "referralCode").toUpperCase(Locale.ROOT);
        if (a.appliedCode != null) return error(400, "A referral code has already been applied");
        if (code.equals(a.referralCode)) return error(400, "You cannot use your own referral code");
        Account referrer = null;
        for (Account x : accounts.values()) if (code.equals(x.referralCode)) referrer = x;
        if (referrer == null) return error(404, "Referral code not found");
        a.appliedCode = code;
        a.subscriptionStatus = str(b, "status").isEmpty() ? a.subscriptionStatus : str(b, "status");
        Map<String, Object> ref = new LinkedHashMap<>();
        ref.put("id", referrer.id);
        ref.put("firstName", referrer.firstName);
        ref.put("fullName", (referrer.firstName + " " + (referrer.lastName == null ? "" : referrer.lastName)).trim());
        return ok(Map.of("status", "success", "data", Map.of("message", "Referral code applied", "referrer", ref)));
    }

    private MockResponse redeem(Account a) {
        if (a.redeemed) return error(400, "Reward already redeemed");
        if (subscribed(a) < TIERS[0]) return error(400, "Referral is not complete yet");
        a.redeemed = true;
        return generic(200, "Reward redeemed");
    }

    private int subscribed(Account a) {
        int n = 0;
        for (Account x : accounts.values()) if (a.referralCode.equals(x.appliedCode) && "Subscribed".equals(x.subscriptionStatus)) n++;
        return n;
    }

    private Map<String, Object> progress(Account a) {
        int total = 0, subscribed = subscribed(a);
        for (Account x : accounts.values()) if (a.referralCode.equals(x.appliedCode)) total++;
        List<Map<String, Object>> tiers = new ArrayList<>();
        Map<String, Object> next = null;
        for (int i = 0; i < TIERS.length; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", "tier" + (i + 1));
            t.put("threshold", TIERS[i]);
            t.put("reward", REWARDS[i]);
            t.put("achieved", subscribed >= TIERS[i]);
            t.put("remaining", Math.max(0, TIERS[i] - subscribed));
            tiers.add(t);
            if (next == null && subscribed < TIERS[i]) next = t;
        }
        Map<String, Object> prog = new LinkedHashMap<>();
        prog.put("noSubscription", total - subscribed);
        prog.put("trialCount", 0);
        prog.put("subscribedCount", subscribed);
        prog.put("totalReferred", total);
        prog.put("tiers", tiers);
        if (next != null) {
            prog.put("nextTier", next);
            prog.put("remainingToNext", next.get("remaining"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("statusMessage", subscribed >= TIERS[0] ? "Referral complete" : "Invite friends to earn rewards");
        data.put("referralCode", a.referralCode);
        data.put("isRedeemed", a.redeemed);
        data.put("progress", prog);
        data.put("canApplyReferral", a.appliedCode == null);
        if (a.appliedCode != null) data.put("appliedReferral", Map.of("code", a.appliedCode, "status", a.subscriptionStatus));
        return data;
    }

    private MockResponse session(Account a) {
        String access = token(), refresh = token();
        accessTokens.put(access, a.email);
        refreshTokens.put(refresh, a.email);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", access);
        data.put("refresh_token", refresh);
        data.put("user", user(a));
        return ok(Map.of("status", "success", "code", 200, "data", data));
    }

    private Account bearer(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        String email = accessTokens.get(header.substring(7));
        return email == null ? null : accounts.get(email);
    }

    private static Map<String, Object> user(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("firstName", a.firstName);
        u.put("lastName", a.lastName);
        u.put("email", a.email);
        u.put("referralCode", a.referralCode);
        u.put("verifiedAt", a.verifiedAt);
        u.put("createdAt", a.createdAt);
        if (a.avatarUrl != null) u.put("avatar", Map.of("url", a.avatarUrl));
        return u;
    }

    private String code() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String hash(String password, String salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10_000, 256);
            return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private Map<?, ?> parse(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("multipart/")) return Map.of();
        Map<?, ?> m = gson.fromJson(request.getBody().readUtf8(), Map.class);
        return m == null ? Map.of() : m;
    }

    private static String str(Map<?, ?> b, String key) {
        Object v = b.get(key);
        return v instanceof String ? ((String) v).trim() : "";
    }

    private MockResponse generic(int status, String message) {
        return json(status, Map.of("code", status, "status", "success", "message", Arrays.asList(message)));
    }

    private MockResponse error(int status, String message) {
        return json(status, Map.of("code", status, "status", "error", "message", Arrays.asList(message)));
    }

    private MockResponse ok(Object body) {
        return json(200, body);
    }

    private MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }
}
