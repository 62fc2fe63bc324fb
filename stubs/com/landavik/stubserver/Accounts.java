// Stands in for the app's backend REST server (part of the replacement in BackendServer): users,
// passwords, access and refresh tokens, social logins, terms and phone verification codes.
package com.landavik.stubserver;

import static com.landavik.stubserver.BackendServer.bool;
import static com.landavik.stubserver.BackendServer.empty;
import static com.landavik.stubserver.BackendServer.failIf;
import static com.landavik.stubserver.BackendServer.o;
import static com.landavik.stubserver.BackendServer.str;

import com.google.gson.JsonObject;
import com.landavik.stubserver.BackendServer.Fail;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    static final String TERMS_URL = "https://www.landavik.no/terms";
    private static final String CORE = "order-traveler-api/api/";
    private static final int RESEND_SECONDS = 30;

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
        boolean push = true;
        /** A connected social login: "GOOGLE" or "FACEBOOK", and the token that signs in with it. */
        String socialType;
        String socialToken;
        String discountCode;
        /** The password was handed to the user (e.g. by whoever made the account), not chosen by them. */
        boolean initialPassword;
        /** The bank of the account's cards asks for 3-D Secure on each trip paid by card. */
        boolean threeDSecure;
        final Map<String, JsonObject> favourites = new LinkedHashMap<>();
        final Map<Integer, JsonObject> payments = new LinkedHashMap<>();
        final List<Trips.Voucher> vouchers = new ArrayList<>();

        Account(int id) {
            this.id = id;
        }

        double discountPercent() {
            return discountCode == null ? 0 : Trips.DISCOUNTS.get(discountCode);
        }

        JsonObject json() {
            return o("Id", id, "Email", email, "FirstName", firstName, "LastName", lastName, "PhoneNumber", phone,
                    "UnverifiedPhoneNumber", unverifiedPhone, "HasAcceptedTerms", acceptedTerms,
                    "IsEmptyUser", email == null && password == null && socialToken == null,
                    "SMSNotification", sms, "PushNotification1", push, "PushNotification2", push,
                    "PushNotificationFeedback", push);
        }
    }

    private record Token(Account account, Instant expires) {
    }

    private record Code(String code, Instant sent) {
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    int tokenLifetimeSeconds = 3600;
    private int nextId = 100;

    Accounts() {
        create("demo@landavik.no", "demo1234", "Demo", "Passenger").phone = "+4791234567";
    }

    /** A new account; one made with an e-mail has ticked the terms, as signing up in the app does. */
    Account create(String email, String password, String firstName, String lastName) {
        Account account = new Account(++nextId);
        account.email = email == null ? null : email.trim().toLowerCase(Locale.ROOT);
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        account.acceptedTerms = email != null;
        accounts.put(account.id, account);
        return account;
    }

    Account byEmail(String email) {
        return accounts.values().stream().filter(a -> a.email != null && a.email.equalsIgnoreCase(email))
                .findFirst().orElse(null);
    }

    private Account bySocial(String type, String token) {
        return accounts.values().stream().filter(a -> a.socialToken != null && a.socialToken.equals(token)
                && (type == null || type.equalsIgnoreCase(a.socialType))).findFirst().orElse(null);
    }

    /** Ends every session of the account: its access and refresh tokens are no longer taken. */
    void endSessions(Account account) {
        accessTokens.values().removeIf(token -> token.account == account);
        refreshTokens.values().removeIf(owner -> owner == account);
    }

    String verificationCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /**
     * The account a request is signed in as, by a Bearer access token or by the social login's
     * u/lt query parameters; null without credentials. Unknown or expired ones are refused with 401.
     */
    Account authenticate(String authorization, String loginToken) {
        if (authorization != null && authorization.startsWith("Bearer ")) {
            Token token = accessTokens.get(authorization.substring(7).trim());
            failIf(token == null, 401, "invalidcredentials");
            failIf(!Instant.now().isBefore(token.expires), 401, null, o("Message", "The access token has expired"));
            return token.account;
        }
        Account account = empty(loginToken) ? null : bySocial(null, loginToken);
        failIf(!empty(loginToken) && account == null, 401, "invalidcredentials");
        return account;
    }

    /**
     * A new access and refresh token pair, as CredentialModel. The access token is a JWT (signed
     * with nothing here): the account, the expiry and the permissions, where traveler:init-password
     * lets an account without a password of its own set one without the current one.
     */
    private JsonObject issue(Account account) {
        Instant expires = Instant.now().plusSeconds(tokenLifetimeSeconds).truncatedTo(ChronoUnit.SECONDS);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String claims = o("sub", account.id, "exp", expires.getEpochSecond(),
                "permissions", account.password == null || account.initialPassword
                        ? List.of("traveler:init-password") : List.of()).toString();
        String access = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + "." + UUID.randomUUID();
        String refresh = UUID.randomUUID() + "." + UUID.randomUUID();
        accessTokens.put(access, new Token(account, expires));
        refreshTokens.put(refresh, account);
        return o("tokenType", "Bearer", "accessToken", access, "refreshToken", refresh,
                "accessTokenExpiresAt", expires.toString());
    }

    void routes(BackendServer server) {
        server.route("POST", CORE + "jwt/credentials", req -> {
            Account account = byEmail(str(req.json(), "username"));
            failIf(account == null, 401, "invalidusername");
            failIf(account.password == null || !account.password.equals(str(req.json(), "password")), 401,
                    "invalidcredentials");
            return issue(account);
        });
        server.route("POST", CORE + "jwt/refresh_token", req -> {
            // A refresh token is good for one refresh.
            Account account = refreshTokens.remove(String.valueOf(str(req.json(), "refreshToken")));
            failIf(account == null, 401, "invalidcredentials", o("Message", "Unknown refresh token"));
            return issue(account);
        });
        server.route("POST", CORE + "travelers/empty_user", req -> {
            Account account = create(null, null, "", "");
            account.acceptedTerms = true; // skipping sign-up takes the terms as given, as the app expects
            return issue(account);
        });
        server.route("PUT", CORE + "travelers/password", req -> {
            Account account = req.user();
            String newPassword = str(req.json(), "newPassword");
            failIf(account.password != null && !account.initialPassword
                    && !account.password.equals(str(req.json(), "currentPassword")), 403, "invalidcredentials");
            failIf(empty(newPassword) || newPassword.length() < 6, 400, "invalidcredentials",
                    o("Message", "A password needs 6 characters"));
            account.password = newPassword;
            account.initialPassword = false;
            // The old tokens end with the old password.
            accessTokens.values().removeIf(token -> token.account == account);
            refreshTokens.values().removeIf(owner -> owner == account);
            return issue(account);
        });

        server.route("GET", "exist/user", req -> o("Exist", "EMAIL".equalsIgnoreCase(req.q("UserIdType"))
                ? byEmail(req.q("UserId")) != null : bySocial(req.q("UserIdType"), req.q("UserId")) != null));
        server.route("POST", "user", req -> {
            String email = str(req.json(), "Email");
            failIf(empty(email) || !email.contains("@"), 400, "missingemail");
            failIf(empty(str(req.json(), "FirstName")), 400, "missingname");
            failIf(byEmail(email.trim()) != null, 409, "duplicate");
            create(email, str(req.json(), "Password"), str(req.json(), "FirstName"), str(req.json(), "LastName"));
            return null;
        });
        server.route("GET", "user", req -> req.user().json());
        server.route("PUT", "user/{}", req -> {
            Account account = req.user();
            JsonObject body = req.json();
            failIf(!req.param(0).equals(String.valueOf(account.id)), 403, "invaliduser");
            String email = str(body, "Email");
            if (email != null && !email.trim().equalsIgnoreCase(String.valueOf(account.email))) {
                failIf(account.socialToken != null && account.email != null, 409, "edit-email-disabled");
                failIf(byEmail(email.trim()) != null, 409, "duplicate-email");
                account.email = email.trim().toLowerCase(Locale.ROOT);
            }
            account.firstName = str(body, "FirstName") != null ? str(body, "FirstName") : account.firstName;
            account.lastName = str(body, "LastName") != null ? str(body, "LastName") : account.lastName;
            String phone = str(body, "UnverifiedPhoneNumber");
            if (phone != null && !phone.equals(account.phone)) {
                account.unverifiedPhone = phone;
            }
            account.sms = bool(body, "SMSNotification") != null ? bool(body, "SMSNotification") : account.sms;
            account.push = bool(body, "PushNotification1") != null ? bool(body, "PushNotification1") : account.push;
            return null;
        });
        server.route("POST", "ForgotPassword", req -> {
            Account account = byEmail(req.q("Email"));
            // The reset link would go out by e-mail.
            failIf(account == null || account.password == null, 404, "invaliduser");
            return null;
        });
        server.route("GET", "verifydevice", req -> {
            failIf(req.user().email == null, 400, "missingemail");
            return null;
        });
        server.route("GET", "terms", req -> o("Url", TERMS_URL,
                "Accepted", req.user == null ? null : req.user.acceptedTerms));
        server.route("POST", "terms/accept", req -> {
            req.user().acceptedTerms = true;
            return null;
        });
        server.route("POST", "recruitmentTip", req -> null);

        // Social logins: a token is known once an account was created with it (socialcreate*).
        BackendServer.Handler social = req -> {
            String token = empty(req.header("AccessToken")) ? req.header("AuthorizationCode")
                    : req.header("AccessToken");
            String type = String.valueOf(req.header("ConnectionType")).toUpperCase(Locale.ROOT);
            Account account = bySocial(type, token);
            if (account == null && (empty(token) || req.exchange.getRequestURI().getPath().endsWith("login"))) {
                throw new Fail(400, "notconnected", null);
            } else if (account == null) {
                account = create(null, null, "", "");
                account.socialType = type;
                account.socialToken = token;
            }
            return o("Username", account.email != null ? account.email
                    : type.toLowerCase(Locale.ROOT) + "-" + account.id,
                    "LoginToken", account.socialToken);
        };
        server.route("POST", "sociallogin", social);
        server.route("POST", "socialcreatenoauth", social);
        server.route("POST", "socialcreate", social);

        // Phone verification: the code is kept here (see BackendServer.verificationCode), as no SMS goes out.
        server.route("POST", "userverification", req -> {
            String phone = req.q("phonenumber");
            failIf(empty(phone) || !phone.matches("\\+[0-9]{8,15}"), 400, "sendverificationfailure");
            Code last = codes.get(phone);
            Instant now = Instant.now();
            long wait = last == null ? 0 : RESEND_SECONDS - (now.getEpochSecond() - last.sent.getEpochSecond());
            failIf(wait > 0, 429, "quotaexceeded", verification(wait));
            codes.put(phone, new Code(String.format("%04d", random.nextInt(10000)), now));
            return verification(RESEND_SECONDS);
        });
        server.route("POST", "smsverification/verifyphonenumber", req -> {
            String phone = req.q("phonenumber");
            Code code = codes.get(phone);
            failIf(code == null || !code.code.equals(req.q("code")), 400, "invalidcode");
            codes.remove(phone);
            if (req.user != null) {
                req.user.phone = phone;
                req.user.unverifiedPhone = null;
            }
            return null;
        });
    }

    private static JsonObject verification(long secondsUntilResend) {
        return o("SecondsUntilCodeResend", secondsUntilResend, "PayInCarRequiresVerification", false);
    }
}
