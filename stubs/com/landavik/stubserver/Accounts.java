// Stands in for the app's backend REST server (part of the replacement in BackendServer): users,
// passwords, access and refresh tokens, social logins, terms and phone verification codes.
package com.landavik.stubserver;

import static com.landavik.stubserver.BackendServer.bool;
import static com.landavik.stubserver.BackendServer.empty;
import static com.landavik.stubserver.BackendServer.o;
import static com.landavik.stubserver.BackendServer.str;

import com.google.gson.JsonObject;
import com.landavik.stubserver.BackendServer.Fail;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Accounts {

    static final String CORE = "order-traveler-api/api/";
    static final String TERMS_URL = "https://www.landavik.no/terms";

    static final class Account {
        final int id;
        String email;
        String password;
        String firstName = "";
        String lastName = "";
        String phone;
        String unverifiedPhone;
        boolean acceptedTerms;
        boolean sms = true;
        boolean push1 = true;
        boolean push2 = true;
        boolean pushFeedback = true;
        /** Connected social login: "GOOGLE"/"FACEBOOK" and the token that signs in. */
        String socialType;
        String socialToken;
        String discountCode;
        final Map<String, JsonObject> favourites = new LinkedHashMap<>();
        final Map<Integer, JsonObject> payments = new LinkedHashMap<>();
        final List<Trips.Voucher> vouchers = new ArrayList<>();

        Account(int id) {
            this.id = id;
        }

        /** An anonymous account: no e-mail and no password yet. */
        boolean isEmpty() {
            return email == null && password == null && socialToken == null;
        }

        double discountPercent() {
            Trips.Discount discount = discountCode == null ? null : Trips.DISCOUNTS.get(discountCode);
            return discount == null ? 0 : discount.percent;
        }

        JsonObject json() {
            return o("Id", id, "Email", email, "FirstName", firstName, "LastName", lastName,
                    "PhoneNumber", phone, "UnverifiedPhoneNumber", unverifiedPhone,
                    "HasAcceptedTerms", acceptedTerms, "IsEmptyUser", isEmpty(), "SMSNotification", sms,
                    "PushNotification1", push1, "PushNotification2", push2, "PushNotificationFeedback", pushFeedback);
        }
    }

    private static final class Token {
        final Account account;
        final Instant expires;

        Token(Account account, Instant expires) {
            this.account = account;
            this.expires = expires;
        }
    }

    private static final class Code {
        final String code;
        final Instant sent;
        final int sends;

        Code(String code, Instant sent, int sends) {
            this.code = code;
            this.sent = sent;
            this.sends = sends;
        }
    }

    private static final int RESEND_SECONDS = 30;
    private static final int MAX_SENDS = 5;

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    final Set<String> resetRequests = new HashSet<>();
    int tokenLifetimeSeconds = 3600;
    private int nextId = 100;

    Accounts() {
        Account demo = create("demo@landavik.no", "demo1234", "Demo", "Passenger");
        demo.phone = "+4791234567";
    }

    Account create(String email, String password, String firstName, String lastName) {
        Account account = new Account(++nextId);
        account.email = email == null ? null : email.toLowerCase(Locale.ROOT);
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        // Signing up in the app includes ticking the terms.
        account.acceptedTerms = email != null;
        accounts.put(account.id, account);
        return account;
    }

    Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private Account bySocial(String type, String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.socialToken) && (type == null || type.equalsIgnoreCase(account.socialType))) {
                return account;
            }
        }
        return null;
    }

    String verificationCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /**
     * The account a request is signed in as: a Bearer access token, or the social login's
     * u/lt query parameters. Unknown or expired credentials are refused with 401.
     */
    Account authenticate(String authorization, String username, String loginToken) {
        if (authorization != null && authorization.startsWith("Bearer ")) {
            Token token = accessTokens.get(authorization.substring(7).trim());
            if (token == null) {
                throw new Fail(401, "invalidcredentials");
            }
            if (!Instant.now().isBefore(token.expires)) {
                throw new Fail(401, null, o("Message", "The access token has expired"));
            }
            return token.account;
        }
        if (!empty(loginToken)) {
            Account account = bySocial(null, loginToken);
            if (account == null) {
                throw new Fail(401, "invalidcredentials");
            }
            return account;
        }
        return null;
    }

    private String secret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** A new access and refresh token pair (CredentialModel). */
    private JsonObject issue(Account account) {
        String access = secret();
        String refresh = secret();
        Instant expires = Instant.now().plusSeconds(tokenLifetimeSeconds);
        accessTokens.put(access, new Token(account, expires));
        refreshTokens.put(refresh, account);
        return o("tokenType", "Bearer", "accessToken", access, "refreshToken", refresh,
                "accessTokenExpiresAt", expires.toString());
    }

    /** Ends every token of the account, as a password change does. */
    private void revoke(Account account) {
        accessTokens.values().removeIf(token -> token.account == account);
        refreshTokens.values().removeIf(owner -> owner == account);
    }

    /** TokenCredentials of a social login: the user name and the login token for u/lt. */
    private static JsonObject socialCredentials(Account account) {
        return o("Username", account.email != null ? account.email : account.socialType.toLowerCase(Locale.ROOT) + "-" + account.id,
                "LoginToken", account.socialToken);
    }

    void routes(BackendServer server) {
        // Core API
        server.route("POST", CORE + "jwt/credentials", req -> {
            JsonObject body = req.json();
            Account account = byEmail(str(body, "username"));
            if (account == null) {
                throw new Fail(401, "invalidusername");
            }
            if (account.password == null || !account.password.equals(str(body, "password"))) {
                throw new Fail(401, "invalidcredentials");
            }
            return issue(account);
        });
        server.route("POST", CORE + "jwt/refresh_token", req -> {
            Account account = refreshTokens.remove(String.valueOf(str(req.json(), "refreshToken")));
            if (account == null) {
                throw new Fail(401, "invalidcredentials", o("Message", "Unknown refresh token"));
            }
            return issue(account);
        });
        server.route("POST", CORE + "travelers/empty_user", req -> issue(create(null, null, "", "")));
        server.route("PUT", CORE + "travelers/password", req -> {
            Account account = req.user();
            String current = str(req.json(), "currentPassword");
            String next = str(req.json(), "newPassword");
            if (account.password != null && !account.password.equals(current)) {
                throw new Fail(403, "invalidcredentials");
            }
            if (empty(next) || next.length() < 6) {
                throw new Fail(400, "invalidcredentials", o("Message", "The password needs 6 characters"));
            }
            account.password = next;
            revoke(account);
            return issue(account);
        });

        // Client API: users
        server.route("GET", "exist/user", req -> {
            String id = req.q("UserId");
            String type = String.valueOf(req.q("UserIdType"));
            boolean exists = type.equalsIgnoreCase("EMAIL") ? byEmail(id) != null : bySocial(type, id) != null;
            return o("Exist", exists);
        });
        server.route("POST", "user", req -> {
            JsonObject body = req.json();
            String email = str(body, "Email");
            if (empty(email) || !email.contains("@")) {
                throw new Fail(400, "missingemail");
            }
            if (empty(str(body, "FirstName"))) {
                throw new Fail(400, "missingname");
            }
            if (byEmail(email) != null) {
                throw new Fail(409, "duplicate");
            }
            create(email.trim(), str(body, "Password"), str(body, "FirstName"), String.valueOf(str(body, "LastName")));
            return null;
        });
        server.route("GET", "user", req -> req.user().json());
        server.route("PUT", "user/{}", req -> {
            Account account = req.user();
            if (!req.param(0).equals(String.valueOf(account.id))) {
                throw new Fail(403, "invaliduser");
            }
            JsonObject body = req.json();
            String email = str(body, "Email");
            if (email != null && !email.equalsIgnoreCase(String.valueOf(account.email))) {
                if (account.socialToken != null && account.email != null) {
                    throw new Fail(409, "edit-email-disabled");
                }
                Account other = byEmail(email);
                if (other != null && other != account) {
                    throw new Fail(409, "duplicate-email");
                }
                account.email = email.trim().toLowerCase(Locale.ROOT);
            }
            if (str(body, "FirstName") != null) {
                account.firstName = str(body, "FirstName");
            }
            if (str(body, "LastName") != null) {
                account.lastName = str(body, "LastName");
            }
            String phone = str(body, "UnverifiedPhoneNumber");
            if (phone != null && !phone.equals(account.phone)) {
                account.unverifiedPhone = phone;
            }
            account.sms = bool(body, "SMSNotification") != null ? bool(body, "SMSNotification") : account.sms;
            account.push1 = bool(body, "PushNotification1") != null ? bool(body, "PushNotification1") : account.push1;
            account.push2 = bool(body, "PushNotification2") != null ? bool(body, "PushNotification2") : account.push2;
            account.pushFeedback = bool(body, "PushNotificationFeedback") != null
                    ? bool(body, "PushNotificationFeedback") : account.pushFeedback;
            return null;
        });
        server.route("POST", "ForgotPassword", req -> {
            Account account = byEmail(req.q("Email"));
            if (account == null || account.password == null) {
                throw new Fail(404, "invaliduser");
            }
            resetRequests.add(account.email);
            return null;
        });
        server.route("GET", "verifydevice", req -> {
            if (req.user().email == null) {
                throw new Fail(400, "missingemail");
            }
            return null;
        });
        server.route("GET", "terms", req -> {
            Account account = req.userOrNull();
            return o("Url", TERMS_URL, "Version", "2024-01",
                    "Accepted", account == null ? null : account.acceptedTerms);
        });
        server.route("POST", "terms/accept", req -> {
            req.user().acceptedTerms = true;
            return null;
        });
        server.route("POST", "recruitmentTip", req -> {
            req.user();
            return null;
        });

        // Social logins: a token is known only once an account was created with it here.
        BackendServer.Handler social = req -> {
            String token = empty(req.header("AccessToken")) ? req.header("AuthorizationCode") : req.header("AccessToken");
            String type = String.valueOf(req.header("ConnectionType")).toUpperCase(Locale.ROOT);
            Account account = bySocial(type, token);
            if (account == null) {
                throw new Fail(400, "notconnected");
            }
            return socialCredentials(account);
        };
        server.route("POST", "sociallogin", social);
        BackendServer.Handler socialCreate = req -> {
            String token = empty(req.header("AccessToken")) ? req.header("AuthorizationCode") : req.header("AccessToken");
            if (empty(token)) {
                throw new Fail(400, "invalidcredentials");
            }
            String type = String.valueOf(req.header("ConnectionType")).toUpperCase(Locale.ROOT);
            Account account = bySocial(type, token);
            if (account == null) {
                account = create(null, null, "", "");
                account.socialType = type;
                account.socialToken = token;
            }
            return socialCredentials(account);
        };
        server.route("POST", "socialcreatenoauth", socialCreate);
        server.route("POST", "socialcreate", socialCreate);

        // Phone verification: the code is kept here, since no SMS goes out.
        server.route("POST", "userverification", req -> {
            String phone = req.q("phonenumber");
            if (empty(phone) || !phone.matches("\\+[0-9]{8,15}")) {
                throw new Fail(400, "sendverificationfailure");
            }
            Code last = codes.get(phone);
            Instant now = Instant.now();
            if (last != null) {
                long wait = RESEND_SECONDS - (now.getEpochSecond() - last.sent.getEpochSecond());
                if (last.sends >= MAX_SENDS) {
                    throw new Fail(429, "quotaandmaxretriesexceeded", verification(Math.max(wait, 0)));
                }
                if (wait > 0) {
                    throw new Fail(429, "quotaexceeded", verification(wait));
                }
            }
            codes.put(phone, new Code(String.format("%04d", random.nextInt(10000)), now,
                    last == null ? 1 : last.sends + 1));
            return verification(RESEND_SECONDS);
        });
        server.route("POST", "smsverification/verifyphonenumber", req -> {
            String phone = req.q("phonenumber");
            Code code = codes.get(phone);
            if (code == null || !code.code.equals(req.q("code"))) {
                throw new Fail(400, "invalidcode");
            }
            codes.remove(phone);
            Account account = req.userOrNull();
            if (account != null) {
                account.phone = phone;
                account.unverifiedPhone = null;
            }
            return null;
        });
    }

    private static JsonObject verification(long secondsUntilResend) {
        return o("SecondsUntilCodeResend", secondsUntilResend, "PayInCarRequiresVerification", false);
    }
}
